package core.ads.base.listener;

import android.view.View;

import util.debug.log.DebugLog;

/**
 * Stand-in for the ads library's native ad callback: the loaded ad view, or the error code.
 */
public abstract class NativeAdCallback {
    public abstract void onLoaded(View view);

    public abstract void onFailed(int error);

    public void onMessage(String msg) {
        DebugLog.log("[ad]", msg);
    }
}
