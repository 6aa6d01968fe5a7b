/*
 * Runs InstallCLIUtil in a child JVM through InstallPathUtilTest.exec, so each case can set its
 * own default time zone with -Duser.timezone and read the exit code, stdout and stderr. It covers
 * the trans_prop rewrite, the time-zone operations, unknown or missing operations, and calls
 * TimeZoneUtil's offset checks directly in this JVM.
 */
package com.norrolix.install.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class InstallCLIUtilTest
{
    @TempDir
    File tmp;

    /**
     * Builds the JVM option, then the class name, then the operation and its arguments; exec adds
     * the java binary, tmpdir and classpath in front.
     */
    String[] cli(String timeZone, String... args) throws Exception
    {
        String[] all = new String[args.length + 2];
        all[0] = "-Duser.timezone=" + timeZone;
        all[1] = InstallCLIUtil.class.getName();
        System.arraycopy(args, 0, all, 2, args.length);
        return InstallPathUtilTest.exec(tmp, all);
    }

    @Test
    public void transPropRewritesTypeValueLinesAsProperties() throws Exception
    {
        File file = new File(tmp, "dm_build.properties");
        // Spaces around =, a blank line, a line with no =, a second = in the value and a repeated
        // key: afterwards 2 keys remain, the later des.dir wins, and only the first = splits.
        Files.writeString(file.toPath(), "des.dir = /opt/dm\n\nno pair here\nurl=a=b\ndes.dir=/opt/dm8\n");
        assertEquals("0", cli("UTC", "trans_prop", file.getPath())[0]);
        Properties props = new Properties();
        props.load(Files.newBufferedReader(file.toPath()));
        assertEquals(2, props.size());
        assertEquals("/opt/dm8", props.get("des.dir"));
        assertEquals("a=b", props.get("url"));
    }

    @Test
    public void timeZoneOperations() throws Exception
    {
        // Printed as sign, two hour digits and two minute digits: +5:30 becomes +0530.
        assertEquals("+0530", cli("Asia/Kolkata", "get_cur_time_zone")[1].trim());
        assertEquals("-0330", cli("GMT-03:30", "get_cur_time_zone")[1].trim());
        assertEquals("+0000", cli("UTC", "get_cur_time_zone")[1].trim());
        // Whole hours of the offset plus the given value; a value that is not a number counts as 13.
        assertEquals("18", cli("Asia/Kolkata", "get_time_zone", "13")[1].trim());
        assertEquals("10", cli("GMT-03:30", "get_time_zone", "x")[1].trim());
        // 27 zone lines from "(GTM-12:00)" to "(GTM+14:00)", with the plain "(GTM)" at index 12.
        String[] names = cli("UTC", "get_time_zone_infos", "en_US")[1].trim().split("\n");
        assertEquals(27, names.length);
        assertTrue(names[0].startsWith("(GTM-12:00) ") && names[12].startsWith("(GTM) ") && names[26].startsWith("(GTM+14:00) "));
    }

    @Test
    public void unknownOperationOrNoneExitsWithMinusOne() throws Exception
    {
        String[] result = cli("UTC", "get_zone");
        // Process.waitFor on POSIX systems keeps only the low 8 bits of the status, so -1 reads as
        // 255.
        assertEquals("255", result[0]);
        assertEquals("TimeZoneUtil's parameter is illegal!", result[2].trim());
        assertEquals("255", cli("UTC")[0]);
        assertEquals("255", cli("UTC", "trans_prop", new File(tmp, "missing").getPath())[0]);
    }

    @Test
    public void timeZoneChecks()
    {
        // A sign, two hour digits, a colon and two minute digits, within -12:59 to +14:00.
        for (String ok : new String[] { "+08:00", "-05:30", "+14:00", "-12:59", "+00:00" })
        {
            assertTrue(TimeZoneUtil.checkTimeZone(ok), ok);
        }
        for (String bad : new String[] { null, "", "08:00", "+8:00", "+08-00", "+ab:00", "+14:01", "-13:00", "+15:00" })
        {
            assertFalse(TimeZoneUtil.checkTimeZone(bad), bad);
        }
        // The value is in minutes: -05:30 gives -(5 * 60 + 30) = -330.
        assertEquals(-330, TimeZoneUtil.getTimeZoneValue("-05:30"));
        assertEquals(840, TimeZoneUtil.getTimeZoneValue("+14:00"));
    }
}
