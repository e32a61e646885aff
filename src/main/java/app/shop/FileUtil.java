/*
 * Static helpers for storage folders and network state. All of them work through
 * AppUtils.applicationContext, which must be set before any call.
 */
package app.shop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * The app's storage folders: every folder lives under one storage root, the app's external
 * files folder (its internal files folder where there is no external storage).
 */
public class FileUtil {

    public static File getStorageDir(String folder) {
        File root = AppUtils.applicationContext.getExternalFilesDir(null);
        if (root == null) root = AppUtils.applicationContext.getFilesDir();
        File dir = new File(root, folder);
        // Called on every lookup so the folder exists. Its result is ignored, and the File is
        // returned whether or not the folder could be created.
        dir.mkdirs();
        return dir;
    }

    public static boolean exists(String folder, String name) {
        return new File(getStorageDir(folder), name).exists();
    }

    /**
     * The app's own folder name, the last part of its package name.
     */
    public static String folderName(String packageName) {
        // "a.b.photo" gives "photo"; a name with no dot has lastIndexOf -1 and comes back whole.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /**
     * The connected network's type (ConnectivityManager.TYPE_*), or -1 when there is none.
     */
    public static int getNetType() {
        ConnectivityManager manager = (ConnectivityManager) AppUtils.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // -1 also covers a missing ConnectivityManager and a network that is present but not
        // connected.
        if (info == null || !info.isConnected()) return -1;
        return info.getType();
    }
}
