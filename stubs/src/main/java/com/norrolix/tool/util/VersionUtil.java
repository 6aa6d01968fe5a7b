// Stand-in for the maker's tool library: the product version, read from the VERSION entry of the
// payload's uninstall/lib/server.zip (the layout ServerZipUtil writes into the install).
package com.norrolix.tool.util;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class VersionUtil
{
    // The first line of the VERSION content, e.g. "V8"; "" when there is none.
    public static String getShowVersion()
    {
        return getVersionFileContentFromServerZip().trim().split("\\R", 2)[0].trim();
    }

    // The whole VERSION entry of <source.dir>/uninstall/lib/server.zip; "" when it cannot be read.
    public static String getVersionFileContentFromServerZip()
    {
        File zip = new File(System.getProperty("source.dir"), "uninstall/lib/server.zip");
        try (ZipFile zipFile = new ZipFile(zip))
        {
            ZipEntry entry = zipFile.getEntry("VERSION");
            return entry == null ? "" : new String(zipFile.getInputStream(entry).readAllBytes());
        }
        catch (IOException e)
        {
            return "";
        }
    }
}
