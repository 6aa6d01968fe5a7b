/*
 * Checks the generated tool launcher scripts by how many land in each platform directory and by
 * fragments of their text. counts walks a tree and tallies regular files by the first path element
 * below the root, so a whole tree is compared as one map. The first test runs the writer's main in
 * a child process through InstallPathUtilTest.exec. The second calls the three create methods
 * directly into a temp directory.
 */
package com.norrolix.install.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norrolix.install.util.InstallPathUtilTest;

public class ToolStartupFileWriterTest
{
    /** Platform directory to the number of scripts under it. */
    static Map<String, Integer> counts(Path dir) throws Exception
    {
        Map<String, Integer> counts = new TreeMap<>();
        try (Stream<Path> files = Files.walk(dir))
        {
            // For example, linux/source_dm8/tool/manager counts under linux. The TreeMap keeps the
            // keys sorted, so toString gives a fixed order.
            files.filter(Files::isRegularFile).forEach(f -> counts.merge(dir.relativize(f).getName(0).toString(), 1, Integer::sum));
        }
        return counts;
    }

    @Test
    public void mainWritesEveryPlatformIntoTheFolderItNames(@TempDir File tmp) throws Exception
    {
        String[] result = InstallPathUtilTest.exec(tmp, ToolStartupFileWriter.class.getName());
        // result[0] must be "0", and result[2] is shown when it is not.
        assertEquals("0", result[0], result[2]);
        // A Windows folder name: here one directory of that name in the working directory.
        Path out = tmp.toPath().resolve("k:\\test\\toolqq");
        // 126 is the sum of the per-directory counts asserted in platformAndArchTable: ten
        // directories of 8 or 9 scripts and eight of 5.
        assertEquals(126, counts(out).values().stream().mapToInt(Integer::intValue).sum());
        Path manager = out.resolve("linux/source_dm8/tool/manager");
        // sh -n parses the script without running it, so exit 0 means the syntax is valid.
        assertEquals(0, new ProcessBuilder("sh", "-n", manager.toString()).start().waitFor());
        assertTrue(Files.readString(manager).startsWith("#!/bin/bash\n"));
    }

    @Test
    public void platformAndArchTable(@TempDir Path dir) throws Exception
    {
        ToolStartupFileWriter.createRCPToolScripts(dir.toFile());
        ToolStartupFileWriter.createShellToolScripts(dir.toFile());
        ToolStartupFileWriter.createUninstallScripts(dir.toFile());
        // 5 launcher tools; + dbca, dmservice, nca off Linux and on Linux x64/feiteng; + uninstall.sh on those three.
        assertEquals("{aix_ppc=8, aix_ppc64=8, feiteng_x64=9, feiteng_x86=9, hpunix_ia64=8, linux=9, linux_ia64=5, linux_ppc=5, "
            + "linux_ppc64=5, linux_ppc64le=5, linux_x86=5, loongson_x64=5, loongson_x86=5, mac_x64=8, solaris_sparc_32=8, "
            + "solaris_sparc_64=8, solaris_x64=8, solaris_x86=8}", counts(dir).toString());
        // Each row gives the directory, then the expected -os, -ws and -arch values; rows without
        // a slash resolve to that directory's tool/dm8.
        String[] table = { "linux/source_dm8/tool linux gtk x86_64", "aix_ppc aix motif ppc", "aix_ppc64 aix gtk ppc64",
            "solaris_x64 solaris gtk x86", "hpunix_ia64 hpux motif ia64_32", "linux_ia64 linux gtk x86_64",
            "mac_x64 macosx cocoa x86_64", "feiteng_x86 linux gtk sparc", "loongson_x86 linux gtk x86" };
        for (String row : table)
        {
            String[] r = row.split(" ");
            // The console script of each directory carries the launcher's platform arguments.
            String script = Files.readString(dir.resolve(r[0].contains("/") ? r[0] : r[0] + "/tool/dm8").resolve("console"));
            assertTrue(script.contains("-os " + r[1] + " -ws " + r[2] + " -arch " + r[3] + " "), row);
        }
        // Library path per OS; no heap flags on 32-bit x86/ppc/feiteng nor for dts; per-arch extras.
        assertTrue(Files.readString(dir.resolve("aix_ppc/tool/dm8/manager")).contains("export LIBPATH"));
        assertTrue(Files.readString(dir.resolve("hpunix_ia64/tool/dm8/manager")).contains("export SHLIB_PATH"));
        assertTrue(Files.readString(dir.resolve("mac_x64/tool/dm8/manager")).contains("export DYLD_LIBRARY_PATH"));
        assertFalse(Files.readString(dir.resolve("linux_x86/tool/dm8/manager")).contains("-Xmx"));
        assertTrue(Files.readString(dir.resolve("linux_ppc64/tool/dm8/manager")).contains("-Xms256m -Xmx2048m "));
        assertFalse(Files.readString(dir.resolve("linux/source_dm8/tool/dts")).contains("-Xmx"));
        assertTrue(Files.readString(dir.resolve("feiteng_x64/tool/dm8/manager")).contains("export GDK_NATIVE_WINDOWS=1"));
        assertTrue(Files.readString(dir.resolve("loongson_x64/tool/dm8/manager")).contains("-Dosgi.locking=none "));
        assertTrue(Files.readString(dir.resolve("feiteng_x86/exe/uninstall.sh")).contains("com.norrolix.uninstall.cli.Uninstall"));
    }
}
