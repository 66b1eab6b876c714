/*
 * Encrypts files into an ear folder with the openssl command, which must be on the path. Checks
 * that EarUtils finds them and leaves everything in place for a wrong passphrase. For the right
 * passphrase it checks that the original bytes are written back and the envelopes removed.
 */
package com.valrinex.mobile.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EarUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] SALT = {0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef};

    /**
     * Encrypts with the openssl command and a fixed salt, so every run makes the same envelope.
     * Given -S, openssl leaves out the "Salted__" header and the salt, so they are written here.
     */
    private File seal(byte[] content, File envelope) throws Exception {
        File plain = tmp.newFile();
        File body = tmp.newFile();
        Files.write(plain.toPath(), content);
        // Uses aes-256-cbc with -pbkdf2 and the passphrase right phrase, the same one the test
        // later passes to decryptPath.
        Process openssl = new ProcessBuilder("openssl", "enc", "-aes-256-cbc", "-pbkdf2", "-S", "0123456789abcdef",
                "-pass", "pass:right phrase", "-in", plain.getPath(), "-out", body.getPath())
                .inheritIO().start();
        // inheritIO shows openssl's own errors; a nonzero exit fails the test before any envelope
        // is written.
        assertEquals(0, openssl.waitFor());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("Salted__".getBytes(StandardCharsets.US_ASCII));
        out.write(SALT);
        out.write(Files.readAllBytes(body.toPath()));
        Files.write(envelope.toPath(), out.toByteArray());
        return envelope;
    }

    @Test
    public void decryptsTheEnvelopesOfAFolder() throws Exception {
        File root = tmp.newFolder("download");
        File plain = new File(root, "plain.txt");
        Files.write(plain.toPath(), "not encrypted".getBytes(StandardCharsets.UTF_8));
        File ear = new File(root, "ear");
        assertTrue(ear.mkdir());
        byte[] text = "first file\n".getBytes(StandardCharsets.UTF_8);
        // 48 bytes is an exact multiple of the 16-byte AES block, so this envelope ends in a block
        // made entirely of padding; i * 7 wraps past 127 to negative byte values.
        byte[] block = new byte[48];
        for (int i = 0; i < block.length; i++) {
            block[i] = (byte) (i * 7);
        }
        // Envelope names add .aspera-env to the file name, and decryption writes the file without
        // that suffix.
        File textEnvelope = seal(text, new File(ear, "a.txt.aspera-env"));
        File blockEnvelope = seal(block, new File(ear, "b.bin.aspera-env"));

        assertTrue(EarUtils.fileIsEncryptedContent(textEnvelope.getPath()));
        // The envelopes sit in a subfolder, so a true result here shows that the root's subfolders
        // are searched.
        assertTrue(EarUtils.directoryHasEncryptedContent(root.getPath()));

        // A wrong passphrase returns 5 and changes nothing: both envelopes stay and no output file
        // appears.
        assertEquals(5, EarUtils.decryptPath(root.getPath(), "wrong phrase"));
        assertTrue(textEnvelope.exists() && blockEnvelope.exists());
        assertFalse(new File(ear, "a.txt").exists() || new File(ear, "b.bin").exists());

        assertEquals(0, EarUtils.decryptPath(root.getPath(), "right phrase"));
        assertArrayEquals(text, Files.readAllBytes(new File(ear, "a.txt").toPath()));
        assertArrayEquals(block, Files.readAllBytes(new File(ear, "b.bin").toPath()));
        assertFalse(textEnvelope.exists() || blockEnvelope.exists());
        assertTrue(plain.exists());
        assertFalse(EarUtils.directoryHasEncryptedContent(root.getPath()));
    }
}
