package app.shop;

import android.content.Context;
import android.text.TextUtils;

import app.unzip.DownloadCallback;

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
            callback.onGetUrl(baseUrl + onlinePath);
        }
    }
}
