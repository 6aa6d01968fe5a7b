// Stand-in for the maker's common library: prints to the console and, under DM_HOME/log, to install.log.
package com.norrolix.common.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log
{
    private final String name;
    // Null when DM_HOME was not set as the logger was created.
    private final File file;

    Log(String name, String dmHome)
    {
        this.name = name;
        this.file = dmHome == null ? null : new File(new File(dmHome, "log"), "install.log");
    }

    public void info(String message)
    {
        write("INFO", message, null);
    }

    public void error(String message)
    {
        write("ERROR", message, null);
    }

    public void error(String message, Throwable t)
    {
        write("ERROR", message, t);
    }

    private void write(String level, String message, Throwable t)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append(' ').append(level)
                .append(" [").append(name).append("] ").append(message).append(System.lineSeparator());
        if (t != null)
        {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            sb.append(sw);
        }
        synchronized (Log.class)
        {
            (level.equals("INFO") ? System.out : System.err).print(sb);
            if (file != null)
            {
                file.getParentFile().mkdirs();
                try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8))
                {
                    w.write(sb.toString());
                }
                catch (IOException e)
                {
                    System.err.println("Cannot write log file " + file + ": " + e.getMessage());
                }
            }
        }
    }
}
