package core.ads.base.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import core.ads.base.format.reward.RewardInsert;
import core.ads.base.format.reward.RewardVideo;

/**
 * Stand-in for the ads library's rewarded ad loader (a video, else a rewarded interstitial).
 * There is no ad network here, so every load reports loadError on the main thread.
 */
public class RewardLoader {

    public interface Callback {
        void onVideoReady(RewardVideo video);

        void onInsertReady(RewardInsert insert);

        void loadError();

        void onRewarded();

        void onDismissed();
    }

    public RewardLoader(Activity activity, Map<String, Object> units, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.loadError();
            }
        });
    }
}
