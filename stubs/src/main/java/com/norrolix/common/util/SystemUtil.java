// Stand-in for the maker's common library: facts about the OS, the user and file permissions.
package com.norrolix.common.util;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Locale;
import java.util.Set;

public class SystemUtil
{
    public static final String FILE_SEPARATOR = File.separator;
    public static final String LINE_SEPARATOR = System.lineSeparator();
    public static final int WINDOWS = 1;
    public static final int CURRENT_OS = getOS();
    public static final String CURRENT_OS_ENCODING = Charset.defaultCharset().name();
    public static final String CURRENT_OS_TMPDIR = System.getProperty("java.io.tmpdir");
    public static final String USER_LANGUAGE = System.getProperty("user.language", "");
    public static final Locale LOCALE_HK = new Locale("zh", "HK");

    private static Boolean root;

    // 1 Windows, 2 Linux, 3 Solaris, 4 AIX, 5 HP-UX, 6 FreeBSD, 7 macOS (anything else counts as Linux).
    public static int getOS()
    {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.US);
        if (name.startsWith("windows"))
        {
            return WINDOWS;
        }
        if (name.contains("sunos") || name.contains("solaris"))
        {
            return 3;
        }
        if (name.contains("aix"))
        {
            return 4;
        }
        if (name.contains("hp-ux"))
        {
            return 5;
        }
        if (name.contains("freebsd"))
        {
            return 6;
        }
        if (name.contains("mac"))
        {
            return 7;
        }
        return 2;
    }

    public static boolean isWindows()
    {
        return getOS() == WINDOWS;
    }

    // The Unixes other than Linux and macOS.
    public static boolean isUnix()
    {
        int os = getOS();
        return os >= 3 && os <= 6;
    }

    public static synchronized boolean isRoot()
    {
        if (root == null)
        {
            root = !isWindows() && ("root".equals(System.getProperty("user.name"))
                    || "0".equals(getFirstAnswer(new String[] { "id", "-u" })));
        }
        return root;
    }

    public static boolean isJvm64()
    {
        return "64".equals(System.getProperty("sun.arch.data.model")) || System.getProperty("os.arch", "").contains("64");
    }

    public static boolean isWindowsXP()
    {
        return isWindows() && System.getProperty("os.name").contains("XP");
    }

    public static boolean isWin2000()
    {
        return isWindows() && System.getProperty("os.name").contains("2000");
    }

    // "net session" only succeeds for an administrator.
    public static boolean isAdminForWindows()
    {
        return isWindows() && run(new String[] { "net", "session" }).isSuccess();
    }

    public static String getOSVersion()
    {
        return System.getProperty("os.version", "");
    }

    // The value of an environment variable named like "%WINDIR%" or "WINDIR"; "" when unset.
    public static String getWinEnv(String name)
    {
        return StringUtil.trimToEmpty(System.getenv(name.replace("%", "")));
    }

    public static boolean isZH(Locale locale)
    {
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static boolean isTraditionalChinese(Locale locale)
    {
        if (!isZH(locale))
        {
            return false;
        }
        String country = locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript());
    }

    // Parses "zh_CN"-style text (the JVM's locale when empty) into one the installer supports:
    // simplified Chinese, traditional Chinese as given, or US English. Callers pass keepAsWritten false.
    public static Locale getLocaleFromStr(String str, boolean keepAsWritten)
    {
        Locale locale = Locale.getDefault();
        String[] parts = StringUtil.trimToEmpty(str).split("[_-]");
        if (parts[0].length() > 0)
        {
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        if (isTraditionalChinese(locale))
        {
            return new Locale("zh", locale.getCountry().isEmpty() ? "TW" : locale.getCountry());
        }
        return isZH(locale) ? Locale.SIMPLIFIED_CHINESE : Locale.US;
    }

    public static void setDefaultLocale(Locale locale)
    {
        if (locale != null)
        {
            Locale.setDefault(locale);
        }
    }

    // "chs", "cht" or "en", as in the payload's license_<postfix>.txt.
    public static String getLanguagePostfixName(Locale locale)
    {
        if (isZH(locale))
        {
            return isTraditionalChinese(locale) ? "cht" : "chs";
        }
        return "en";
    }

    public static String getCurrentOSUserName()
    {
        return System.getProperty("user.name");
    }

    public static boolean chmodXXXToFile(File file, String mode)
    {
        return chmodXXXToFile(file, mode, false);
    }

    // mode as chmod takes it, e.g. "666" or "ug+s".
    public static boolean chmodXXXToFile(File file, String mode, boolean recursive)
    {
        return run(recursive ? new String[] { "chmod", "-R", mode, file.getPath() }
                : new String[] { "chmod", mode, file.getPath() }).isSuccess();
    }

    // ownerAndGroup is {owner} or {owner, group}; nothing is done when it is empty.
    public static boolean chownToFile(File file, String[] ownerAndGroup, boolean recursive)
    {
        if (ownerAndGroup == null || ownerAndGroup.length == 0 || StringUtil.isEmpty(ownerAndGroup[0]))
        {
            return false;
        }
        String owner = ownerAndGroup[0];
        if (ownerAndGroup.length > 1 && StringUtil.isNotEmpty(ownerAndGroup[1]))
        {
            owner += ":" + ownerAndGroup[1];
        }
        return run(recursive ? new String[] { "chown", "-R", owner, file.getPath() }
                : new String[] { "chown", owner, file.getPath() }).isSuccess();
    }

    // {owner, group} of the path; empty when it cannot be read.
    public static String[] getOwnerGroupPowerForLinux(String path)
    {
        PosixFileAttributes attributes = readAttributes(new File(path));
        if (attributes == null)
        {
            return new String[0];
        }
        return new String[] { attributes.owner().getName(), attributes.group().getName() };
    }

    // {owner, group} of the directory, or of its nearest existing parent; empty when unknown.
    public static String[] getOwnerGroupPowerOfDirForLinux(String path)
    {
        File dir = nearestExisting(path);
        return dir == null ? new String[0] : getOwnerGroupPowerForLinux(dir.getPath());
    }

    // Whether user (member of group) may write path, or create it in its nearest existing parent.
    public static boolean canWrite(String path, String user, String group)
    {
        File file = nearestExisting(path);
        if (file == null)
        {
            return false;
        }
        PosixFileAttributes attributes = readAttributes(file);
        if (attributes == null)
        {
            return FileUtil.canWrite(file);
        }
        Set<PosixFilePermission> permissions = attributes.permissions();
        if (attributes.owner().getName().equals(user))
        {
            return permissions.contains(PosixFilePermission.OWNER_WRITE);
        }
        if (attributes.group().getName().equals(group))
        {
            return permissions.contains(PosixFilePermission.GROUP_WRITE);
        }
        return permissions.contains(PosixFilePermission.OTHERS_WRITE);
    }

    // For root acting for user: true also when root would hand the path over by chown, i.e. an
    // empty directory (owner-writable) or a path root can still create.
    public static boolean canWriteWithChown(String path, String user, String group)
    {
        if (canWrite(path, user, group))
        {
            return true;
        }
        File file = new File(path);
        if (file.isDirectory())
        {
            String[] children = file.list();
            PosixFileAttributes attributes = readAttributes(file);
            return children != null && children.length == 0 && attributes != null
                    && attributes.permissions().contains(PosixFilePermission.OWNER_WRITE);
        }
        return !file.exists() && FileUtil.canWrite(file);
    }

    // Takes write permission on the bin directory's files away from group and others.
    public static boolean removeWritePermissionForBinFile(String binPath)
    {
        return !isWindows() && chmodXXXToFile(new File(binPath), "go-w", true);
    }

    // Lets every local user read and run what is in bin (the Users group, by its well-known SID).
    public static void changeBinDirPowerForWindows(String binPath) throws IOException
    {
        if (!isWindows())
        {
            return;
        }
        ProcessCallable.ProcessProcessor result = run(new String[] { "icacls", binPath, "/grant", "*S-1-5-32-545:(OI)(CI)RX", "/T" });
        if (!result.isSuccess())
        {
            throw new IOException(StringUtil.trimToEmpty(result.getErrorInfo() + result.getInfo()));
        }
    }

    // True when nothing can listen on the port here.
    public static boolean isPortUsed(int port)
    {
        try (ServerSocket socket = new ServerSocket(port))
        {
            return false;
        }
        catch (IOException e)
        {
            return true;
        }
    }

    // Free physical memory in KB.
    public static long getFreePhysicalMemorySize()
    {
        return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getFreeMemorySize() / 1024;
    }

    // First line the command prints, trimmed; "" when it prints nothing or cannot run.
    public static String getFirstAnswer(String[] command)
    {
        String info = run(command).getInfo();
        for (String line : info.split("\\R"))
        {
            if (!line.trim().isEmpty())
            {
                return line.trim();
            }
        }
        return "";
    }

    // Environment variable of the shared library search path.
    public static String getLibPathName()
    {
        switch (getOS())
        {
            case WINDOWS:
                return "PATH";
            case 4:
                return "LIBPATH";
            case 5:
                return "SHLIB_PATH";
            case 7:
                return "DYLD_LIBRARY_PATH";
            default:
                return "LD_LIBRARY_PATH";
        }
    }

    // bash where it sits in /bin (Linux, Solaris, macOS), the POSIX shell elsewhere.
    public static String getShellScriptHead(int osType)
    {
        return osType == 2 || osType == 3 || osType == 7 ? "#!/bin/bash" : "#!/bin/sh";
    }

    // Graphical file managers, best first.
    public static String[] getOpenExplorerCommands()
    {
        if (isWindows())
        {
            return new String[] { "explorer.exe" };
        }
        if (getOS() == 7)
        {
            return new String[] { "open" };
        }
        return new String[] { "nautilus", "dolphin", "caja", "nemo", "thunar", "pcmanfm", "dde-file-manager", "xdg-open" };
    }

    private static ProcessCallable.ProcessProcessor run(String[] command)
    {
        ProcessCallable.ProcessProcessor processor = new ProcessCallable.ProcessProcessor();
        try
        {
            new ProcessCallable(command, null, processor).call();
        }
        catch (Exception e)
        {
            // The failure is in the processor.
        }
        return processor;
    }

    private static File nearestExisting(String path)
    {
        File file = new File(StringUtil.trimToEmpty(path)).getAbsoluteFile();
        while (file != null && !file.exists())
        {
            file = file.getParentFile();
        }
        return file;
    }

    private static PosixFileAttributes readAttributes(File file)
    {
        try
        {
            return Files.readAttributes(file.toPath(), PosixFileAttributes.class);
        }
        catch (IOException | UnsupportedOperationException e)
        {
            return null;
        }
    }
}
