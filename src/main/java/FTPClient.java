/*
 * Speaks FTP over Connector sockets. connect parses the URL, opens the control connection, logs in
 * and may change folder. After that, cwd, cdup, pwd and list go through command, which writes one
 * line and reads the answer with readReply. All calls share the control streams, and reply keeps
 * the latest reply text, which check puts into its exception and pwd and list parse. disconnect
 * sends QUIT and resets the fields.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// Клиент протокола FTP (RFC 959) поверх сокетов Connector
public class FTPClient
{
    // Управляющее соединение и его потоки
    private StreamConnection control=null;
    private InputStream in;
    private OutputStream out;
    // Последний ответ сервера
    private String reply;

    // Подключение к серверу: адрес вида ftp://host[:port][/path], вход по имени и паролю
    public void connect(String url,String login,String password) throws IOException
    {
        String host,path="";
        int port=21;
        int i=url.indexOf("://");
        if(i!=-1) url=url.substring(i+3);
        i=url.indexOf('/');
        if(i!=-1)
        {
            path=url.substring(i);
            url=url.substring(0,i);
        }
        host=url;
        i=url.indexOf(':');
        if(i!=-1)
        {
            host=url.substring(0,i);
            port=Integer.parseInt(url.substring(i+1));
        }
        try
        {
            control=(StreamConnection)Connector.open("socket://"+host+":"+port);
            in=control.openInputStream();
            out=control.openOutputStream();
            check(readReply(),220);
            int code=command("USER "+login);
            // A 331 answer to USER asks for a password. Any other code skips PASS and must itself
            // be 230.
            if(code==331) code=command("PASS "+password);
            check(code,230);
            if(path.length()>0) cwd(path);
        }
        catch(IOException ex)
        {
            // Closing resets the fields, so after a failed connect, disconnect returns at once.
            close();
            throw ex;
        }
    }

    // Список текущей папки: имена в names, признак папки (Boolean) в folders
    public void list(Vector names,Vector folders) throws IOException
    {
        check(command("PASV"),227);
        // Адрес для данных: (h1,h2,h3,h4,p1,p2)
        int[] n=new int[6];
        int p=reply.indexOf('(')+1;
        for(int k=0;k<6;k++)
        {
            int e=k<5?reply.indexOf(',',p):reply.indexOf(')',p);
            n[k]=Integer.parseInt(reply.substring(p,e).trim());
            p=e+1;
        }
        StreamConnection data=(StreamConnection)Connector.open("socket://"+n[0]+"."+n[1]+"."+n[2]+"."+n[3]+":"+(n[4]*256+n[5]));
        InputStream dataIn=null;
        int code;
        try
        {
            dataIn=data.openInputStream();
            code=command("LIST");
            // Either 125 or 150 means the transfer is starting. check(code,150) only serves to
            // throw with the reply for any other code.
            if(code!=125&&code!=150) check(code,150);
            String line;
            while((line=readLine(dataIn))!=null)
            {
                // Строка Unix: восемь полей, затем имя с пробелами
                int pos=0;
                // In "drwxr-xr-x 2 u g 4096 Jan 1 12:00 my docs", pos stops at "my docs", which
                // the leading d marks as a folder. A line with fewer fields, such as "total 8",
                // runs pos to the end and is skipped.
                for(int k=0;k<8&&pos<line.length();k++)
                {
                    while(pos<line.length()&&line.charAt(pos)!=' ') pos++;
                    while(pos<line.length()&&line.charAt(pos)==' ') pos++;
                }
                if(pos>=line.length()) continue;
                names.addElement(line.substring(pos));
                folders.addElement(new Boolean(line.charAt(0)=='d'));
            }
        }
        finally
        {
            if(dataIn!=null) dataIn.close();
            data.close();
        }
        // The closing reply, 226 or 250, is read only after the data socket has been closed.
        code=readReply();
        if(code!=250) check(code,226);
    }

    // Переход в папку
    public void cwd(String path) throws IOException
    {
        check(command("CWD "+path),250);
    }

    // Переход на папку выше
    public void cdup() throws IOException
    {
        int code=command("CDUP");
        if(code!=200) check(code,250);
    }

    // Текущая папка на сервере
    public String pwd() throws IOException
    {
        check(command("PWD"),257);
        // The folder is the text between the first and last double quote, so a reply 257 "/my
        // docs" yields /my docs.
        return reply.substring(reply.indexOf('"')+1,reply.lastIndexOf('"'));
    }

    // Отключение от сервера
    public void disconnect()
    {
        if(control==null) return;
        try
        {
            command("QUIT");
        }
        catch(IOException ex)
        {
        }
        close();
    }

    // Закрытие потоков и соединения
    private void close()
    {
        try
        {
            if(in!=null) in.close();
            if(out!=null) out.close();
            if(control!=null) control.close();
        }
        catch(IOException ex)
        {
        }
        control=null;
        in=null;
        out=null;
    }

    // Отправка команды, возвращает код ответа
    private int command(String cmd) throws IOException
    {
        out.write((cmd+"\r\n").getBytes("UTF-8"));
        out.flush();
        return readReply();
    }

    // Чтение ответа сервера, в том числе многострочного (NNN-... до NNN ...)
    private int readReply() throws IOException
    {
        String line=readLine(in);
        if(line==null||line.length()<3) throw new IOException(line);
        StringBuffer sb=new StringBuffer(line);
        // The reply ends at the first line starting with the same three digits and a space, so
        // "220-Hello" followed by "220 Ready" is one reply. Its lines are joined with newlines,
        // and the code is parsed from that last line.
        if(line.length()>3&&line.charAt(3)=='-')
        {
            String end=line.substring(0,3)+" ";
            do
            {
                line=readLine(in);
                if(line==null) throw new IOException(sb.toString());
                sb.append('\n').append(line);
            }
            while(!line.startsWith(end));
        }
        reply=sb.toString();
        try
        {
            return Integer.parseInt(line.substring(0,3));
        }
        catch(NumberFormatException ex)
        {
            throw new IOException(reply);
        }
    }

    // Исключение с ответом сервера, если код не тот, что ожидался
    private void check(int code,int expected) throws IOException
    {
        if(code!=expected) throw new IOException(reply);
    }

    // Чтение строки до \n без \r, null в конце потока
    private String readLine(InputStream is) throws IOException
    {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        int b;
        while((b=is.read())!=-1&&b!='\n')
        {
            if(b!='\r') baos.write(b);
        }
        // Null comes only at end of stream with nothing read, so an empty line gives "" and a last
        // line without a newline is still returned.
        if(b==-1&&baos.size()==0) return null;
        return new String(baos.toByteArray(),"UTF-8");
    }
}
