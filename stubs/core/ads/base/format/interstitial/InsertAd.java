package core.ads.base.format.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import core.ads.base.listener.InsertAdListener;
import core.ads.base.loader.NativeAdLoader;

/**
 * Stand-in for the ads library's interstitial. There is no ad network here, so the load answers
 * "no fill" on the main thread and there is never an ad to show.
 */
public class InsertAd {
    public InsertAd(Activity activity, final String unitId, final InsertAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onMessage("no fill for " + unitId);
                listener.onFailed(NativeAdLoader.ERROR_NO_FILL);
            }
        });
    }

    /**
     * Shows the ad once loaded; never loaded here, so nothing shows.
     */
    public void show(Activity activity) {
    }
}
