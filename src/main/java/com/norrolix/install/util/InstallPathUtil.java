/*
 * Path helpers for installer scripts. main picks "path", "write" or "space" from args[0] and
 * prints the result without a newline. Other methods strip trailing separators or pull the source
 * path out of an Ant copy log line. Both regexes accept absolute paths whose segments use letters,
 * digits, underscore and CJK ideographs, with spaces allowed only inside a segment.
 */
package com.norrolix.install.util;

import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallPathUtil
{
    /**
     * A drive letter, a colon and a separator, then segments that each either are one character or
     * begin and end with a non-space. "D:\dm dbms\bin" matches; "D:\ dm" does not.
     */
    public static final String WIN_PATH_REG_STR = "^[a-zA-Z]:[\\\\|/](([a-zA-Z0-9_\u4e00-\u9fa5]|[a-zA-Z0-9_\u4e00-\u9fa5][a-zA-Z0-9_\u4e00-\u9fa5 ]*[a-zA-Z0-9_\u4e00-\u9fa5])[\\\\|/]?)*$";
    /**
     * "/opt/dmdbms" and "/" alone match; "/opt/my-db" fails on the hyphen, and relative paths
     * fail.
     */
    public static final String LINUX_PATH_REG_STR = "^/(([a-zA-Z0-9_\u4e00-\u9fa5]|[a-zA-Z0-9_\u4e00-\u9fa5][a-zA-Z0-9_\u4e00-\u9fa5 ]*[a-zA-Z0-9_\u4e00-\u9fa5])/?)*$";
    
    public static void main(String[] args)
    {
        // With fewer than two arguments nothing is printed.
        if (args.length < 2)
        {
            return;
        }
        String type = StringUtil.trimToEmpty(args[0]);
        if (type.equalsIgnoreCase("path"))
        {
            // Trailing slashes are removed before matching, e.g. "/opt/dm//" becomes "/opt/dm"; an
            // empty or non-matching result prints an empty string.
            String path = getInstallPathForLinux(StringUtil.trimToEmpty(args[1]));

            if (StringUtil.isEmpty(path))
            {
                System.out.print("");
            }
            else
            {
                Pattern pattern = Pattern.compile(LINUX_PATH_REG_STR);
                Matcher matcher = pattern.matcher(path);
                if (!matcher.matches())
                {
                    System.out.print("");
                }
                else
                {
                    System.out.print(path);
                }
            }
        }
        else if (type.equalsIgnoreCase("write"))
        {
            String path = StringUtil.trimToEmpty(args[1]);
            // Prints "true" or "false".
            boolean writable = FileUtil.canWrite(new File(path));
            System.out.print(writable);
        }
        else if(type.equalsIgnoreCase("space"))
        {
            String path = StringUtil.trimToEmpty(args[1]);
            File tmpFile = new File(path);
            String parentPath = path;
            // Climbs to the nearest existing directory; for "/opt/dm/new/sub" where only /opt
            // exists, it prints "/opt". If no ancestor exists, the input is printed unchanged.
            while(tmpFile != null)
            {
                if(tmpFile.exists() && tmpFile.isDirectory())
                {
                    parentPath = tmpFile.getPath();
                    break;
                }
                tmpFile = tmpFile.getParentFile();
            }
            System.out.print(parentPath);
            return;
        }
    }

    public static String getInstallPathForWin(String path)
    {
        // The length check keeps a drive root such as "C:\"; "C:\dm\\" becomes "C:\dm". Only
        // backslashes are stripped.
        if (path.length() > 3 && path.charAt(path.length() - 1) == '\\')
        {
            path = path.substring(0, path.length() - 1);
            path = getInstallPathForWin(path);
        }
        return path;
    }

    public static String getInstallPathForLinux(String path)
    {
        // The length check keeps the root "/"; "/opt/dm///" becomes "/opt/dm".
        if (path.length() > 1 && path.charAt(path.length() - 1) == '/')
        {
            path = path.substring(0, path.length() - 1);
            path = getInstallPathForLinux(path);
        }
        return path;
    }
    
    /**
     * Input that StringUtil.isEmpty accepts is returned as given; otherwise the separator rule of
     * the current OS applies.
     */
    public static String getInstallPath(String path)
    {
        if (StringUtil.isEmpty(path))
        {
            return path;
        }
        if(SystemUtil.WINDOWS == SystemUtil.getOS())
        {
            return InstallPathUtil.getInstallPathForWin(path);
        }
        else
        {
            return InstallPathUtil.getInstallPathForLinux(path);
        }
    }

    /**
     * Drops the leading "Copying" text, then tries each " to " as the split point. The first split
     * is returned whose source exists and whose file name matches the target's. So for "/opt/a to
     * b/f.txt to /opt/dm/f.txt", the second split gives source "/opt/a to b/f.txt" if that path
     * exists. No match, or any exception such as a short or null line, gives "".
     */
    public static String getPathFromAntLog(String str)
    {
        try
        {
            str = StringUtil.trimToEmpty(str.substring("Copying".length()));
            int index = 0;
            do
            {
                index = str.indexOf(" to ", index + 1);
                if (index < 0)
                {
                    return "";
                }
                File sourceFile = new File(StringUtil.trimToEmpty(str.substring(0, index)));
                File targetFile = new File(StringUtil.trimToEmpty(str.substring(index + 4)));
                if (sourceFile.exists() && StringUtil.equals(sourceFile.getName(), targetFile.getName()))
                {
                    return sourceFile.getPath();
                }

            }while (index >= 0);
            
            return "";
        }
        catch (Throwable e)
        {
            return "";
        }
    }
}
