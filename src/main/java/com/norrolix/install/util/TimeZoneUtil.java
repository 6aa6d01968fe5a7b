/*
 * Validates UTC-offset strings of the form "+HH:MM" or "-HH:MM", converts them to signed minute
 * counts, and builds whole-hour time zone labels for display. getTimeZoneValue does no checking,
 * so checkTimeZone should pass first.
 */
package com.norrolix.install.util;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneUtil {

    public static boolean checkTimeZone(String timeZoneStr) {
        if (StringUtil.isEmpty(timeZoneStr)) {
            return false;
        }

        if (timeZoneStr.length() != 6) {
            return false;
        }

        char signChar = timeZoneStr.charAt(0);
        if (signChar != '+' && signChar != '-') {
            return false;
        }

        char separatorChar = timeZoneStr.charAt(3);
        if (separatorChar != ':') {
            return false;
        }

        String hourStr = timeZoneStr.substring(1, 3);
        String minuteStr = timeZoneStr.substring(4, 6);

        try {
            int hour = Integer.parseInt(hourStr);
            if (hour < 0 || hour > 14) {
                return false;
            }

            int minute = Integer.parseInt(minuteStr);
            if (minute < 0 || minute > 59) {
                return false;
            }

            // Rebuilds the signed minute total from a sign-prefixed string: "-05:30" gives 5*60+30
            // = 330, then -330.
            int offsetMinutes = Integer.parseInt((signChar == '+' ? "" : "-") + (hour * 60 + minute));
            // The negative limit is tighter than the hour check: "-13:00" gives -780 and fails,
            // while "+14:00" gives exactly 840 and passes.
            if (offsetMinutes > 840 || offsetMinutes < -779) {
                return false;
            }

        } catch (Exception e) {
            // Non-digit hour or minute text makes parseInt throw, which counts as invalid.
            return false;
        }

        return true;
    }

    /**
     * Null or short input throws here rather than returning a flag.
     */
    public static int getTimeZoneValue(String timeZoneStr) {
        char signChar = timeZoneStr.charAt(0);
        String hourStr = timeZoneStr.substring(1, 3);
        String minuteStr = timeZoneStr.substring(4, 6);
        int hour = Integer.parseInt(hourStr);
        int minute = Integer.parseInt(minuteStr);

        return Integer.parseInt((signChar == '+' ? "" : "-") + (hour * 60 + minute));
    }

    public static List<String> getTimezoneNames() {
        List<String> items = new ArrayList<>();
        // Entries look like "(GTM-12:00) <name>", ..., "(GTM) <name>", ..., "(GTM+14:00) <name>"
        for (int i = -12; i <= 14; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append("(GTM");

            // Offset zero gets a bare "(GTM) " label with no sign or digits.
            if (i == 0) {
                sb.append(")").append(" ");
            } else {
                sb.append(i > 0 ? "+" : "-")
                    .append(StringUtil.fillZero(String.valueOf(Math.abs(i)), 2)).append(":00)")
                    .append(" ");
            }

            // Zero is not positive, so its message key takes the "-" branch and ends in "GTM-00".
            sb.append(Messages
                .getMessage("install.timezone.GTM" + (i > 0 ? "+" : "-")
                    + StringUtil.fillZero(String.valueOf(Math.abs(i)), 2)));

            items.add(sb.toString());
        }
        
        return items;
    }
}
