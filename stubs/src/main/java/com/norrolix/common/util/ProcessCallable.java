// Stand-in for the maker's common library: runs an external command and reports its outcome.
package com.norrolix.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ProcessCallable implements Callable<Boolean>
{
    private final List<String> cmd;
    private final List<String> env;
    private final String dir;
    private final ProcessProcessor processor;
    // When set, a failed run with nothing on stderr reports its stdout as the error info.
    private final boolean infoAsError;

    // env entries are "KEY=value" pairs set on top of the inherited environment.
    public ProcessCallable(List<String> cmd, List<String> env, String dir, ProcessProcessor processor)
    {
        this(cmd, env, dir, processor, false);
    }

    public ProcessCallable(List<String> cmd, String dir, ProcessProcessor processor)
    {
        this(cmd, null, dir, processor, false);
    }

    public ProcessCallable(String[] cmd, String dir, ProcessProcessor processor)
    {
        this(Arrays.asList(cmd), null, dir, processor, false);
    }

    public ProcessCallable(List<String> cmd, String dir, ProcessProcessor processor, boolean infoAsError)
    {
        this(cmd, null, dir, processor, infoAsError);
    }

    public ProcessCallable(String[] cmd, String dir, ProcessProcessor processor, boolean infoAsError)
    {
        this(Arrays.asList(cmd), null, dir, processor, infoAsError);
    }

    private ProcessCallable(List<String> cmd, List<String> env, String dir, ProcessProcessor processor, boolean infoAsError)
    {
        this.cmd = cmd;
        this.env = env;
        this.dir = dir;
        this.processor = processor;
        this.infoAsError = infoAsError;
    }

    // Runs the command to its end; the processor becomes valid even when it cannot be started.
    @Override
    public Boolean call() throws Exception
    {
        StringBuilder info = new StringBuilder();
        StringBuilder errorInfo = new StringBuilder();
        boolean success = false;
        try
        {
            ProcessBuilder builder = new ProcessBuilder(cmd);
            if (StringUtil.isNotEmpty(dir))
            {
                builder.directory(new File(dir));
            }
            if (env != null)
            {
                Map<String, String> environment = builder.environment();
                for (String entry : env)
                {
                    int index = entry.indexOf('=');
                    if (index > 0)
                    {
                        environment.put(entry.substring(0, index), entry.substring(index + 1));
                    }
                }
            }
            Process process = builder.start();
            process.getOutputStream().close();
            Thread errorReader = new Thread(() -> read(process.getErrorStream(), errorInfo));
            errorReader.start();
            read(process.getInputStream(), info);
            success = process.waitFor() == 0;
            errorReader.join();
            return success;
        }
        catch (Exception e)
        {
            errorInfo.append(e.getMessage());
            throw e;
        }
        finally
        {
            if (!success && infoAsError && errorInfo.toString().trim().isEmpty())
            {
                errorInfo.append(info);
            }
            processor.finish(success, info.toString(), errorInfo.toString());
        }
    }

    private static void read(InputStream in, StringBuilder sb)
    {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, SystemUtil.CURRENT_OS_ENCODING)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                synchronized (sb)
                {
                    sb.append(line).append(SystemUtil.LINE_SEPARATOR);
                }
            }
        }
        catch (IOException e)
        {
            synchronized (sb)
            {
                sb.append(e.getMessage());
            }
        }
    }

    // Splits a command line at blanks; double quotes group words and are dropped.
    public static String[] getCmdArray(String command)
    {
        List<String> list = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean inWord = false;
        for (char c : command.toCharArray())
        {
            if (c == '"')
            {
                quoted = !quoted;
                inWord = true;
            }
            else if (Character.isWhitespace(c) && !quoted)
            {
                if (inWord)
                {
                    list.add(word.toString());
                    word.setLength(0);
                    inWord = false;
                }
            }
            else
            {
                word.append(c);
                inWord = true;
            }
        }
        if (inWord)
        {
            list.add(word.toString());
        }
        return list.toArray(new String[0]);
    }

    // Outcome of a run, shared with the thread that waits for it.
    public static class ProcessProcessor
    {
        private volatile boolean valid;
        private volatile boolean success;
        private volatile String info = "";
        private volatile String errorInfo = "";

        // True once the run has ended.
        public boolean isValid()
        {
            return valid;
        }

        public boolean isSuccess()
        {
            return success;
        }

        public String getInfo()
        {
            return info;
        }

        public String getErrorInfo()
        {
            return errorInfo;
        }

        public void reset()
        {
            valid = false;
            success = false;
            info = "";
            errorInfo = "";
        }

        private void finish(boolean success, String info, String errorInfo)
        {
            this.success = success;
            this.info = info;
            this.errorInfo = errorInfo;
            this.valid = true;
        }
    }
}
