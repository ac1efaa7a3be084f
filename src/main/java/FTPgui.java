/*
 * Shows the server's current folder as a list and moves through it. processList reads the listing
 * and the folder name from FTPClient and builds a fresh List. commandAction handles select, back
 * and disconnect by changing folder and calling processList again. The names and folders vectors
 * stay index-aligned with the list entries, which is how a selected row maps back to a name.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// Экран подключенного сервера: список файлов текущей папки
public class FTPgui implements CommandListener
{
    private CoolFTP coolFTP;
    private FTPClient ftpClient;

    // Список файлов и команды к нему
    private List fileList;
    private Command backC,disconnectC;
    // Имена файлов и признаки папок, по порядку списка
    private Vector names,folders;

    public FTPgui(CoolFTP coolFTP,FTPClient ftpClient)
    {
        this.coolFTP=coolFTP;
        this.ftpClient=ftpClient;
        backC=new Command(Language.BACK,Command.BACK,1);
        disconnectC=new Command(Language.DISCONNECT,Command.SCREEN,2);
    }

    // Чтение текущей папки сервера и вывод её списком
    public void processList() throws IOException
    {
        coolFTP.showWait();
        names=new Vector();
        folders=new Vector();
        ftpClient.list(names,folders);
        fileList=new List(ftpClient.pwd(),List.IMPLICIT);
        // Folders get a trailing slash on screen only, while names keeps the bare name that cwd
        // later receives.
        for(int i=0;i<names.size();i++) fileList.append(names.elementAt(i)+(((Boolean)folders.elementAt(i)).booleanValue()?"/":""),null);
        fileList.addCommand(backC);
        fileList.addCommand(disconnectC);
        fileList.setCommandListener(this);
        coolFTP.show(fileList);
    }

    // Обработчик команд списка файлов
    public void commandAction(Command c,Displayable s)
    {
        // The title is read before the command so it can be restored on failure before the error
        // Alert. For a server error, that Alert carries the reply text thrown by check.
        String title=fileList.getTitle();
        try
        {
            if(c==List.SELECT_COMMAND)
            {
                // Выбор файла ничего не делает, выбор папки открывает её
                int i=fileList.getSelectedIndex();
                // An empty list gives index -1, which is skipped.
                if(i!=-1&&((Boolean)folders.elementAt(i)).booleanValue())
                {
                    ftpClient.cwd((String)names.elementAt(i));
                    processList();
                }
            }
            else if(c==backC)
            {
                ftpClient.cdup();
                processList();
            }
            else if(c==disconnectC)
            {
                ftpClient.disconnect();
                coolFTP.show(null);
            }
        }
        catch(IOException ex)
        {
            fileList.setTitle(title);
            coolFTP.show(new Alert(Language.ERROR,ex.getMessage(),null,AlertType.ERROR),coolFTP.getCurrentShow());
        }
    }
}
