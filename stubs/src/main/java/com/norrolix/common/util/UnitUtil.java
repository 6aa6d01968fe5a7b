// Stand-in for the maker's common library: formats sizes with a unit.
package com.norrolix.common.util;

import java.util.Locale;

public class UnitUtil
{
    private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

    // value is counted in unit; the result uses the largest unit that keeps it at least 1.
    public static String format(long value, String unit)
    {
        int index = unitIndex(unit);
        double size = value;
        while (Math.abs(size) >= 1024 && index < UNITS.length - 1)
        {
            size /= 1024;
            index++;
        }
        if (index == 0)
        {
            return value + " B";
        }
        return String.format(Locale.US, "%.2f %s", size, UNITS[index]);
    }

    // 0 for B (and anything else), 1 for K/KB, 2 for M/MB, 3 for G/GB, 4 for T/TB.
    static int unitIndex(String unit)
    {
        String u = StringUtil.trimToEmpty(unit).toUpperCase(Locale.US);
        for (int i = 1; i < UNITS.length; i++)
        {
            if (u.equals(UNITS[i]) || u.equals(UNITS[i].substring(0, 1)))
            {
                return i;
            }
        }
        return 0;
    }
}
