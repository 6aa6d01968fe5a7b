package com.norrolix.install.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class InstallPathUtilTest
{
    /** Runs a command's main and returns what it printed. */
    static String run(Runnable main)
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            main.run();
        }
        finally
        {
            System.setOut(old);
        }
        return out.toString().trim();
    }

    @Test
    public void pathDropsTrailingSlashesAndRefusesBadCharacters()
    {
        assertEquals("/opt/dm", run(() -> InstallPathUtil.main(new String[] { "path", "/opt/dm//" })));
        assertEquals("", run(() -> InstallPathUtil.main(new String[] { "path", "/opt/d*m" })));
        assertEquals("", run(() -> InstallPathUtil.main(new String[] { "path", "/opt/ dm" })));
    }
}
