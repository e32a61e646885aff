/*
 * Logs lines to logcat and keeps the most recent 200 in a shared list. flush writes that list,
 * oldest first, to a file under the app's storage folder and returns the file. log and error can
 * run on any thread, since only the synchronized keep and flush touch the list.
 */
package util.debug.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.AppSettings;

/**
 * The app's log: every line goes to logcat and to a short in-memory history, which flush()
 * writes to the crash log that the feedback mail attaches.
 */
public class DebugLog {
    public static String tag = "FotoCollage";
    public static String logName = "crash.log";
    private static final int maxLines = 200;
    private static final List<String> lines = new ArrayList<>();

    public static void log(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (builder.length() > 0) builder.append(' ');
            builder.append(part);
        }
        Log.d(tag, builder.toString());
        keep(builder.toString());
    }

    public static void error(String message) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null to Log.e.
        Log.e(tag, "" + message);
        keep("E " + message);
    }

    private static synchronized void keep(String line) {
        lines.add(line);
        // Dropping the oldest line keeps the history at maxLines, so the 201st line pushes out the
        // first.
        if (lines.size() > maxLines) lines.remove(0);
    }

    /**
     * Writes the kept lines to the crash log file and returns it.
     */
    public static synchronized File flush() {
        File file = new File(FileUtil.getStorageDir("").getAbsolutePath()
                + AppSettings.getFolderName() + ".log/" + logName);
        try {
            file.getParentFile().mkdirs();
            // The file is overwritten each time, not appended to. On any failure the path is still
            // returned, so the file may be missing or only partly written.
            FileOutputStream out = new FileOutputStream(file);
            for (String line : lines) {
                out.write((line + "\n").getBytes());
            }
            out.close();
        } catch (Exception e) {
            Log.e(tag, "flush failed: " + e.getMessage());
        }
        return file;
    }
}
