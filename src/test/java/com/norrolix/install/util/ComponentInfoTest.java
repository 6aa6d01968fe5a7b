/*
 * Checks ComponentInfo, which turns component codes into one line of space-separated
 * "kind:name|name" fields, and ComponentSizeUtil, which takes such a line and prints a size in
 * megabytes. info captures ComponentInfo's printed line in this JVM through
 * InstallPathUtilTest.run, and part splits one field back into a sorted set so that name order
 * never matters. The size case points the JVM-wide system property source.dir at a temporary tree
 * and puts the old value back afterwards.
 */
package com.norrolix.install.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norrolix.common.i18n.Messages;

public class ComponentInfoTest
{
    /**
     * Returns the trimmed stdout of ComponentInfo.main for the given codes; no codes passes an
     * empty array.
     */
    static String info(String... codes)
    {
        return InstallPathUtilTest.run(() -> ComponentInfo.main(codes));
    }

    /** The names after "kind:" in the line, as a sorted set. */
    static Set<String> part(String line, String kind)
    {
        // Fields are split on single spaces and the first field beginning with kind plus a colon
        // is used, e.g. kind "tool" on "targer:default tool:manager" gives {manager}.
        for (String field : line.split(" "))
        {
            if (field.startsWith(kind + ":"))
            {
                // The bar is escaped because split takes a regex; the TreeSet drops duplicates and
                // sorts, so equality with Set.of ignores order.
                return new TreeSet<>(Arrays.asList(field.substring(kind.length() + 1).split("\\|")));
            }
        }
        // A kind with no field gives an empty set, which is what the service assertion relies on.
        return new TreeSet<>();
    }

    @Test
    public void sizeOfTheChosenComponentsFromTheirLine(@TempDir Path src) throws Exception
    {
        // Only file lengths count: 1M under bin and 2M under tool.
        Files.createDirectories(src.resolve("bin"));
        Files.write(src.resolve("bin/dmserver"), new byte[1024 * 1024]);
        Files.createDirectories(src.resolve("tool"));
        Files.write(src.resolve("tool/manager"), new byte[2 * 1024 * 1024]);
        // Saved so the finally block can restore or clear it.
        String old = System.getProperty("source.dir");
        System.setProperty("source.dir", src.toString());
        try
        {
            // The line ComponentInfo prints is what ComponentSizeUtil takes; 20M is always added.
            assertEquals("23.00M", InstallPathUtilTest.run(() -> ComponentSizeUtil.main(new String[] { info("1", "2.1") })));
            // Only the 1M server file counts here: 1 + 20 = 21.00M, whereas codes 1 and 2.1 above
            // give 1 + 2 + 20 = 23.00M.
            assertEquals("21.00M", InstallPathUtilTest.run(() -> ComponentSizeUtil.main(new String[] { "default|server" })));
            // Tools without the server need 150M more.
            assertEquals("172.00M", InstallPathUtilTest.run(() -> ComponentSizeUtil.main(new String[] { info("2.1") })));
            // With source.dir pointing nowhere, the size line is empty.
            System.setProperty("source.dir", src.resolve("missing").toString());
            assertEquals("", InstallPathUtilTest.run(() -> ComponentSizeUtil.main(new String[] { "targer:server" })));
        }
        finally
        {
            // System.setProperty throws on a null value, so an originally unset property must be
            // cleared instead.
            if (old == null)
            {
                System.clearProperty("source.dir");
            }
            else
            {
                System.setProperty("source.dir", old);
            }
        }
    }

    @Test
    public void codesCombineIntoTargetsServicesAndTools()
    {
        String line = info("1", "2.1");
        // default comes first and postinstall last, right before the space that ends the targer
        // field.
        assertTrue(line.startsWith("targer:default|") && line.contains("|postinstall "));
        assertEquals(Set.of("default", "server", "client", "postinstall"), part(line, "targer"));
        assertEquals(Set.of("manager"), part(line, "tool"));
        assertEquals(Set.of(), part(line, "service"));

        // Service codes add the "service" target and one service name each.
        line = info("1", "5.1", "5.4");
        assertEquals(Set.of("default", "server", "service", "postinstall"), part(line, "targer"));
        assertEquals(Set.of("DmAuditMonitorService", "DmAPService"), part(line, "service"));

        // 2 already holds 2.1: every tool once.
        assertEquals(Set.of("manager", "monitor", "dts", "console", "analyzer", "disql"), part(info("2", "2.1"), "tool"));
        // Code 4 gives the manual target without default.
        Set<String> manual = part(info("4"), "targer");
        assertTrue(manual.containsAll(Set.of("manual", "postinstall")) && !manual.contains("default"));
        // No code means all of them.
        assertEquals(7, part(info(), "targer").size());
        assertEquals(4, part(info(), "service").size());
    }

    @Test
    public void unknownCodesAndServicesWithoutTheServerAreErrors()
    {
        // A service code without code 1 prints "error" and then the localized message; an unknown
        // code prints a different one.
        assertEquals("error\n" + Messages.getMessage("install.swt.comppage.tree.service.info"), info("2", "5.2"));
        assertEquals("error\n" + Messages.getMessage("install.componentinfo.log.componentinfo.error"), info("1", "2.7"));
    }
}
