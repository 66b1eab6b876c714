/*
 * Checks that file logging writes to a numbered file in the chosen folder with a lock file beside
 * it, that getLogFiles lists the log but not the lock, and that turning logging off stops both.
 */
package com.valrinex.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileLoggingWritesTheLogAndListsItWithoutTheLock() throws Exception {
        File dir = tmp.newFolder("logs");
        Log.setFileLogging(dir.getPath());
        try {
            Log.info("first message");
            assertTrue(new File(dir, "aspera.android.log.0.lck").exists());

            String[] files = Log.getLogFiles();
            assertEquals(1, files.length);
            assertEquals(new File(dir, "aspera.android.log.0").getAbsolutePath(), files[0]);
            String content = new String(Files.readAllBytes(Paths.get(files[0])), StandardCharsets.UTF_8);
            // Each record ends with a bracketed prefix, then the message and a newline.
            assertTrue(content.endsWith("] first message\n"));
        } finally {
            // Runs in finally so that a failure does not leave file logging pointed at the
            // temporary folder for other tests.
            Log.setFileLogging(null);
        }

        assertNull(Log.getLogDirectory());
        assertArrayEquals(new String[0], Log.getLogFiles());
        Log.info("second message");
        // The old file is read again to show that nothing was appended once logging was off.
        String content = new String(Files.readAllBytes(new File(dir, "aspera.android.log.0").toPath()),
                StandardCharsets.UTF_8);
        assertFalse(content.contains("second message"));
    }
}
