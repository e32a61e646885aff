/*
 * Result hooks for BannerLoader and Downloader: load ends in onGetUrl or onDownloadError, and a
 * download ends in onDownloaded or onDownloadError.
 */
package app.unzip;

/**
 * Callback of a download or URL resolution. Every method does nothing, so callers override only
 * the ones they need.
 */
public abstract class DownloadCallback {

    /**
     * The online path has been resolved to the full URL.
     */
    public void onGetUrl(String url) {
    }

    public void onDownloaded() {
    }

    public void onDownloadError() {
    }
}
