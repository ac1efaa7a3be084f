/*
 * Covers the server list screens through Phone: adding, editing, renaming, deleting and cancelling
 * entries, plus the About alert. The emulator and its in-memory record store live for the whole
 * test JVM, so entries saved by one test stay for later ones. Tests therefore compare against the
 * list as it was before, or look only for their own names.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;

/** The server list jobs, pressed through CoolFTP in MicroEmulator. */
public class ServerListTest
{
    @Before
    public void start() throws Exception
    {
        Phone.start();
    }

    @Test
    public void newAndSaveAddServerAndEditReadsItBack() throws Exception
    {
        // Edit must read back all four fields exactly as saved, with the URL's port and path
        // intact.
        Displayable list=Phone.addServer("home","ftp://home.example:2121/pub","ivan","secret");
        assertTrue(Phone.entries(list).contains("home"));
        Phone.highlight("home");
        Displayable form=Phone.press(Language.EDIT);
        assertEquals("home",Phone.field(form,0));
        assertEquals("ftp://home.example:2121/pub",Phone.field(form,1));
        assertEquals("ivan",Phone.field(form,2));
        assertEquals("secret",Phone.field(form,3));
        Phone.press(Language.CANCEL);
    }

    @Test
    public void saveWithEmptyNameSavesNothing() throws Exception
    {
        // The list is compared with its own earlier contents because entries from other tests may
        // already be present.
        java.util.List<String> before=Phone.entries(Phone.current());
        Displayable list=Phone.addServer("","ftp://nameless","a","b");
        assertEquals(before,Phone.entries(list));
    }

    @Test
    public void editAndSaveUnderNewNameReplacesEntry() throws Exception
    {
        Phone.addServer("old","ftp://old","u","p");
        Phone.addServer("renamed","ftp://taken","u","p");
        Phone.highlight("old");
        Phone.press(Language.EDIT);
        Phone.fill("renamed");
        Displayable list=Phone.press(Language.SAVE);
        assertFalse(Phone.entries(list).contains("old"));
        Phone.highlight("renamed");
        assertEquals("ftp://old",Phone.field(Phone.press(Language.EDIT),1));
        Phone.press(Language.CANCEL);
    }

    @Test
    public void unreadableServerEditsEmptyAndDeletes() throws Exception
    {
        // An empty record store named broken is created directly in RMS, and the test expects it
        // to appear in the list as a server. Editing it must show an empty URL, and Delete must
        // still remove it.
        javax.microedition.rms.RecordStore.openRecordStore("broken",true).closeRecordStore();
        Phone.addServer("fine","ftp://fine","u","p");
        Phone.highlight("broken");
        assertEquals("",Phone.field(Phone.press(Language.EDIT),1));
        Phone.press(Language.CANCEL);
        assertFalse(Phone.entries(Phone.press(Language.DELETE)).contains("broken"));
    }

    @Test
    public void deleteRemovesServer() throws Exception
    {
        Phone.addServer("doomed","ftp://doomed","u","p");
        Phone.highlight("doomed");
        assertFalse(Phone.entries(Phone.press(Language.DELETE)).contains("doomed"));
    }

    @Test
    public void cancelLeavesListAsItWas() throws Exception
    {
        java.util.List<String> before=Phone.entries(Phone.current());
        Phone.press(Language.NEW);
        Phone.fill("unsaved","ftp://unsaved");
        assertEquals(before,Phone.entries(Phone.press(Language.CANCEL)));
    }

    @Test
    public void aboutShowsAlert() throws Exception
    {
        Displayable alert=Phone.press(Language.ABOUT);
        assertTrue(alert instanceof Alert);
        assertEquals(CoolFTP.ABOUT_STRING,((Alert)alert).getString());
    }
}
