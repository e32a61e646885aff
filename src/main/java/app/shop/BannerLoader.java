/*
 * Builds URLs and downloads against baseUrl. load only joins an online path to baseUrl. download
 * picks the target folder from the item's group and hands off to fetch, which streams the response
 * to a file on an OkHttp thread, unzips it when a folder is given, and posts the outcome to the
 * main thread. Each BannerLoader holds one callback, set through setCallback before load or
 * download.
 */
package app.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import app.net.HttpFetcher;
import app.unzip.DownloadCallback;
import app.unzip.Unzipper;
import midatix.github.com.base_libs.bean.NewBannerBean;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Resolves and downloads shop banners and resources. The suffixes end the online file names: a
 * banner is "<only>" + BANNER_SUFFIX, an icon or item image "<only>" + IMAGE_SUFFIX, and a
 * resource archive "<only>" + RESOURCE_SUFFIX.
 */
public class BannerLoader {
    public static final String BANNER_SUFFIX = ".webp";
    public static final String IMAGE_SUFFIX = ".png";
    public static final String RESOURCE_SUFFIX = ".zip";
    /**
     * The remote asset server; online paths are relative to it.
     */
    public static String baseUrl = "https://assets.example/";

    private final Context context;
    /**
     * A callback that does nothing, so load and download work without setCallback.
     */
    private DownloadCallback callback = new DownloadCallback() {
    };

    private BannerLoader(Context context) {
        this.context = context;
    }

    public static BannerLoader with(Context context) {
        return new BannerLoader(context);
    }

    public BannerLoader setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Resolves an online path to its URL on the server; an empty path is an error.
     */
    public void load(String onlinePath) {
        if (TextUtils.isEmpty(onlinePath)) {
            callback.onDownloadError();
        } else {
            // "banner/x.webp" gives baseUrl followed by "banner/x.webp"; no separator is added, so
            // baseUrl has to end with "/".
            callback.onGetUrl(baseUrl + onlinePath);
        }
    }

    /**
     * Downloads an item into the storage folder StickerManager.isNotDownloaded checks: a font's
     * file ("font/" + only) into /.font/, a pack's resource archive (its resPath) unpacked into
     * /.stickers/, /.newbackgroud/ or /.pattern/ by group. The callback runs on the main thread:
     * onDownloaded once the files are in place, onDownloadError when the server has no such file
     * or the transfer fails.
     */
    public void download(NewBannerBean bean, Context context) {
        File dir = FileUtil.getStorageDir(storageFolder(bean.getGroup()));
        if (NewBannerBean.Font.equals(bean.getGroup())) {
            // A font is a single file, saved straight to /.font/<only> with no unpacking (dir is
            // null).
            fetch(baseUrl + "font/" + bean.getOnly(), new File(dir, bean.getOnly()), null, callback);
        } else {
            // Uses the context argument's cache folder: a sticker pack whose only is "cat" is
            // saved there as cat.zip and unpacked into /.stickers/.
            fetch(baseUrl + bean.getResPath(), new File(context.getCacheDir(), bean.getOnly() + RESOURCE_SUFFIX), dir, callback);
        }
    }

    /**
     * Fetches url into file, unpacks it into dir when dir is given, and reports to the callback
     * on the main thread: onDownloaded once done, onDownloadError when the server has no such
     * file or the transfer fails.
     */
    static void fetch(String url, final File file, final File dir, final DownloadCallback callback) {
        HttpFetcher.fetch(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status such as 404 ends as an error, and the file is not written.
                    if (!response.isSuccessful()) {
                        post(callback, false);
                        return;
                    }
                    FileUtils.copyInputStreamToFile(response.body().byteStream(), file);
                    if (dir != null) {
                        // dir may not exist yet, because Downloader passes a folder that
                        // getStorageDir has not made.
                        dir.mkdirs();
                        Unzipper.unzip(file.getPath(), dir.getPath());
                        // Only the unpacked files are kept; the archive is deleted.
                        file.delete();
                    }
                    post(callback, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    post(callback, false);
                } finally {
                    // Closed on every path (success, error status or exception) to release the
                    // connection.
                    response.close();
                }
            }
        });
    }

    private static void post(final DownloadCallback callback, final boolean done) {
        // OkHttp calls back on a background thread; posting to the main looper lets the callbacks
        // touch views.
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

    private static String storageFolder(String group) {
        if (NewBannerBean.Font.equals(group)) return "/.font/";
        if (NewBannerBean.Background.equals(group)) return "/.newbackgroud/";
        if (NewBannerBean.Pattern.equals(group)) return "/.pattern/";
        // Any other group, null included, goes to the sticker folder.
        return "/.stickers/";
    }

    /**
     * The full path of a file of a downloaded pattern pack, e.g. "dots/1.png".
     */
    public static String getPatternPath(String name) {
        // "dots/1.png" becomes <storage root>/.pattern/dots/1.png; getStorageDir creates the
        // folder if it is missing.
        return FileUtil.getStorageDir("/.pattern/").getPath() + File.separator + name;
    }

    /**
     * The full path of a file of a downloaded sticker pack, e.g. "cat/1.png".
     */
    public static String getStickerPath(String name) {
        return FileUtil.getStorageDir("/.stickers/").getPath() + File.separator + name;
    }

    /**
     * The full path of a file of a downloaded background pack, e.g. "wood/1.png".
     */
    public static String getBgPath(String name) {
        return FileUtil.getStorageDir("/.newbackgroud/").getPath() + File.separator + name;
    }
}
