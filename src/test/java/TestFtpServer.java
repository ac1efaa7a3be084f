import java.io.File;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * An embedded Apache FtpServer on a free loopback port, for user "ivan" with password "secret",
 * whose home holds the file "notes.txt" and the folder "my docs" with the file "inner.txt" and the
 * folder "deeper" in it.
 */
public class TestFtpServer extends ExternalResource
{
    public final TemporaryFolder home=new TemporaryFolder();
    private FtpServer server;
    public int port;

    protected void before() throws Throwable
    {
        home.create();
        home.newFile("notes.txt");
        home.newFolder("my docs");
        new File(home.getRoot(),"my docs/inner.txt").createNewFile();
        new File(home.getRoot(),"my docs/deeper").mkdir();
        FtpServerFactory factory=new FtpServerFactory();
        ListenerFactory listener=new ListenerFactory();
        listener.setServerAddress("localhost");
        listener.setPort(0);
        factory.addListener("default",listener.createListener());
        BaseUser user=new BaseUser();
        user.setName("ivan");
        user.setPassword("secret");
        user.setHomeDirectory(home.getRoot().getPath());
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        server=factory.createServer();
        server.start();
        port=((DefaultFtpServer)server).getListener("default").getPort();
    }

    protected void after()
    {
        server.stop();
        home.delete();
    }

    public String url(String path)
    {
        return "ftp://localhost:"+port+path;
    }
}
