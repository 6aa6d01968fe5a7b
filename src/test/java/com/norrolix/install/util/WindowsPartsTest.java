package com.norrolix.install.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norrolix.common.i18n.Messages;
import com.norrolix.install.ui.InstallMetaData;

/** The Windows-only steps, as far as they run where there is no Windows. */
public class WindowsPartsTest
{
    /** ComponentFilesSize reads ./template/windows/test/build.xml, so it runs in its own working directory. */
    public static void main(String[] targets)
    {
        // The per-target lines come from ComponentFilesSize. Only the total is printed here.
        System.out.println("total:" + new ComponentFilesSize().getStrSize(new Vector<>(Arrays.asList(targets))));
    }

    @Test
    public void componentFilesSizeSumsTheCopyTasks(@TempDir File dir) throws Exception
    {
        Path root = dir.toPath();
        Files.createDirectories(root.resolve("template/windows/test"));
        Files.createDirectories(root.resolve("src/bin/sub"));
        Files.write(root.resolve("src/bin/a.dll"), new byte[1000]);
        Files.write(root.resolve("src/bin/sub/b.dll"), new byte[300]);
        Files.write(root.resolve("src/bin/c.txt"), new byte[50]);
        Files.write(root.resolve("src/one.ini"), new byte[7]);
        // For server, src/bin holds 1000 + 300 + 50 = 1350, plus 7 for one.ini, giving 1357; mkdir
        // adds nothing. For drivers, only a.dll counts, giving 1000. 1357 + 1000 = 2357.
        Files.writeString(root.resolve("template/windows/test/build.xml"), "<project name='t'>"
            + "<target name='server'><copy todir='x'><fileset dir='src/bin'/></copy><copy file='src/one.ini' todir='x'/>"
            + "<mkdir dir='x'/></target>"
            + "<target name='drivers'><copy todir='x'><fileset dir='src/bin' includes='*.dll'/><mapper type='flatten'/></copy></target></project>");
        // The working directory is dir, so the relative template path and src paths resolve inside
        // it.
        String[] result = InstallPathUtilTest.exec(dir, WindowsPartsTest.class.getName(), "server", "drivers");
        // A fileset with includes counts only that extension, and only directly in its directory.
        assertEquals("server:1357\ndrivers:1000\ntotal:2357", result[1].trim(), result[2]);
    }

    @Test
    public void providerEntriesGoIntoMachineConfigOnce(@TempDir Path dir) throws Exception
    {
        Path config = dir.resolve("machine.config");
        // The config already holds an Odbc entry and a lowercase-named "dm data provider" entry
        // with invariant "old".
        Files.writeString(config, "<configuration>\n  <system.data>\n    <DbProviderFactories>\n"
            + "      <add name='Odbc Data Provider' invariant='System.Data.Odbc'/>\n      <add name='dm data provider' invariant='old'/>\n"
            + "    </DbProviderFactories>\n  </system.data>\n</configuration>\n");
        // gacutil is not there: Version and PublicKeyToken stay "null", as the code says.
        DmProviderInstallUtil.addNetXMLNodeForEFDmProvider(dir.toString(), config.toString());
        // A second call must not add entries. Odbc plus one DM entry and one EF entry make 3, and
        // the old entry is gone.
        DmProviderInstallUtil.addNetXMLNodeForEFDmProvider(dir.toString(), config.toString());
        String text = Files.readString(config);
        assertEquals(3, text.split("<add ").length - 1);
        assertFalse(text.contains("'old'") || text.contains("\"old\""));
        assertTrue(text.contains("name=\"DM Data Provider\" type=\"Dm.DmClientFactory, DmProvider, Version=null, Culture=neutral, PublicKeyToken=null\""));
        assertTrue(text.contains("invariant=\"EFDmProvider\" name=\"EF Dm Data Provider\""));
        // Rewriting adds no blank lines.
        assertFalse(text.matches("(?s).*\n\\s*\n.*"), text);
        // Without Windows and gacutil the install ends unverified.
        assertFalse(DmProviderInstallUtil.installEFDmProvider(dir.toString()));
        // The scripts quote gacutil's path, which may hold spaces.
        Files.createDirectories(dir.resolve("te st/bin"));
        DmProviderInstallUtil.createEDFScript(dir + "/te st");
        assertTrue(Files.readString(dir.resolve("te st/bin/EFDmProvider_Install.bat"))
            .startsWith("\"" + dir + "/te st/bin/gacutil.exe\"  /if DmProvider.dll"));
    }

    @Test
    public void shortcutsAreTriedForTheChosenComponentsAndTools(@TempDir Path dir) throws Exception
    {
        // The installer registers its messages at start; the log names each link's target.
        Messages.registerResource("/com/norrolix/install/resource/i18n/messages", ShortcutUtil.class);
        // The static map is replaced for this test and restored in finally. "dts" is false, so it
        // must get no link.
        Map<String, Boolean> old = InstallMetaData.toolNameMap;
        InstallMetaData.toolNameMap = new LinkedHashMap<>(Map.of("manager", true, "dts", false, "disql", true));
        Files.createDirectories(dir.resolve("dm/doc"));
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Link failures are logged to stderr, which is captured here to check which targets were
        // tried.
        System.setErr(new PrintStream(log, true));
        try
        {
            ShortcutUtil.createShortCutForWindows(Arrays.asList("server", "client", "manual"), dir.resolve("links").toString(),
                dir.resolve("dm").toString());
        }
        finally
        {
            System.setErr(err);
            InstallMetaData.toolNameMap = old;
        }
        // The folder is made; mslinks takes only a drive root such as C:\ as the target's root, so here
        // each link fails and is logged.
        assertTrue(Files.isDirectory(dir.resolve("links")));
        String text = log.toString();
        // The server, client and manual choices plus the enabled tools account for these targets.
        // Each one ends with "." in the log message.
        for (String target : new String[] { "tool\\dbca.exe.", "tool\\dmservice.exe.", "tool\\manager.exe.", "bin\\disql.exe.", "of doc." })
        {
            assertTrue(text.contains(target), target + " in " + text);
        }
        assertFalse(text.contains("dts.exe"));
    }
}
