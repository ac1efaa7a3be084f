/*
 * Drives the FTPgui screens through Phone in the emulator. Each test saves a server named local
 * pointing at the embedded server and selects it, then checks the list title taken from pwd and
 * the entries, where folders carry a trailing slash. Failures are judged by the screen the display
 * ends on: the server list or an error Alert.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** Browsing a saved server through CoolFTP in MicroEmulator, against an embedded FTP server. */
public class FTPguiTest
{
    @Rule
    public TestFtpServer ftp=new TestFtpServer();

    @Before
    public void start() throws Exception
    {
        Phone.start();
    }

    private Displayable connect(String password) throws Exception
    {
        Phone.addServer("local",ftp.url(""),"ivan",password);
        return Phone.select("local");
    }

    @Test
    public void selectedServerShowsRemoteFolder() throws Exception
    {
        Displayable files=connect("secret");
        assertEquals("/",files.getTitle());
        assertTrue(Phone.entries(files).containsAll(java.util.Arrays.asList("notes.txt","my docs/")));
    }

    @Test
    public void openFolderThenBack() throws Exception
    {
        connect("secret");
        Displayable files=Phone.select("my docs/");
        assertEquals("/my docs",files.getTitle());
        assertTrue(Phone.entries(files).containsAll(java.util.Arrays.asList("inner.txt","deeper/")));
        files=Phone.press(Language.BACK);
        assertEquals("/",files.getTitle());
        assertTrue(Phone.entries(files).contains("notes.txt"));
    }

    @Test
    public void disconnectShowsServerList() throws Exception
    {
        connect("secret");
        Displayable list=Phone.press(Language.DISCONNECT);
        assertEquals(CoolFTP.TITLE,list.getTitle());
        assertTrue(Phone.entries(list).contains("local"));
    }

    @Test
    public void wrongPasswordReturnsToServerList() throws Exception
    {
        // With a refused login, the expected screen is the server list again, still holding the
        // saved entry.
        Displayable list=connect("wrong");
        assertEquals(CoolFTP.TITLE,list.getTitle());
        assertTrue(Phone.entries(list).contains("local"));
    }

    @Test
    public void failedFolderOpenShowsError() throws Exception
    {
        connect("secret");
        // The folder is removed on the server after it was listed, so the CWD sent on selection
        // fails. Its contents go first because File.delete does not remove a non-empty directory.
        new File(ftp.home.getRoot(),"my docs/inner.txt").delete();
        new File(ftp.home.getRoot(),"my docs/deeper").delete();
        new File(ftp.home.getRoot(),"my docs").delete();
        Displayable alert=Phone.select("my docs/");
        assertTrue(alert instanceof Alert);
        assertEquals(Language.ERROR,alert.getTitle());
    }
}
