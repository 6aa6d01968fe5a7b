/*
 * Tests AutoInstallXml.parseAutoInstallXml by writing a complete answer file whose defaults are
 * valid and placing the node under test in front of those defaults. The parser reads the first
 * node of a name, so a node placed in front replaces the default that follows it. Each failing
 * case compares the thrown message with the localized text for the expected key. Messages are
 * registered once before all tests so the parser and the fails helper resolve the same texts. The
 * temp directory comes from PlainDir so that its name and permissions pass the install path
 * checks.
 */
package com.norrolix.install.auto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.norrolix.common.i18n.Messages;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.AnnotatedElementContext;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.io.TempDirFactory;

public class AutoInstallXmlTest
{
    /**
     * Prefix of every parse error key. fails appends the key and formats it with args; for
     * example, port_node_range is formatted with PORT_NUM.
     */
    private static final String P = "install.new_auto_install.auto_install_xml.parse.";

    // A temp directory the path rules accept (letters and digits) and that dmdba can enter.
    static class PlainDir implements TempDirFactory
    {
        @Override
        public Path createTempDirectory(AnnotatedElementContext element, ExtensionContext context) throws IOException
        {
            // The prefix autoinstall plus the random digits appended by createTempDirectory keeps
            // the name to letters and digits. rwxr-xr-x lets other users enter and read the
            // directory.
            return Files.createTempDirectory("autoinstall", PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwxr-xr-x")));
        }
    }

    @TempDir(factory = PlainDir.class)
    Path dir;

    @BeforeAll
    static void messages()
    {
        // Must run before any parse so that parser errors and expected texts come from the same
        // bundle.
        Messages.registerResource("/com/norrolix/install/resource/i18n/messages");
    }

    // Parses a valid file with the given root and DB_PARAMS nodes in front (the first node of a name counts).
    private InstallParams parse(String root, String db) throws Exception
    {
        // Every call overwrites the same auto.xml, so each parse sees only its own nodes.
        Path file = dir.resolve("auto.xml");
        // Defaults are install path dir/dm, INIT_DB Y, data PATH dir/data and no service. Root
        // nodes go before INSTALL_PATH and db nodes before PATH, so a given node is read in place
        // of the default.
        Files.writeString(file, "<DATABASE><LANGUAGE>en</LANGUAGE>" + root + "<INSTALL_PATH>" + dir.resolve("dm")
            + "</INSTALL_PATH><INIT_DB>Y</INIT_DB><DB_PARAMS>" + db + "<PATH>" + dir.resolve("data")
            + "</PATH></DB_PARAMS><CREATE_DB_SERVICE>N</CREATE_DB_SERVICE></DATABASE>");
        return AutoInstallXml.parseAutoInstallXml(file.toFile());
    }

    private void fails(String root, String db, String key, Object... args)
    {
        // Any exception type is accepted; only its message must equal the formatted text, so a
        // failure under a different key still fails the assert.
        assertEquals(Messages.getMessage(P + key, args), assertThrows(Exception.class, () -> parse(root, db)).getMessage());
    }

    private static String logPaths(String... paths)
    {
        // For example, logPaths("a", "b") gives
        // <LOG_PATHS><LOG_PATH>a</LOG_PATH><LOG_PATH>b</LOG_PATH></LOG_PATHS>.
        return "<LOG_PATHS><LOG_PATH>" + String.join("</LOG_PATH><LOG_PATH>", paths) + "</LOG_PATH></LOG_PATHS>";
    }

