package info.zalvirex.mobile.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Wraps android.util.Log. After initDefaultLog every line also goes to a log file in the given
 * directory, and writeLog() packs that file into log.gz in the storage directory, the file the
 * feedback screen sends.
 */
public final class Log {

    private static final String LOG_FILE_NAME = "log.txt";
    private static final String LOG_ARCHIVE_NAME = "log.gz";
    private static final String TIME_TAG = "TimeLog";

    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private static File logFile;

    private Log() {
    }

    /**
     * Starts the log file in dir, beginning with message. Until this runs, lines go only to
     * android.util.Log.
     */
    public static synchronized void initDefaultLog(String message, File dir) {
        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
            logFile = new File(dir, LOG_FILE_NAME);
        }
        i(Log.class.getSimpleName(), message);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
        append("D", tag, msg, null);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
        append("I", tag, msg, null);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
        append("W", tag, msg, null);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
        append("E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
        append("E", tag, msg, tr);
    }

    /**
     * Debug line stamped with the current time in milliseconds and the calling thread, for
     * following the order of concurrent steps (token refresh).
     */
    public static void timeLog(String msg) {
        d(TIME_TAG, System.currentTimeMillis() + " [" + Thread.currentThread().getName() + "] " + msg);
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * Packs the log file into log.gz in the storage directory and returns it, or null when there
     * is no log yet or the archive can't be written.
     */
    public static synchronized File writeLog() {
        if (logFile == null || !logFile.exists()) {
            return null;
        }
        File dir = new File(Utils.getStorageDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File archive = new File(dir, LOG_ARCHIVE_NAME);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(logFile);
            out = new GZIPOutputStream(new FileOutputStream(archive));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            out = null;
            return archive;
        } catch (IOException e) {
            android.util.Log.e(Log.class.getSimpleName(), "Can't write " + archive, e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static synchronized void append(String level, String tag, String msg, Throwable tr) {
        if (logFile == null) {
            return;
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(logFile, true));
            writer.print(DATE_FORMAT.format(new Date()));
            writer.print(' ');
            writer.print(level);
            writer.print('/');
            writer.print(tag);
            writer.print(": ");
            writer.println(msg);
            if (tr != null) {
                writer.println(android.util.Log.getStackTraceString(tr));
            }
        } catch (IOException e) {
            android.util.Log.e(Log.class.getSimpleName(), "Can't append to " + logFile, e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
