// Stand-in for the maker's tool library: checks the shell's resource limits against what a database
// server needs.
package com.norrolix.tool.util;

import java.io.IOException;
import java.util.Map;

public class UlimitUtil
{
    // open files, user processes, data segment, virtual memory
    public static final String[] DBCA_CHECK_FLAG_ARR = { "n", "u", "d", "v" };

    private static final Map<String, Long> MINIMUM = Map.of("n", 65536L, "u", 10240L, "d", Long.MAX_VALUE, "v", Long.MAX_VALUE);

    // "" when `ulimit -<flag>` in bash is at least the minimum, otherwise one line of warning.
    public static String getOneWarningInfo(String flag)
    {
        String value;
        try
        {
            value = LinuxServiceUtil.exec("bash", "-c", "ulimit -" + flag);
            // the value is the last line: bash may print a warning (e.g. setlocale) before it
            value = value.substring(value.lastIndexOf('\n') + 1);
        }
        catch (IOException e)
        {
            return "ulimit -" + flag + ": " + e.getMessage();
        }
        long limit = value.equals("unlimited") ? Long.MAX_VALUE : Long.parseLong(value);
        long minimum = MINIMUM.get(flag);
        if (limit >= minimum)
        {
            return "";
        }
        return "ulimit -" + flag + " is " + value + ", " + (minimum == Long.MAX_VALUE ? "unlimited" : "at least " + minimum)
            + " is advised";
    }
}
