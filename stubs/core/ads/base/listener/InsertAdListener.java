package core.ads.base.listener;

import util.debug.log.DebugLog;

/**
 * Stand-in for the ads library's interstitial callback.
 */
public abstract class InsertAdListener {
    public abstract void onLoaded();

    public abstract void onShown();

    public abstract void onClosed();

    public abstract void onFailed(int error);

    public void onMessage(String msg) {
        DebugLog.log("[ad]", msg);
    }
}
