// Stand-in for the maker's common library: file reading, writing and tree operations.
package com.norrolix.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class FileUtil
{
    public static String readText(File file, String encoding) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), charset(encoding));
    }

    public static List<String> readLines(File file, String encoding) throws IOException
    {
        return Files.readAllLines(file.toPath(), charset(encoding));
    }

    // Replaces the file's content, creating missing parent directories.
    public static void writeText(File file, String text, String encoding) throws IOException
    {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null)
        {
            parent.mkdirs();
        }
        Files.write(file.toPath(), text.getBytes(charset(encoding)));
    }

    // The encoding a text file is in: from its byte order mark, else UTF-8 when its bytes are
    // valid UTF-8, else the OS encoding (GBK when the OS one is UTF-8 as well).
    public static String getFileEncode(File file)
    {
        byte[] bytes;
        try
        {
            bytes = Files.readAllBytes(file.toPath());
        }
        catch (IOException e)
        {
            return SystemUtil.CURRENT_OS_ENCODING;
        }
        if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff)
        {
            return "UTF-16BE";
        }
        if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xfe)
        {
            return "UTF-16LE";
        }
        try
        {
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return "UTF-8";
        }
        catch (CharacterCodingException e)
        {
            return Charset.forName(SystemUtil.CURRENT_OS_ENCODING).equals(StandardCharsets.UTF_8) ? "GBK" : SystemUtil.CURRENT_OS_ENCODING;
        }
    }

    public static boolean canWrite(String path)
    {
        return canWrite(new File(path));
    }

    // Whether the path, or where it does not exist yet its nearest existing parent, is writable.
    public static boolean canWrite(File file)
    {
        File existing = file.getAbsoluteFile();
        while (existing != null && !existing.exists())
        {
            existing = existing.getParentFile();
        }
        return existing != null && Files.isWritable(existing.toPath());
    }

    // Moves (renames, or copies and deletes across file systems) over any existing target.
    public static void move(File source, File target) throws IOException
    {
        Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    // Copies a file into a directory, keeping its name.
    public static void copy(File source, File dir) throws IOException
    {
        dir.mkdirs();
        Files.copy(source.toPath(), new File(dir, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static boolean delete(String path)
    {
        return delete(new File(path));
    }

    // Deletes a file or a whole directory tree.
    public static boolean delete(File file)
    {
        File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                delete(child);
            }
        }
        return file.delete();
    }

    // Text after the last '.' of the file name, "" when there is none.
    public static String getFileExtension(String path)
    {
        String name = new File(path).getName();
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index + 1);
    }

    public static String getFileNameWithoutExtension(String path)
    {
        String name = new File(path).getName();
        int index = name.lastIndexOf('.');
        return index < 0 ? name : name.substring(0, index);
    }

    // Creates the directories and hands every one it created to user:group.
    public static boolean mkdirs(String path, String user, String group)
    {
        File top = new File(path).getAbsoluteFile();
        while (top.getParentFile() != null && !top.getParentFile().exists())
        {
            top = top.getParentFile();
        }
        if (!new File(path).mkdirs())
        {
            return false;
        }
        return SystemUtil.chownToFile(top, new String[] { user, group }, true);
    }

    // Bytes of a file, or of all files in a directory tree.
    public static long getFileSize(File file)
    {
        File[] children = file.listFiles();
        if (children == null)
        {
            return file.length();
        }
        long size = 0;
        for (File child : children)
        {
            size += getFileSize(child);
        }
        return size;
    }

    private static Charset charset(String encoding)
    {
        return StringUtil.isEmpty(encoding) ? Charset.defaultCharset() : Charset.forName(encoding);
    }
}
