/*
 * Sends every message through one shared java.util.logging logger and can also copy that logger's
 * output to rotating files in a chosen directory. setFileLogging and getLogFiles share the static
 * state logDirectory and logFileHandler: getLogFiles returns an empty array until setFileLogging
 * has created a file handler. The severe, warning, info and debug shortcuts map to the matching
 * Level, with debug mapped to FINE.
 */
package com.valrinex.mobile;

import java.io.File;
import java.io.FileFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class Log {
    public static final Logger LOGGER = Logger.getLogger("com.valrinex.mobile");

    static final String logName = "aspera.android.log";
    static String logDirectory = null;
    static FileHandler logFileHandler = null;

    private static void log(Level level, String msg) {
        LOGGER.log(level, msg);
    }

    private static void log(Level level, String msg, Exception exception) {
        LOGGER.log(level, msg, exception);
    }

    public static void setFileLogging(final String path) {
        // A repeated call with the same directory, or with null while logging is already off,
        // returns below without reopening anything. For example, calling setFileLogging("/a")
        // twice keeps the first handler.
        boolean noChanges = (path == null && logDirectory == null) || (path != null && path.equals(logDirectory));
        boolean disableLogging = (path == null);
        boolean changeLoggingDir = (path != null && !path.equals(logDirectory));
        boolean shouldRemoveHandler = disableLogging || changeLoggingDir;

        if (noChanges) {
            return;
        }

        // The handler is removed before it is closed, so later records are not sent to a closed
        // handler. logDirectory is cleared here, so if the new handler fails, file logging stays
        // off.
        if (shouldRemoveHandler) {
            if (logFileHandler != null) {
                LOGGER.removeHandler(logFileHandler);
                logFileHandler.close();
            }
            logDirectory = null;
            logFileHandler = null;
        }

        if (disableLogging) {
            return;
        }

        // A record that carries a throwable is written as its message, a newline and the stack
        // trace, with no timestamp. Any other record gets a timestamp prefix.
        Formatter frmt = new Formatter() {
            @Override
            public String format(LogRecord record) {
                Throwable thrown = record.getThrown();
                if (thrown != null) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    sw.write(record.getMessage());
                    sw.write("\n");
                    thrown.printStackTrace(pw);
                    pw.flush();
                    return sw.toString();
                }

                return "[" + new Date() + "] " + record.getMessage() + "\n";
            }
        };

        try {
            // The files are capped at 1048576 bytes (1 MiB) each, and five files rotate, appending
            // to existing content. Because the count is above one, FileHandler adds a generation
            // suffix such as ".0".
            logFileHandler = new FileHandler(path + "/" + logName, 1048576, 5, true);
            logFileHandler.setFormatter(frmt);
            LOGGER.addHandler(logFileHandler);
            // logDirectory is set only after the handler is attached, so a failed open leaves it
            // null.
            logDirectory = path;
        } catch (Exception exc) {
            LOGGER.severe("Error initializing logging to file: " + exc);
        }
    }

    public static String getLogDirectory() {
        return logDirectory;
    }

    public static String[] getLogFiles() {
        if (logDirectory == null) {
            return new String[0];
        }

        File logDir = new File(logDirectory);

        File[] logs = logDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fname = file.getName();
                // Matching on the prefix picks up every rotated generation. Files ending in ".lck"
                // are FileHandler's lock files, so they are skipped.
                return fname.startsWith(logName) && !fname.endsWith(".lck");
            }
        });

        // listFiles returns null when the directory is missing or unreadable
        if (logs == null) {
            return new String[0];
        }

        String[] logPaths = new String[logs.length];
        int index = 0;
        for (File log : logs) {
            logPaths[index] = log.getAbsolutePath();
            ++index;
        }
        return logPaths;
    }

    public static void severe(String msg) {
        Log.log(Level.SEVERE, msg);

    }

    public static void severe(String msg, Exception exception) {
        Log.log(Level.SEVERE, msg, exception);
    }

    public static void warning(String msg) {
        Log.log(Level.WARNING, msg);
    }

    public static void info(String msg) {
        Log.log(Level.INFO, msg);
    }

    public static void debug(String msg) {
        Log.log(Level.FINE, msg);
    }

}
