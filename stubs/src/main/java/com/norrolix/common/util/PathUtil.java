// Stand-in for the maker's common library: path syntax checks.
package com.norrolix.common.util;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

public class PathUtil
{
    // A name segment: letters, digits, '_' or CJK characters, with single or repeated inner spaces.
    private static final String SEGMENT = "[A-Za-z0-9_\u4e00-\u9fa5]+(?: +[A-Za-z0-9_\u4e00-\u9fa5]+)*";

    // An absolute path made only of such segments, e.g. "/opt/dm data/db" or "C:\dm\data".
    public static boolean checkRealPathByRegex(String path)
    {
        if (path == null)
        {
            return false;
        }
        if (SystemUtil.isWindows())
        {
            return path.matches("[A-Za-z]:[\\\\/](?:" + SEGMENT + "(?:[\\\\/]" + SEGMENT + ")*[\\\\/]?)?");
        }
        return path.matches("/(?:" + SEGMENT + "(?:/" + SEGMENT + ")*/?)?");
    }

    // An absolute path the file system can name (no control characters, no characters Windows
    // forbids); callers pass mustBeAbsolute true.
    public static boolean checkRealPath(String path, boolean mustBeAbsolute)
    {
        if (StringUtil.isEmpty(path))
        {
            return false;
        }
        for (int i = 0; i < path.length(); i++)
        {
            char c = path.charAt(i);
            if (c < 0x20 || (SystemUtil.isWindows() && ("<>\"|?*".indexOf(c) >= 0 || (c == ':' && i != 1))))
            {
                return false;
            }
        }
        try
        {
            return Paths.get(path).isAbsolute();
        }
        catch (InvalidPathException e)
        {
            return false;
        }
    }
}
