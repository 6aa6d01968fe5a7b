/*
 * Tests the command-line installer in two ways. End to end, it starts MainApplication in a child
 * JVM that finds dm_build.properties in its temp directory. Piece by piece, it calls getCompList,
 * InstallUtil and ServerZipUtil directly on files made in the temp directory. Components come as
 * one argument of names joined by '|', and further arguments of the form service:... or tool:...
 * narrow the services and tools. InstallMetaData holds the service and tool maps as static state,
 * so comps rebuilds them before each getCompList call. The zip and md5 helpers read server.zip
 * back and tie it to the installed-files record.
 */
package com.norrolix.install.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.user.OSUserUtil;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.install.util.ServerZipUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MainApplicationTest
{
    @TempDir
    Path dir;

    @Test
    public void installsAllComponentsEndToEnd() throws Exception
    {
        String src = System.getProperty("source.dir");
        Path home = dir.resolve("dm"), tmp = Files.createDirectories(dir.resolve("tmp"));
        // des.dir is the install target and src.dir the payload; timezone -300 and en_US end up in
        // dm_svc.conf.
        Path props = Files.writeString(tmp.resolve("dm_build.properties"),
            "des.dir=" + home + "\nsrc.dir=" + src + "\ntimezone=-300\ninstall.language=en_US\n");
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.io.tmpdir=" + tmp,
            "-Dsource.dir=" + src, "-cp", System.getProperty("java.class.path"), MainApplication.class.getName(),
            "default|server|client|drivers|manual|service|postinstall").redirectErrorStream(true);
        // HOME is redirected so that, without root, .bash_profile is written under dir/home.
        pb.environment().put("HOME", Files.createDirectories(dir.resolve("home")).toString());
        Process p = pb.start();
        // The output is read to its end before waitFor, so the child never stalls on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);

        // Spot checks one file from each requested component, plus the moved install log.
        for (String f : ("bin/dminit bin/DmAPService tool/manager drivers/README doc/Installation_Guide.pdf"
            + " samples/README log/install_ant.log").split(" "))
        {
            assertTrue(Files.isRegularFile(home.resolve(f)), f + "\n" + out);
        }
        // postinstall removed the templates; the properties file is gone too.
        assertFalse(Files.exists(home.resolve("license_en.txt")) || Files.exists(home.resolve("dm_svc.conf"))
            || Files.exists(props));
        // No installed file may still contain the install-path placeholder.
        try (Stream<Path> files = Files.walk(home))
        {
            for (Path f : files.filter(Files::isRegularFile).toList())
            {
                assertFalse(new String(Files.readAllBytes(f)).contains("_REPLACE_SELF_DM_HOME"), f.toString());
            }
        }
        assertTrue(Files.readString(home.resolve("tool/dbca.sh")).contains("DM_HOME=\"" + home + "\""));

        // server.zip holds the MD5 of the installed-files record.
        byte[] record = Files.readAllBytes(home.resolve("uninstall/files.data"));
        // The MD5 of files.data comes first, then the component names from server.xml in their
        // order there.
        assertEquals(List.of(md5(record), "server", "client", "doc", "drivers", "samples"), zip());

        boolean root = SystemUtil.isRoot();
        // As root the conf and profile are system-level; otherwise they go under the install bin
        // and the redirected HOME.
        String conf = Files.readString(Path.of(root ? "/etc/dm_svc.conf" : home + "/bin/dm_svc.conf"));
        // The time zone is kept at -300, and en_US is written as EN.
        assertEquals("TIME_ZONE=(-300)\nLANGUAGE=(EN)", conf.trim());
        Path profile = Path.of(root ? OSUserUtil.getOSUser("dmdba").getHome() : dir + "/home", ".bash_profile");
        assertTrue(Files.readString(profile).contains("DM_HOME=\"" + home + "\""));
        // Only without root does the output name the root script the user has to run.
        assertEquals(!root, out.contains(home + "/script/root/root_installer.sh"), out);
    }

    @Test
    public void endsWhenPostinstallFails() throws Exception
    {
        Path tmp = Files.createDirectories(dir.resolve("tmp"));
        // src.dir names a directory with no payload, and build.file replaces the build script with
        // one whose postinstall target fails.
        Files.writeString(tmp.resolve("dm_build.properties"), "des.dir=" + dir.resolve("dm") + "\nsrc.dir=" + dir + "\n");
        Path build = Files.writeString(dir.resolve("build.xml"), "<project><target name=\"postinstall\"><fail/></target></project>");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.io.tmpdir=" + tmp,
            "-Dbuild.file=" + build, "-cp", System.getProperty("java.class.path"), MainApplication.class.getName(), "postinstall")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try
        {
            // Passes as long as the process exits within 60 seconds, whatever its exit code;
            // destroyForcibly in the finally block ends a child that hangs.
            assertTrue(p.waitFor(60, TimeUnit.SECONDS), "the installer did not exit");
        }
        finally
        {
            p.destroyForcibly();
        }
    }

    @Test
    public void refusesMissingArgumentOrProperties()
    {
        // Empty arguments are refused before any properties file is looked for.
        assertEquals(InstallErrorCode.ARGS_PARAM_ERROR, new MainApplication().installDMDBMS(new String[0]));
        String tmp = System.getProperty("java.io.tmpdir");
        // java.io.tmpdir is JVM-wide, so it is pointed at an empty directory where no
        // dm_build.properties exists and restored afterwards.
        System.setProperty("java.io.tmpdir", dir.toString());
        try
        {
            assertEquals(InstallErrorCode.PROP_PARAM_ERROR,
                new MainApplication().installDMDBMS(new String[] { "default" }));
        }
        finally
        {
            System.setProperty("java.io.tmpdir", tmp);
        }
    }

    @Test
    public void argumentsChooseComponentsToolsAndServices() throws Exception
    {
        touch("tool/manager", "tool/disql", "tool/dts", "tool/dbca.sh", "bin/DmAPService", "bin/DmJobMonitorService");
        // One argument: "service" enables every service, "client" every tool; unknown names drop out.
        assertEquals(List.of("client", "service"), comps("type:service|bogus|client"));
        // "service" ticks every service and "client" every tool.
        assertFalse(InstallMetaData.toolNameMap.containsValue(false)
            || InstallMetaData.serviceMap.containsValue(false));

        // With service:DmAPService|DmNone only DmAPService, the last of the four map entries,
        // stays on. DmNone is ignored, and no tools are on because client is not chosen.
        List<String> comps = comps("default|service", "service:DmAPService|DmNone");
        assertEquals("[false, false, false, true]", InstallMetaData.serviceMap.values().toString());
        assertFalse(InstallMetaData.toolNameMap.containsValue(true));
        InstallUtil.createMonService(comps, dir.toString(), null);
        // createMonService leaves only the chosen service's file in bin; DmJobMonitorService is
        // gone.
        assertEquals(Set.of("DmAPService"), Set.of(dir.resolve("bin").toFile().list()));

        // Without server, dbca.sh goes as well.
        InstallUtil.deleteExeForShortcut(comps("default|client", "tool:manager|disql"), dir.toString());
        // Only manager and disql are kept: dts goes because it was not chosen, and dbca.sh goes
        // because server is not a component.
        assertEquals(Set.of("disql", "manager"), Set.of(dir.resolve("tool").toFile().list()));

        // Even without "service" or "client", service: and tool: arguments set their entries: dts
        // is the third tool, and DmJobMonitorService and DmAPService are the second and fourth
        // services.
        comps("default", "service:DmAPService|DmJobMonitorService", "tool:dts");
        assertEquals("[false, false, true, false, false, false]", InstallMetaData.toolNameMap.values().toString());
        assertEquals("[false, true, false, true]", InstallMetaData.serviceMap.values().toString());
    }

    @Test
    public void recordsInstalledFilesForTheUninstaller() throws Exception
    {
        touch("doc/a.pdf", "doc/b.txt", "script/x.sh", "script/y.txt", "desktop/d.desktop", "uninstall/lib/x");
        // The spaced duplicate of tool/manager drops out.
        List<String> paths = new ArrayList<>(List.of("tool/manager", " tool/manager ", "bin"));
        String md5 = InstallUtil.createInstalledFilesRecord(dir.toString(), paths);
        // Expected order: the given paths, then doc/a.pdf, script/x.sh and the desktop files found
        // on disk, then fixed entries. doc/b.txt, script/y.txt and uninstall/lib/x are not listed.
        List<String> expected = new ArrayList<>(List.of("tool/manager", "bin", "doc/a.pdf", "script/x.sh",
            "desktop/d.desktop", "desktop/.directory", "drivers", "uninstall/lib/server.zip", "uninstall/files.data",
            "uninstall.sh"));
        if (!SystemUtil.isRoot())
        {
            // Index 6 puts the root script right after desktop/.directory and before drivers.
            expected.add(6, "script/root/root_installer.sh");
        }
        assertEquals(expected, paths);
        byte[] record = Files.readAllBytes(dir.resolve("uninstall/files.data"));
        String nl = SystemUtil.LINE_SEPARATOR;
        // files.data holds StringUtil.encrypt of the entries, each followed by the platform line
        // separator, and the returned value is the hex MD5 of those stored bytes.
        assertEquals(StringUtil.encrypt(String.join(nl, expected) + nl), new String(record));
        assertEquals(md5(record), md5);

        // The md5 passed in is stored as the files.data.md5 entry, as the first element of zip()
        // shows.
        ServerZipUtil.createServerZip(dir.toString(), List.of("default", "client", "manual", "postinstall"), md5);
        assertEquals(List.of(md5, "client", "doc", "samples"), zip());
        ServerZipUtil.createServerZip(dir.toString(), List.of("server", "gui", "drivers"), "");
        // An empty md5 gives an empty files.data.md5 entry.
        assertEquals(List.of("", "server", "client", "drivers", "samples"), zip());
    }

    @Test
    public void fillsDmSvcConf() throws Exception
    {
        Path conf = SystemUtil.isRoot() ? Path.of("/etc/dm_svc.conf") : dir.resolve("bin/dm_svc.conf");
        // Each row lists the locale, the time zone passed, the time zone written and the language
        // written; a blank time zone is written as 480.
        Object[][] cases = { { Locale.SIMPLIFIED_CHINESE, "-300", "-300", "CN" },
            { Locale.TAIWAN, "60", "60", "CNT_HK" }, { Locale.US, " ", "480", "EN" } };
        for (Object[] c : cases)
        {
            InstallUtil.createDmSvcConf((Locale) c[0], (String) c[1], dir.toString());
            assertEquals("TIME_ZONE=(" + c[2] + ")\nLANGUAGE=(" + c[3] + ")", Files.readString(conf).trim());
        }
    }

    /** Resets the maps as installDMDBMS does and returns the components getCompList picks. */
    private static List<String> comps(String... args)
    {
        // Fresh LinkedHashMaps in a fixed order make values().toString() positional; for example,
        // index 3 of serviceMap is DmAPService.
        InstallMetaData.serviceMap = new LinkedHashMap<>();
        InstallMetaData.toolNameMap = new LinkedHashMap<>();
        for (String s : "DmAuditMonitorService DmJobMonitorService DmInstanceMonitorService DmAPService".split(" "))
        {
            InstallMetaData.serviceMap.put(s, false);
        }
        for (String t : "manager monitor dts console analyzer disql".split(" "))
        {
            InstallMetaData.toolNameMap.put(t, false);
        }
        return new MainApplication().getCompList(args);
    }

    private void touch(String... files) throws Exception
    {
        for (String f : files)
        {
            Files.createDirectories(dir.resolve(f).getParent());
            Files.createFile(dir.resolve(f));
        }
    }

    /** The files.data.md5 entry, then the component names in server.xml (the entry names checked). */
    private List<String> zip() throws Exception
    {
        // The end-to-end test installs into dir/dm, while the unit tests write directly into dir.
        Path home = Files.exists(dir.resolve("dm")) ? dir.resolve("dm") : dir;
        try (ZipFile z = new ZipFile(home.resolve("uninstall/lib/server.zip").toFile()))
        {
            // Entry names and their order are fixed, so an extra or missing entry fails here.
            assertEquals("[files.data.md5, VERSION, server.xml]", z.stream().map(e -> e.getName()).toList().toString());
            List<String> result = new ArrayList<>(List.of(new String(z.getInputStream(z.getEntry("files.data.md5"))
                .readAllBytes())));
            // Collects each name="word" attribute of server.xml in order of appearance.
            Matcher m = Pattern.compile("name=\"(\\w+)\"")
                .matcher(new String(z.getInputStream(z.getEntry("server.xml")).readAllBytes()));
            while (m.find())
            {
                result.add(m.group(1));
            }
            return result;
        }
    }

    private static String md5(byte[] data) throws Exception
    {
        // Lowercase hex, the same form the installer returns and stores.
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
    }
}
