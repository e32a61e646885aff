package core.ads.base.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import core.ads.base.listener.NativeAdCallback;

/**
 * Stand-in for the ads library's native/adaptive ad loader. There is no ad network here, so
 * every load answers "no fill" on the main thread, as a network answer would arrive.
 */
public class NativeAdLoader {
    public static final int ERROR_NO_FILL = 3;
    private NativeAdCallback callback;

    public NativeAdLoader(Context context, final Map<String, Object> units, NativeAdCallback callback) {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (NativeAdLoader.this.callback != null) {
                    NativeAdLoader.this.callback.onMessage("no fill for " + units.get("GoogleNative") + " / " + units.get("GoogleAdaptive"));
                    NativeAdLoader.this.callback.onFailed(ERROR_NO_FILL);
                }
            }
        });
    }

    /**
     * Drops the callback: a released loader reports nothing more.
     */
    public void release() {
        callback = null;
    }
}
