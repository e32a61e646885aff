/*
 * Sends analytics events and messages to DebugLog and builds the app's folder path from its
 * package name.
 */
package midatix.github.com.base_libs.Utils;

import app.shop.FileUtil;
import util.debug.log.DebugLog;

/**
 * The app's analytics: events and messages are handed on to the log.
 */
public class AppSettings {

    /**
     * The app's folder inside the storage root, with a slash on each side.
     */
    public static String getFolderName() {
        // AppUtils.applicationContext must already be set before this is called, or getPackageName
        // throws a NullPointerException.
        return "/" + FileUtil.folderName(AppUtils.applicationContext.getPackageName()) + "/";
    }

    public void logEvent(String event) {
        DebugLog.log("[event]", event);
    }

    public void logEvent(String category, String label) {
        // The category and label are joined with one space, so ("share", "png") is logged as the
        // event "share png".
        logEvent(category + " " + label);
    }

    public void logMessage(String message) {
        DebugLog.log(message);
    }
}
