/*
 * Provides the two runners the other classes share and checks InstallPathUtil's path, write and
 * space operations. run captures a main method's stdout inside this JVM; exec starts a fresh JVM
 * with the current java binary and classpath.
 */
package com.norrolix.install.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class InstallPathUtilTest
{
    /** Runs a command's main and returns what it printed. */
    static String run(Runnable main)
    {
        // System.out is JVM-wide, so the old stream is restored in finally even when main throws.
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
        // Trimming drops println's trailing newline, so no output compares as "".
        return out.toString().trim();
    }

    /** Runs java with args (options, class, arguments) in its own JVM in dir: {exit code, stdout, stderr}. */
    public static String[] exec(File dir, String... args) throws Exception
    {
        // The child uses this JVM's java binary and classpath, and its java.io.tmpdir is set to
        // dir.
        List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-Djava.io.tmpdir=" + dir, "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(args));
        // Stderr goes to a file, so reading stdout to its end cannot stall on a full stderr pipe;
        // each call overwrites stderr.txt in dir.
        File err = new File(dir, "stderr.txt");
        Process p = new ProcessBuilder(cmd).directory(dir).redirectError(err).start();
        // Stdout is read to its end before waitFor, so the child never blocks on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        return new String[] { String.valueOf(p.waitFor()), out, Files.readString(err.toPath()) };
    }

    @Test
    public void pathDropsTrailingSlashesAndRefusesBadCharacters()
    {
        // Trailing slashes are removed; a path with * or a space prints nothing.
        assertEquals("/opt/dm", run(() -> InstallPathUtil.main(new String[] { "path", "/opt/dm//" })));
        assertEquals("", run(() -> InstallPathUtil.main(new String[] { "path", "/opt/d*m" })));
        assertEquals("", run(() -> InstallPathUtil.main(new String[] { "path", "/opt/ dm" })));
    }

    @Test
    public void writeAndSpaceLookAtTheNearestExistingDirectory(@TempDir Path tmp)
    {
        String deeper = tmp.resolve("dm/new").toString();
        // dm/new does not exist yet, so write and space use the nearest existing ancestor, tmp; a
        // relative path with no existing ancestor comes back unchanged.
        assertEquals("true", run(() -> InstallPathUtil.main(new String[] { "write", deeper })));
        assertEquals(tmp.toString(), run(() -> InstallPathUtil.main(new String[] { "space", deeper })));
        assertEquals("nowhere/x", run(() -> InstallPathUtil.main(new String[] { "space", "nowhere/x" })));
    }
}