    @Test
    public void paths() throws Exception
    {
        // A blank value counts as empty, and a relative install path is refused.
        fails("<INSTALL_PATH> </INSTALL_PATH>", "", "node_value_is_empty", "INSTALL_PATH");
        fails("<INSTALL_PATH>dm</INSTALL_PATH>", "", "install_path_node_is_illegal", "INSTALL_PATH");
        fails("", "<PATH></PATH>", "node_value_is_empty", "PATH");
        // A slash plus 256 letters gives a 257-character path, which is over the limit named by
        // the key.
        fails("", "<PATH>/" + "a".repeat(256) + "</PATH>", "node_path_value_256", "PATH");
        // Relative log paths are refused even when there are two of them.
        fails("", logPaths("a.log", "b.log"), "path_node_is_illegal", "LOG_PATH");
        // A trailing slash is dropped: dir + "/dm/" is read back as dir/dm.
        assertEquals(dir.resolve("dm").toString(), parse("<INSTALL_PATH>" + dir + "/dm/</INSTALL_PATH>", "").getInstallPath());
    }

    @Test
    public void numbersAndRanges() throws Exception
    {
        // Each value sits just outside its accepted range or is not a plain number; for example,
        // "8k" is refused as illegal rather than out of range.
        fails("", "<PAGE_SIZE>7</PAGE_SIZE>", "page_size_node_range", "PAGE_SIZE");
        fails("", "<PAGE_SIZE>8k</PAGE_SIZE>", "node_value_is_illegal", "PAGE_SIZE");
        fails("", "<EXTENT_SIZE>8</EXTENT_SIZE>", "extent_node_range", "EXTENT_SIZE");
        fails("", "<LOG_SIZE>2049</LOG_SIZE>", "log_size_node_range", "LOG_SIZE");
        fails("", "<PORT_NUM>65535</PORT_NUM>", "port_node_range", "PORT_NUM");
        fails("<INSTALL_TYPE>3</INSTALL_TYPE>", "", "install_type_node_error", "INSTALL_TYPE");
        // A port bound by this socket is reported as used while the socket stays open.
        try (ServerSocket socket = new ServerSocket(0))
        {
            fails("", "<PORT_NUM>" + socket.getLocalPort() + "</PORT_NUM>", "port_is_used", "PORT_NUM");
        }
        // Valid values are read back as ints in the order given.
        InitDBParams db = parse("", "<PAGE_SIZE>32</PAGE_SIZE><LOG_SIZE>256</LOG_SIZE><LENGTH_IN_CHAR>1</LENGTH_IN_CHAR>"
            + "<USE_NEW_HASH>0</USE_NEW_HASH>").getInitDBParams();
        assertEquals(List.of(32, 256, 1, 0), List.of(db.getPageSize(), db.getLogSize(), db.getLengthInChar(), db.getUseNewHash()));
    }

    @Test
    public void yesNoFlags() throws Exception
    {
        // "yes" is refused, while "n" is accepted further down, so the check is on the value
        // rather than its case.
        fails("<INIT_DB>yes</INIT_DB>", "", "y_n_empty_node_is_illegal", "INIT_DB");
        fails("", "<CASE_SENSITIVE>T</CASE_SENSITIVE>", "case_sensitive_node_range", "CASE_SENSITIVE");
        fails("<CREATE_DB_SERVICE></CREATE_DB_SERVICE>", "", "create_db_service_node_node_value_is_illegal", "CREATE_DB_SERVICE");
        // Creating a service needs root; then STARTUP_DB_SERVICE must be given.
        boolean root = "root".equals(System.getProperty("user.name"));
        fails("<CREATE_DB_SERVICE>Y</CREATE_DB_SERVICE>", "", root ? "create_db_service_node_node_value_is_illegal"
            : "create_db_service_not_root_error", root ? "STARTUP_DB_SERVICE" : "CREATE_DB_SERVICE");
        // CASE_SENSITIVE is kept as a string in the init parameter map.
        assertEquals("1", parse("", "<CASE_SENSITIVE>1</CASE_SENSITIVE>").getInitDBParams().getInitParamMap().get("CASE_SENSITIVE"));
        // With INIT_DB n the database nodes are not read.
        InstallParams params = parse("<INIT_DB>n</INIT_DB>", "<PAGE_SIZE>7</PAGE_SIZE>");
        assertFalse(params.isNeedInitDB());
        assertNull(params.getInitDBParams());
    }

