import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test harness: CoolFTP running in MicroEmulator headless, driven through its screens and commands
 * the way a user presses them. The emulator starts once per test JVM; each test begins at the
 * server list.
 */
public class Phone
{
    private static boolean started;

    public static synchronized void start() throws Exception
    {
        if(!started)
        {
            System.setProperty("java.awt.headless","true");
            Headless.main(new String[]{"--rms","memory","--appclassloader","system","CoolFTP"});
            started=true;
        }
        else ((CoolFTP)MIDletBridge.getCurrentMIDlet()).show(null);
        long end=System.currentTimeMillis()+10000;
        for(Displayable d=current();!(d instanceof List&&CoolFTP.TITLE.equals(d.getTitle()));d=current())
        {
            if(System.currentTimeMillis()>end) throw new AssertionError("server list not shown");
            Thread.sleep(20);
        }
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the events queued so far, screen changes among them, have run. */
    static Displayable current() throws InterruptedException
    {
        CountDownLatch done=new CountDownLatch(1);
        display().getDisplay().callSerially(done::countDown);
        if(!done.await(10,TimeUnit.SECONDS)) throw new AssertionError("event queue stuck");
        return display().getCurrent();
    }

    static Displayable press(String label) throws InterruptedException
    {
        Displayable screen=current();
        Vector commands=display().getCurrentUI().getCommandsUI();
        for(int i=0;i<commands.size();i++)
        {
            Command c=((CommandUI)commands.elementAt(i)).getCommand();
            if(c.getLabel().equals(label))
            {
                display().commandAction(c,screen);
                return current();
            }
        }
        throw new AssertionError("no command "+label+" on "+screen.getTitle());
    }

    /** Selects the entry of the current list with this text and presses select on it. */
    static Displayable select(String entry) throws InterruptedException
    {
        display().commandAction(List.SELECT_COMMAND,highlight(entry));
        return current();
    }

    /** Highlights the entry of the current list with this text. */
    static List highlight(String entry) throws InterruptedException
    {
        List list=(List)current();
        list.setSelectedIndex(entries(list).indexOf(entry),true);
        return list;
    }

    static java.util.List<String> entries(Displayable screen)
    {
        List list=(List)screen;
        java.util.List<String> entries=new java.util.ArrayList<>();
        for(int i=0;i<list.size();i++) entries.add(list.getString(i));
        return entries;
    }

    static String field(Displayable form,int i)
    {
        return ((TextField)((Form)form).get(i)).getString();
    }

    /** Fills the server form shown now: name, URL, login, password. */
    static void fill(String... values) throws InterruptedException
    {
        Form form=(Form)current();
        for(int i=0;i<values.length;i++) ((TextField)form.get(i)).setString(values[i]);
    }

    static Displayable addServer(String name,String url,String login,String password) throws InterruptedException
    {
        press(Language.NEW);
        fill(name,url,login,password);
        return press(Language.SAVE);
    }
}
