// Stand-in for the maker's common library: null-safe string helpers.
package com.norrolix.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

public class StringUtil
{
    public static String trimToEmpty(String str)
    {
        return str == null ? "" : str.trim();
    }

    // Blank text is not empty: only null and "" are.
    public static boolean isEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str)
    {
        return !isEmpty(str);
    }

    public static boolean equals(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isInteger(String str)
    {
        try
        {
            Integer.parseInt(str);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    public static boolean isLong(String str)
    {
        try
        {
            Long.parseLong(str);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    public static boolean isDouble(String str)
    {
        try
        {
            Double.parseDouble(str);
            return true;
        }
        catch (NumberFormatException | NullPointerException e)
        {
            return false;
        }
    }

    // "zh_CN" style; "" for null.
    public static String localeToString(Locale locale)
    {
        return locale == null ? "" : locale.toString();
    }

    // A byte count in the largest fitting unit, e.g. "1.50 GB".
    public static String getSizeWithUnit(long size)
    {
        return UnitUtil.format(size, "B");
    }

    // A byte count expressed in the given unit (B, K/KB, M/MB, G/GB, T/TB), e.g. "120.00M".
    public static String getSizeWithUnit(long size, String unit)
    {
        double value = size / Math.pow(1024, UnitUtil.unitIndex(unit));
        return String.format(Locale.US, "%.2f%s", value, unit);
    }

    // Strips trailing '/' or '\' separators: just one when onlyOne, else all of them.
    public static String removeEndSeparatorOfPath(String path, boolean onlyOne)
    {
        if (path == null)
        {
            return null;
        }
        while (path.endsWith("/") || path.endsWith("\\"))
        {
            path = path.substring(0, path.length() - 1);
            if (onlyOne)
            {
                break;
            }
        }
        return path;
    }

    // Left-pads with '0' up to length, e.g. ("8", 2) gives "08".
    public static String fillZero(String str, int length)
    {
        StringBuilder sb = new StringBuilder(trimToEmpty(str));
        while (sb.length() < length)
        {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    public static String upperFirstChar(String str)
    {
        if (isEmpty(str))
        {
            return str;
        }
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    // Base64 of the UTF-8 bytes.
    public static String encrypt(String str)
    {
        return Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
    }
}