    @Test
    public void passwords() throws Exception
    {
        // Eight digits are refused, while nine digits with surrounding spaces pass and come back
        // trimmed.
        fails("", "<SYSDBA_PWD>12345678</SYSDBA_PWD>", "password_node_range", "SYSDBA_PWD");
        // 49 characters is one over the 48 named by the key.
        fails("", "<USBKEY_PIN>" + "a".repeat(49) + "</USBKEY_PIN>", "node_char_value_48", "USBKEY_PIN");
        // SYSSSO_PWD is read only with a key of that server series.
        InitDBParams db = parse("", "<SYSDBA_PWD> 123456789 </SYSDBA_PWD><SYSSSO_PWD>x</SYSSSO_PWD>").getInitDBParams();
        // The getter returns SYSSSO rather than the given x.
        assertEquals(List.of("123456789", "SYSSSO"), List.of(db.getSysdbaPwd(), db.getSysssoPwd()));
    }

    @Test
    public void logPathCounts() throws Exception
    {
        String a = dir + "/a.log";
        String b = dir + "/b.log";
        // A single log path is too few, an empty second entry is illegal and a repeated path is
        // refused. One empty entry, however, yields an empty list.
        fails("", logPaths(a), "log_path_node_num", "LOG_PATH");
        fails("", logPaths(a, ""), "node_value_is_illegal", "LOG_PATH");
        fails("", logPaths(a, a), "log_path_same_value", "LOG_PATH");
        assertEquals(List.of(), parse("", logPaths("")).getInitDBParams().getLogPathList());
        assertEquals(List.of(a, b), parse("", logPaths(a, b)).getInitDBParams().getLogPathList());
    }

    @Test
    public void existingServerOrDataFile() throws Exception
    {
        Path data = Files.createDirectories(dir.resolve("data/NORROLIX"));
        Files.createFile(data.resolve("notes.txt"));
        // A file other than SYSTEM.DBF in the database directory does not block the parse.
        parse("", "");
        Files.createFile(data.resolve("SYSTEM.DBF"));
        // The message is formatted with the database directory name and the data path.
        fails("", "", "dbf_is_exist", "NORROLIX", dir.resolve("data").toString());
        // A different DB_NAME points at another directory, so the existing SYSTEM.DBF no longer
        // blocks.
        parse("", "<DB_NAME>OTHER</DB_NAME>");
        Path server = Files.createDirectories(dir.resolve("dm/bin")).resolve("dmserver");
        Files.createFile(server);
        fails("", "", "dmserver_is_exist", server.toString());
    }

    @Test
    public void existingServiceWithTheDefaultNameOrPort() throws Exception
    {
        // Only root creates services; the registered one runs the default instance name and port.
        assumeTrue("root".equals(System.getProperty("user.name")));
        // A fake dm.ini with the default instance name and port, referenced by an init script
        // through INI_PATH. The pid in the script name keeps it apart from real services.
        Path ini = Files.writeString(dir.resolve("dm.ini"), "INSTANCE_NAME = DMSERVER\nPORT_NUM = 5236\n");
        Path script = Files.writeString(Path.of("/etc/init.d/DmServiceT" + ProcessHandle.current().pid()), "INI_PATH=\"" + ini + "\"\n");
        try
        {
            // The default instance name clashes by service name. With another instance name, the
            // port still clashes.
            fails("<CREATE_DB_SERVICE>Y</CREATE_DB_SERVICE>", "", "exist_same_service_name", "DmServiceDMSERVER");
            fails("<CREATE_DB_SERVICE>Y</CREATE_DB_SERVICE>", "<INSTANCE_NAME>OTHER</INSTANCE_NAME>", "exist_same_port_num", "PORT_NUM");
        }
        finally
        {
            // The script lives in /etc/init.d, so it is removed even when an assertion fails.
            Files.delete(script);
        }
    }
}
