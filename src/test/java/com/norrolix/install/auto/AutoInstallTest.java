/*
 * Runs the automatic installer in a separate JVM against generated XML answer files, then checks
 * its exit code and the files it leaves behind. The run helper builds the payload layout once per
 * temp directory and wraps the given XML in a DATABASE root with LANGUAGE en. It starts the
 * installer with this JVM's class path and source.dir and writes the combined output to out.txt,
 * which the assertions read back as their failure text. One test performs a full install and, as
 * root, checks the registered service. The other expects a distinct negative exit code for each
 * kind of bad input.
 */
package com.norrolix.install.auto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.tool.Globals;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class AutoInstallTest
{
    @TempDir(factory = AutoInstallXmlTest.PlainDir.class)
    Path dir;

    // Runs AutoInstall as a user does (payload in $DM_INSTALL_TMPDIR/DMInstall/source); gives its exit code.
    private int run(String xml, String... installFile) throws Exception
    {
        Path src = dir.resolve("src/DMInstall");
        // The layout is made only on the first call, because exitCodeNamesTheFailedStep calls run
        // several times on one directory and createSymbolicLink fails once the link exists.
        if (Files.notExists(src))
        {
            Files.createDirectories(src);
            Files.createSymbolicLink(src.resolve("source"), Path.of(System.getProperty("source.dir")).toAbsolutePath());
            Files.createDirectories(dir.resolve("tmp"));
        }
        // The child gets its own java.io.tmpdir inside dir, so installer temp files stay in the
        // test directory. It inherits source.dir and the class path so it can find the payload and
        // the installer classes.
        List<String> cmd = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-Djava.io.tmpdir=" + dir.resolve("tmp"), "-Dsource.dir=" + System.getProperty("source.dir"),
            "-cp", System.getProperty("java.class.path")));
        // With xml null no install.file property is written unless the caller passes one through
        // installFile, so the exit code shows how the installer handles a missing or unreadable
        // answer file.
        if (xml != null)
        {
            cmd.add("-Dinstall.file=" + Files.writeString(dir.resolve("auto.xml"), "<DATABASE><LANGUAGE>en</LANGUAGE>" + xml + "</DATABASE>"));
        }
        // The extra options are placed before the main class name, so the JVM reads them as system
        // properties rather than program arguments.
        cmd.addAll(List.of(installFile));
        cmd.add(AutoInstall.class.getName());
        ProcessBuilder builder = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile());
        // DM_INSTALL_TMPDIR names src, whose DMInstall/source link leads to the payload.
        builder.environment().put("DM_INSTALL_TMPDIR", dir.resolve("src").toString());
        // The byte cast turns an exit status of 0 to 255 into a signed value: 255 reads as -1 and
        // 253 as -3, which matches the negative codes asserted below.
        return (byte) builder.start().waitFor();
    }

    /**
     * Discards the output and returns the raw exit status; callers only compare it to 0 or ignore
     * it.
     */
    private static int exec(String... cmd) throws Exception
    {
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    }

    @Test
    public void installsInitialisesAndStartsTheService() throws Exception
    {
        // Only root creates services; systemd is not touched here.
        boolean service = "root".equals(System.getProperty("user.name")) && !Globals.IS_EL7;
        // The pid keeps names distinct across concurrent runs on one host; for example, pid 4242
        // gives the script DmServiceT4242.
        String name = "T" + ProcessHandle.current().pid();
        String script = "/etc/init.d/DmService" + name;
        Path data = dir.resolve("data");
        int port;
        // Port 0 asks the OS for a free port. The socket is closed before the install so the
        // installer can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        try
        {
            // The message argument is the installer's console output, so a failing assert shows
            // why the install stopped.
            assertEquals(0, run("<INSTALL_TYPE>1</INSTALL_TYPE><INSTALL_PATH>" + dir.resolve("dm") + "</INSTALL_PATH><INIT_DB>Y</INIT_DB>"
                + "<DB_PARAMS><PATH>" + data + "</PATH><INSTANCE_NAME>" + name + "</INSTANCE_NAME><PORT_NUM>" + port + "</PORT_NUM>"
                + "<LOG_PATHS><LOG_PATH>" + data + "/a.log</LOG_PATH><LOG_PATH>" + data + "/b.log</LOG_PATH></LOG_PATHS></DB_PARAMS>"
                + "<CREATE_DB_SERVICE>" + (service ? "Y" : "N") + "</CREATE_DB_SERVICE><STARTUP_DB_SERVICE>Y</STARTUP_DB_SERVICE>"),
                Files.readString(dir.resolve("out.txt")));
            String ini = Files.readString(data.resolve("NORROLIX/dm.ini"));
            assertTrue(ini.contains("PORT_NUM = " + port) && ini.contains("LOG_PATH = " + data + "/a.log")
                && ini.contains("LOG_PATH = " + data + "/b.log"), ini);
            if (service)
            {
                assertEquals(0, exec(script, "status")); // its start ran: the server runs
            }
        }
        finally
        {
            // Runs even when an assertion fails, but only if the init script exists: it stops the
            // server, removes its rc links and deletes the script. The exit codes of these steps
            // are ignored.
            if (service && Files.exists(Path.of(script)))
            {
                exec(script, "stop");
                exec("update-rc.d", "-f", "DmService" + name, "remove");
                Files.delete(Path.of(script));
            }
        }
    }

    @Test
    public void exitCodeNamesTheFailedStep() throws Exception
    {
        // No answer file gives -1, a property naming a missing file gives -3, and an empty
        // INSTALL_PATH gives -4 with the node named in the output.
        assertEquals(-1, run(null));
        assertEquals(-3, run(null, "-Dinstall.file=" + dir.resolve("none.xml")));
        assertEquals(-4, run("<INSTALL_PATH></INSTALL_PATH><INIT_DB>N</INIT_DB>"));
        assertTrue(Files.readString(dir.resolve("out.txt")).contains("INSTALL_PATH"));
        // A subdirectory in dm makes the install directory non-empty, and the run is expected to
        // end with -9.
        Files.createDirectories(dir.resolve("dm/old"));
        assertEquals(-9, run("<INSTALL_PATH>" + dir.resolve("dm") + "</INSTALL_PATH><INIT_DB>N</INIT_DB>"));
    }
}
