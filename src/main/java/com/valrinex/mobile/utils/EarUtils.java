/*
 * Finds and decrypts files ending in .aspera-env, walking directories recursively. Decryption
 * calls Faspapi.unprotect on each such file and writes the output to the same path without the
 * 11-character suffix. It stops at the first failure and returns that code.
 */
package com.valrinex.mobile.utils;

import com.valrinex.mobile.core.Faspapi;

import java.io.File;

public class EarUtils {

    /**
     * Returns true at the first encrypted file found anywhere below the path and stops the walk
     * there; an empty directory returns false.
     */
    public static boolean directoryHasEncryptedContent(String directoryPath) {
        File directory = new File(directoryPath);
        String[] files = directory.list();
        boolean has_ear_flag = false;
        // list() returns null when the path is missing, not a directory or unreadable.
        if (files == null) {
            return false;
        }
        for (String filePath : files) {
            File full_file = new File(directoryPath, filePath);
            String full_path = full_file.getAbsolutePath();
            if (full_file.isDirectory()) {
                // Each entry overwrites the flag, so the break on true is what keeps an earlier
                // hit from being lost.
                has_ear_flag = directoryHasEncryptedContent(full_path);
            } else {
                has_ear_flag = fileIsEncryptedContent(full_path);
            }
            if (has_ear_flag) {
                break;
            }
        }
        return has_ear_flag;
    }

    /**
     * A file counts as encrypted only while its decrypted twin is missing. For a/b.txt.aspera-env
     * it checks a/b.txt, and once that file exists the envelope is no longer reported.
     */
    public static boolean fileIsEncryptedContent(String filePath) {
        if (filePath.endsWith(".aspera-env")) {

            // 11 is the length of ".aspera-env", so exactly the suffix is cut off.
            String decrypted_path = filePath.substring(0, filePath.length() - 11);
            File decrypted_file = new File(decrypted_path);
            return !decrypted_file.exists();

        }
        return false;
    }

    /**
     * Chooses by whether the path is a directory at call time; anything else, including a missing
     * path, goes to decryptFile.
     */
    public static int decryptPath(String path, String passphrase) {
        File file = new File(path);
        int rc;
        if (file.isDirectory()) {
            rc = decryptDirectory(path, passphrase);
        } else {
            rc = decryptFile(path, passphrase);
        }
        return rc;
    }

    private static int decryptFile(String inputPath, String passphrase) {
        int rc;
        // Strips the last 11 characters without checking them; decryptDirectory only calls this
        // for names ending in .aspera-env.
        String outputPath = inputPath.substring(0, inputPath.length() - 11);
        rc = Faspapi.unprotect(inputPath, outputPath, passphrase);
        // The envelope is deleted only after unprotect succeeds, so a failed file keeps its
        // encrypted copy.
        if (rc == Faspapi.FASPAPI_UNPROTECT_SUCCESS) {
            File input = new File(inputPath);
            input.delete();
        }
        return rc;
    }

    private static int decryptDirectory(String directoryPath, String passphrase) {
        File directory = new File(directoryPath);
        String[] files = directory.list();
        int rc = Faspapi.FASPAPI_UNPROTECT_SUCCESS;
        if (files == null) {
            // An unlistable directory is reported with the same code as a file that fails to open.
            return Faspapi.FASPAPI_UNPROTECT_OPEN_FAILED;
        }
        for (String filePath : files) {
            File full_file = new File(directoryPath, filePath);
            String full_path = full_file.getAbsolutePath();
            // Plain files without the suffix are skipped and leave rc unchanged, so a directory
            // with nothing to decrypt returns success.
            if (full_file.isDirectory() || filePath.endsWith(".aspera-env")) {
                if (full_file.isDirectory()) {
                    rc = decryptDirectory(full_path, passphrase);
                } else {
                    rc = decryptFile(full_path, passphrase);
                }
                if (rc != Faspapi.FASPAPI_UNPROTECT_SUCCESS) {
                    break;
                }
            }
        }
        return rc;
    }
}
