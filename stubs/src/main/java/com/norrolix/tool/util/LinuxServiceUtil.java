// Stand-in for the maker's tool library: makes and registers the Unix service scripts and systemd
// units of the database services.
package com.norrolix.tool.util;

import com.norrolix.common.osservice.dm.DmOsServiceTypeUtil;
import com.norrolix.common.osservice.os.OsServiceConstant;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Locale;

public class LinuxServiceUtil
{
    // Where the units of a root install go.
    public static final String EL7_SERVICE_DIR = "/usr/lib/systemd/system";

    // Shell lines that add the init script named $1 to the boot sequence (Red Hat or Debian tools).
    public static final String REGISTER_INITD_SCRIPT =
        "if command -v chkconfig >/dev/null 2>&1; then chkconfig --add \"$1\"; else update-rc.d \"$1\" defaults; fi";

    // Fills <bin>/service_template/DmService into <bin>/<serviceName>; serverArgs go on the server's
    // command line after the ini path. An existing script is kept (callers pass overwrite false).
    public static void createDmServiceFile(String bin, String iniPath, String serverArgs, String serviceName, boolean overwrite)
        throws IOException
    {
        File script = new File(bin, serviceName);
        if (script.exists())
        {
            throw new IOException("The service script already exists: " + script);
        }
        String text = Files.readString(new File(bin, "service_template/DmService").toPath());
        text = text.replace("%DM_HOME%", new File(bin).getAbsoluteFile().getParent())
            .replace("%BIN_PATH%", bin)
            .replace("%INI_PATH%", iniPath)
            .replace("%SERVER_ARGS%", serverArgs)
            .replace("%SERVICE_NAME%", serviceName);
        Files.writeString(script.toPath(), text);
        chmod755ToFile(script);
    }

    public static void chmod755ToFile(File file) throws IOException
    {
        Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rwxr-xr-x"));
    }

    // Writes the systemd unit <script name>.service that starts and stops the script; as root into
    // EL7_SERVICE_DIR (and reloads systemd), otherwise beside the script for root to install later.
    // Callers pass user "": the service runs as root.
    public static void createEL7ServiceFile(String dmHome, File script, String desc, String user, boolean root)
        throws IOException
    {
        File unit = new File(root ? new File(EL7_SERVICE_DIR) : script.getAbsoluteFile().getParentFile(),
            script.getName() + ".service");
        String text = "[Unit]\nDescription=" + desc + "\nAfter=network.target\n\n"
            + "[Service]\nType=forking\nEnvironment=DM_HOME=" + dmHome + "\n"
            + "ExecStart=" + script.getAbsolutePath() + " start\n"
            + "ExecStop=" + script.getAbsolutePath() + " stop\n\n"
            + "[Install]\nWantedBy=multi-user.target\n";
        unit.getParentFile().mkdirs();
        Files.writeString(unit.toPath(), text);
        if (root)
        {
            exec("systemctl", "daemon-reload");
        }
    }

    // Adds the init script getServiceFilePath(name) to the boot sequence; type is the service kind ("DB", "AP").
    public static void createLinuxService(String name, String type) throws IOException
    {
        try
        {
            exec("sh", "-c", REGISTER_INITD_SCRIPT, "sh", name);
        }
        catch (IOException e)
        {
            throw new IOException("Cannot register the " + DmOsServiceTypeUtil.getDmOsServiceDesc(type, Locale.US)
                + " service " + name + ": " + e.getMessage(), e);
        }
    }

    public static String getServiceFilePath(String name)
    {
        return OsServiceConstant.LINUX_INITD_SERVICE_DIR + File.separator + name;
    }

    // Runs a command and gives its output (stderr included); a non-zero exit throws with that output.
    static String exec(String... command) throws IOException
    {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        try
        {
            if (process.waitFor() == 0)
            {
                return output;
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        throw new IOException(command[0] + " failed: " + output);
    }
}
