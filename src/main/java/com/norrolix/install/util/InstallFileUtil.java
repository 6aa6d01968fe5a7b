/*
 * Finds installer files whose extension starts with .ini, .desktop, .directory or .sh, either in a
 * whole directory tree or in one directory level, and reports a file's size. Each public list
 * method creates a new list and fills it through the private overload of the same name. The
 * extension is the text from the last dot onward and is tested by prefix, so ".shtml" also
 * matches.
 */
package com.norrolix.install.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InstallFileUtil
{
    /**
     * Searches to any depth. A missing path gives an empty list, and a plain file that matches
     * gives a list holding just that file.
     */
    public static List<File> getAllFileFromDir(File dirFile)
    {
        List<File> fileList = new ArrayList<File>();
        getAllFileFromDir(fileList, dirFile);
        return fileList;
    }
    
    /**
     * Size comes from available() on a freshly opened stream. Missing files and directories give
     * 0, and so does a failure to open or read.
     */
    public static long getFileSize(File file)
    {
        long size = 0;
        if (file.exists())
        {
            if (!file.isDirectory())
            {
                FileInputStream fis = null;
                try
                {
                    fis = new FileInputStream(file);
                    size = fis.available();
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    try
                    {
                        if(fis != null) fis.close();
                    }
                    catch(IOException e){}
                    
                }
            }
        }
        return size;
    }
    
    public static List<File> getFileFromDir(File dirFile)
    {
        List<File> fileList = new ArrayList<File>();
        getFileFromDir(fileList, dirFile);
        return fileList;
    }
    
    private static void getAllFileFromDir(List<File> fileList, File dirFile)
    {
        if (dirFile.exists())
        {
            if (dirFile.isDirectory())
            {
                // Recurses into every entry; only non-directory leaves are tested against the
                // extensions.
                for (File file : dirFile.listFiles())
                {
                    getAllFileFromDir(fileList, file);
                }
            }
            else
            {
                String fileName = dirFile.getName();
                // "start.sh" gives ".sh" and is kept; "dm.ini.bak" gives ".bak" and is dropped;
                // names without a dot are skipped.
                int dotIndex = fileName.lastIndexOf(".");
                if(dotIndex != -1)
                {
                    String fileType = fileName.substring(dotIndex, fileName.length());
                    boolean isNeedSign = (fileType.startsWith(".ini") || fileType.startsWith(".desktop") || fileType.startsWith(".directory") || fileType.startsWith(".sh"));
                    if (isNeedSign)
                    {
                        fileList.add(dirFile);
                    }
                }
            }
        }
    }
    
    /**
     * Looks at direct children only; subdirectories are neither searched nor added.
     */
    private static void getFileFromDir(List<File> fileList, File dirFile)
    {
        // listFiles() is null for a regular file or an unreadable directory.
        if (dirFile.exists() && dirFile.listFiles() != null)
        {
            for (File file : dirFile.listFiles())
            {
                if(file.isFile())
                {
                    String fileName = file.getName();
                    int dotIndex = fileName.lastIndexOf(".");
                    if(dotIndex != -1)
                    {
                        String fileType = fileName.substring(dotIndex, fileName.length());
                        boolean isNeedSign = (fileType.startsWith(".ini") || fileType.startsWith(".desktop") || fileType.startsWith(".directory") || fileType.startsWith(".sh"));
                        if (isNeedSign)
                        {
                            fileList.add(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Prints the single-level matches for a fixed directory path.
     */
    public static void main(String[] args)
    {
        List<File> files = InstallFileUtil.getFileFromDir(new File("c:/dmdbms7/tool"));
        System.out.println(files);
    }
}
