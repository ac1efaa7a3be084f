import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// Основное описание программы, на уровне MIDlet
public class CoolFTP extends MIDlet implements CommandListener
{
    // Строки с информацией о программе
    public static final String ABOUT_STRING="CoolFTP debug version"+'\n'+"FTP client for Siemens"+'\n'+"Created by Ivan Petrov, author@mail.example";
    public static final String TITLE="CoolFTP";
    // Дисплей мобильного телефона
    private Display display;

    // Список серверов и команды к нему
    private List serverList=null;
    private Command newC,editC,deleteC,aboutC,exitC;

    // Форма для добавления сервера
    private Form serverForm;
    private Command saveC,cancelC;
    private TextField serverName,serverURL,serverLogin,serverPass;

    // Классы самого клиента FTP
    private FTPClient ftpClient;
    private FTPgui ftpGui;

    // Переменные с информацией о серверах
    private Vector urls,logins,passwords;
    // Изображение
    private Image serverImg;
    // Текущий выбранный сервер
    private int selectedServer=-1;

    public CoolFTP()
    {
        display=Display.getDisplay(this);
        // Создание команд
        newC=new Command(Language.NEW,Command.SCREEN,1);
        editC=new Command(Language.EDIT,Command.SCREEN,2);
        deleteC=new Command(Language.DELETE,Command.SCREEN,3);
        aboutC=new Command(Language.ABOUT,Command.SCREEN,4);
        exitC=new Command(Language.EXIT,Command.SCREEN,5);
        saveC=new Command(Language.SAVE,Command.SCREEN,1);
        cancelC=new Command(Language.CANCEL,Command.SCREEN,2);
        // Создание строковых полей формы
        serverName=new TextField(Language.NAME+":","",32,TextField.URL);
        serverURL=new TextField(Language.URL+":","",256,TextField.URL);
        serverLogin=new TextField(Language.LOGIN+":","",256,TextField.ANY);
        serverPass=new TextField(Language.PASSWORD+":","",256,TextField.PASSWORD);
        urls=new Vector();  // Список серверов
        logins=new Vector();    // Имена пользователей
        passwords=new Vector(); // Пароли
    }

    // Запуск программы, изображение подгружается сразу,
    // Инициализация классов работы с FTP, создание и заполнение формы
    // с помощью ранее созданных полей
    public void startApp()
    {
        try
        {
            serverImg=Image.createImage("/res/server.png");
        }
        catch(Exception ex)
        {
            // A missing image leaves null, and the list then shows entries without icons.
            serverImg=null;
        }
        ftpClient=new FTPClient();
        ftpGui=new FTPgui(this,ftpClient);
        serverForm=new Form("");
        serverForm.append(serverName);
        serverForm.append(serverURL);
        serverForm.append(serverLogin);
        serverForm.append(serverPass);
        serverForm.addCommand(saveC);
        serverForm.addCommand(cancelC);
        serverForm.setCommandListener(this);
        loadServerList();
    }

    // Обновление экрана
    public void show(Displayable d)
    {
        // Null means the server list.
        if(d!=null) display.setCurrent(d);
        else display.setCurrent(serverList);
    }

    // Вывод предупреждения
    public void show(Alert a,Displayable d)
    {
        display.setCurrent(a,d);
    }

    // Функция возвращает обрабатываемый экран
    public Displayable getCurrentShow()
    {
        return display.getCurrent();
    }

    // Процедура выводит в заголовок текущего экрана надпись ожидания
    public void showWait()
    {
        // The cast fails when the current displayable is not a Screen. The title is then left as
        // it was.
        try
        {
            ((Screen)display.getCurrent()).setTitle(Language.WAIT+"...");
        }
        catch(Exception ex)
        {
        }
    }

    // Загрузка списка серверов, надписи на кнопках
    public void loadServerList()
    {
        String[] storeList;
        Image[] imageList;
        if(serverList==null)
        {
            // On the first call a placeholder list titled with the wait text is shown. Later calls
            // put the wait text in the current screen's title instead.
            serverList=new List(Language.WAIT+"...",List.IMPLICIT);
            show(serverList);
        }
        else showWait();
        // These are cleared so that reloading does not add the same servers again.
        urls.removeAllElements();
        logins.removeAllElements();
        passwords.removeAllElements();
        // This returns null when the suite owns no record stores, which gives an empty list.
        storeList=RecordStore.listRecordStores();
        if(storeList!=null)
        {
            imageList=new Image[storeList.length];
            for(int i=0;i<storeList.length;i++)
            {
                RecordStore rs=null;
                try
                {
                    rs=RecordStore.openRecordStore(storeList[i],false);
                    // Each record store is one server, named by the server name. Records 1, 2 and
                    // 3 hold the URL, login and password as writeUTF strings, in the order
                    // saveServer adds them.
                    urls.addElement(new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readUTF());
                    logins.addElement(new DataInputStream(new ByteArrayInputStream(rs.getRecord(2))).readUTF());
                    passwords.addElement(new DataInputStream(new ByteArrayInputStream(rs.getRecord(3))).readUTF());
                    rs.closeRecordStore();
                    imageList[i]=serverImg;
                }
                catch(Exception ex)
                {
                    System.out.println("*** Error at loadServerList() : "+ex.toString());
                    // Хранилище закрывается и после ошибки, иначе его нельзя удалить
                    try
                    {
                        if(rs!=null) rs.closeRecordStore();
                    }
                    catch(Exception exx)
                    {
                    }
                    // Непрочитанные поля остаются пустыми, чтобы номера совпадали со списком
                    if(urls.size()==i) urls.addElement("");
                    if(logins.size()==i) logins.addElement("");
                    if(passwords.size()==i) passwords.addElement("");
                }
            }
            // Names come from storeList, and a store that fails to read gets empty fields, so list
            // index i matches element i of urls, logins and passwords.
            serverList=new List(TITLE,List.IMPLICIT,storeList,imageList);
        }
        else serverList=new List(TITLE,List.IMPLICIT);
        serverList.addCommand(newC);
        serverList.addCommand(editC);
        serverList.addCommand(deleteC);
        serverList.addCommand(aboutC);
        serverList.addCommand(exitC);
        serverList.setCommandListener(this);
        show(serverList);
    }

