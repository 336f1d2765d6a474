/*
 * Writes diagnostic messages to a log file, opened only if it already exists; otherwise
 * getLoggingStream falls back to System.out.
 */
package com.ibm.sysmgt.diags.chassis.LightPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class LogPrint 
{
    private File          file          = null;
    private PrintStream   testLog       = null;

    public LogPrint() 
    {
        this(".\\Diagnostic.log");
    }

    public LogPrint(String fileloc) 
    {
        setLogParameters(fileloc);        
    }

    // Logging only happens if the log file already exists
    public void setLogParameters(String fileloc) 
    {
        try 
        {
            // Only the first call takes effect, since later calls see file already set; the stream
            // opens only for an existing file, FileOutputStream truncates it, and any failure is
            // swallowed, leaving testLog null.
            if (file == null) 
            {
                file = new File(fileloc);
                if(file.exists())
                if (testLog == null)
                    testLog = new PrintStream(new FileOutputStream(file));
            }
        } catch (Exception e) 
        {
        }
    }

    public int printToLog(String msg) 
    {
        return printToLog(testLog, file, msg);
    }

    /**
     * Returns the message length when it was written, and also when f is null or printing throws;
     * returns 0 only when f is set but does not exist.
     */
    public int printToLog(PrintStream ps, File f, String msg) 
    {
        try 
        {
            if (f != null)
            {
                if (f.exists()) 
                {
                    ps.println(msg);
                    return msg.length();
                }
                return 0;
            }
        } catch (Exception e) {}

        return msg.length();
    }

    public PrintStream getLoggingStream() 
    {
        if (testLog == null)
        {
            return System.out;
        }
        return testLog;
    }
    
    
    public File getFile() 
    {
        return file;
    }


 }
