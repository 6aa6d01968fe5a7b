// Stand-in for the maker's common library: free disk space.
package com.norrolix.common.util;

import java.io.File;

public class DiskUtil
{
    // Usable bytes on the partition of path, or of its nearest existing parent; 0 if none exists.
    public static long getFreeSpaceSize(String path)
    {
        File file = new File(StringUtil.trimToEmpty(path)).getAbsoluteFile();
        while (file != null && !file.exists())
        {
            file = file.getParentFile();
        }
        return file == null ? 0 : file.getUsableSpace();
    }
}