    // Сохранение сервера, запись в RMS
    public void saveServer()
    {
        RecordStore rs=null;
        ByteArrayOutputStream baos;
        byte[] buffer;
        try
        {
            try
            {
                // Editing deletes the store under the old list name, so a rename leaves no stale
                // entry. Any store under the saved name is deleted too, so saving an existing name
                // overwrites it. Deleting first also makes the three addRecord calls below
                // get ids 1, 2 and 3, which loadServerList reads back.
                if(selectedServer!=-1) RecordStore.deleteRecordStore(serverList.getString(selectedServer));
            }
            catch(Exception exx)
            {
            }
            try
            {
                RecordStore.deleteRecordStore(serverName.getString());
            }
            catch(Exception exx)
            {
            }
            rs=RecordStore.openRecordStore(serverName.getString(),true);
            baos=new ByteArrayOutputStream();
            new DataOutputStream(baos).writeUTF(serverURL.getString());
            buffer=baos.toByteArray();
            rs.addRecord(buffer,0,buffer.length);
            baos=new ByteArrayOutputStream();
            new DataOutputStream(baos).writeUTF(serverLogin.getString());
            buffer=baos.toByteArray();
            rs.addRecord(buffer,0,buffer.length);
            baos=new ByteArrayOutputStream();
            new DataOutputStream(baos).writeUTF(serverPass.getString());
            buffer=baos.toByteArray();
            rs.addRecord(buffer,0,buffer.length);
            rs.closeRecordStore();
        }
        catch(Exception ex)
        {
            // Хранилище закрывается и после ошибки записи
            try
            {
                if(rs!=null) rs.closeRecordStore();
            }
            catch(Exception exx)
            {
            }
        }
    }

    // Перегруженный метод-обработчик, паузы нет
    public void pauseApp()
    {
    }

    // Перегруженный метод-обработчик, уничтожения приложения нет
    public void destroyApp(boolean unconditional)
    {
    }

    // Перегруженный метод-обработчик, события нажатия на кнопки главного меню
    public void commandAction(Command c,Displayable s)
    {
        // The index is read from serverList even when the event comes from serverForm. It is -1
        // when the list is empty, and the list commands check for that.
        int i=serverList.getSelectedIndex();
        if(c==List.SELECT_COMMAND)
        {
            if(i!=-1)
            {
                try
                {
                    showWait();
                    ftpClient.connect((String)urls.elementAt(i),(String)logins.elementAt(i),(String)passwords.elementAt(i));
                    ftpGui.processList();
                }
                catch(IOException ex)
                {
                    // A failed connection returns to the server list.
                    show(null);
                }
                finally
                {
                    serverList.setTitle(TITLE);
                }
            }
        }
        else if(c==newC)
        {
            selectedServer=-1;
            serverForm.setTitle(Language.NEW);
            serverName.setString("");
            // New entries start with the ftp scheme already typed.
            serverURL.setString("ftp://");
            serverLogin.setString("");
            serverPass.setString("");
            show(serverForm);
        }
        else if(c==editC)
        {
            if(i!=-1)
            {
                selectedServer=i;
                serverForm.setTitle(serverList.getString(i));
                // The form title was just set to the list entry, which is the store name.
                serverName.setString(serverForm.getTitle());
                serverURL.setString((String)urls.elementAt(i));
                serverLogin.setString((String)logins.elementAt(i));
                serverPass.setString((String)passwords.elementAt(i));
                show(serverForm);
            }
        }
        else if(c==deleteC)
        {
            if(i!=-1)
            {
                try
                {
                    RecordStore.deleteRecordStore(serverList.getString(i));
                }
                catch(Exception ex)
                {
                }
                loadServerList();
            }
        }
        else if(c==aboutC) show(new Alert(Language.ABOUT,ABOUT_STRING,null,AlertType.INFO));
        else if(c==exitC)
        {
            // MIDP expects the MIDlet to clean up before notifyDestroyed, since destroyApp is not
            // called for it.
            destroyApp(false);
            notifyDestroyed();
        }
        else if(c==saveC)
        {
            // An empty name is never saved, because the name becomes the record store name. Such
            // names must be 1 to 32 characters, which is why serverName allows at most 32.
            if(!serverName.getString().equals("")) 
            {
                saveServer();
                loadServerList();
            }
            else show(serverList);
        }
        else if(c==cancelC) show(serverList);
    }
}
