package app.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import app.net.HttpFetcher;
import app.unzip.DownloadCallback;
import app.unzip.Unzipper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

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
        final File zip = new File(context.getCacheDir(), name);
        final File dir = new File(context.getFilesDir(), "json");
        HttpFetcher.fetch(BannerLoader.baseUrl + "version/" + name, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        post(false);
                        return;
                    }
                    BannerLoader.save(response.body().byteStream(), zip);
                    dir.mkdirs();
                    Unzipper.unzip(zip.getPath(), dir.getPath());
                    zip.delete();
                    post(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    post(false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void post(final boolean done) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    callback.onDownloaded();
                } else {
                    callback.onDownloadError();
                }
            }
        });
    }
}
