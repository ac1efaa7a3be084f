/*
 * Runs FTPClient against the embedded server from TestFtpServer. A bad password must fail to log
 * in, and a URL path must become the starting folder, whose listing must tell folders from files.
 */
import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

/** FTPClient against an embedded FTP server. */
public class FTPClientTest
{
    @Rule
    public TestFtpServer ftp=new TestFtpServer();

    @Test
    public void wrongPasswordThrows() throws Exception
    {
        try
        {
            new FTPClient().connect(ftp.url(""),"ivan","wrong");
            fail("connected with a wrong password");
        }
        catch(IOException ex)
        {
            // The message starts with the server's code because check throws the reply text, and
            // 530 is the login refusal.
            assertTrue(ex.getMessage(),ex.getMessage().startsWith("530"));
        }
    }

    @Test
    public void urlPathIsStartFolderAndListingMarksFolders() throws Exception
    {
        FTPClient client=new FTPClient();
        client.connect(ftp.url("/my docs"),"ivan","secret");
        assertEquals("/my docs",client.pwd());
        Vector names=new Vector(),folders=new Vector();
        client.list(names,folders);
        assertEquals(Boolean.TRUE,folders.elementAt(names.indexOf("deeper")));
        assertEquals(Boolean.FALSE,folders.elementAt(names.indexOf("inner.txt")));
        client.disconnect();
    }
}
