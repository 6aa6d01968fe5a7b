/*
 * Runs InstallLicReadDll in a child JVM on a path and checks its exit code and output. A .key file
 * holding arbitrary text exits 0 with seven mostly empty lines, while a missing file or an
 * extension that is not lowercase exits 255 with a localized error naming the path.
 */
package com.norrolix.install.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norrolix.common.i18n.Messages;

public class InstallLicReadDllTest
{
    @TempDir
    File tmp;

    /**
     * Passes the class name and path to exec and gets {exit code, stdout, stderr}.
     */
    String[] read(String path) throws Exception
    {
        return InstallPathUtilTest.exec(tmp, InstallLicReadDll.class.getName(), path);
    }

    @Test
    public void keyFileIsReadButTheReaderAcceptsNoKey() throws Exception
    {
        File key = new File(tmp, "dm.key");
        Files.writeString(key.toPath(), "not a licence");
        String[] result = read(key.getPath());
        assertEquals("0", result[0]);
        // Nothing is read: the expiry date, customer and user counts come out empty.
        String[] lines = result[1].split("\n", -1);
        assertEquals(7, lines.length);
        assertEquals("", lines[0]);
        assertEquals("", lines[3] + lines[4] + lines[5]);
    }

    @Test
    public void missingFileOrOtherExtensionIsAnError() throws Exception
    {
        // Registers the same bundle in this JVM so getMessage yields the text the child prints.
        Messages.registerResource("/com/norrolix/install/resource/i18n/messages", InstallLicReadDll.class);
        String missing = new File(tmp, "none.key").getPath();
        String[] result = read(missing);
        assertEquals("255", result[0]);
        assertEquals("error\n" + Messages.getMessage("install.installlicreaddll.file.exist.error", missing), result[1].trim());
        // The extension is compared case-sensitively.
        File upper = new File(tmp, "dm.KEY");
        Files.writeString(upper.toPath(), "x");
        result = read(upper.getPath());
        assertEquals("255", result[0]);
        assertEquals("error\n" + Messages.getMessage("install.installlicreaddll.file.name.error", upper.getPath()), result[1].trim());
    }
}
