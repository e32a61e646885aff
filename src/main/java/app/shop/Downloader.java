/*
 * Fetches a catalog update zip through BannerLoader.fetch and unpacks it into the app's json
 * folder. A new Downloader is built through with for each use, and its callback is set before
 * start.
 */
package app.shop;

import android.content.Context;

import java.io.File;

import app.unzip.DownloadCallback;

/**
 * Downloads a catalog update named in the server's version list: "version/" + name, a zip of the
 * catalog JSON files, unpacked into filesDir/json/ where ResourceLoader reads them first. The
 * callback runs on the main thread.
 */
public class Downloader {
    private final Context context;
    private DownloadCallback callback = new DownloadCallback() {
    };

    private Downloader(Context context) {
        this.context = context;
    }

    public static Downloader with(Context context) {
        return new Downloader(context);
    }

    public Downloader setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start(final String name) {
        // A name of "v3.zip" is saved as cacheDir/v3.zip, unpacked into filesDir/json and then
        // deleted.
        final File zip = new File(context.getCacheDir(), name);
        final File dir = new File(context.getFilesDir(), "json");
        BannerLoader.fetch(BannerLoader.baseUrl + "version/" + name, zip, dir, callback);
    }
}
