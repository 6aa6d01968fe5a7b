// Stand-in for the maker's common library: file digests.
package com.norrolix.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil
{
    // Lower-case hex digest of the file's bytes, e.g. algorithm "MD5".
    public static String getDigest(String algorithm, File file) throws IOException, NoSuchAlgorithmException
    {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        try (InputStream in = Files.newInputStream(file.toPath()))
        {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest())
        {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
