// Stand-in for the maker's common library: date helpers.
package com.norrolix.common.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil
{
    // Offset of the local time zone from UTC now, in minutes (e.g. 480 for UTC+8).
    public static int getCurTimeZoneOffset()
    {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    // Null unless the whole text is a valid date in pattern.
    public static Date parse(String text, String pattern)
    {
        if (text == null)
        {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return position.getIndex() == text.length() ? date : null;
    }
}
