/*
 * Decides when to ask the user for an opinion, and stores the answers, all as strings in
 * RemoteConfigStore under the "rate_pics" group. showIfNeeded counts its own calls. Once the count
 * reaches threshold, and the user has not already liked, declined or sent feedback, it opens a
 * Like-mode RateDialog and keeps it in the static dialog field. The mark and on* methods are
 * called from that dialog's buttons; they write a flag and, where needed, cancel and forget the
 * dialog through dismissDialog. Flags are read back with Boolean.valueOf, so a missing or
 * non-"true" value counts as false.
 */
package c.a.a.a.rate;

import android.app.Activity;
import android.content.Context;

import midatix.github.com.base_libs.Utils.RemoteConfigStore;

import app.store.MarketIntents;
import util.debug.log.DebugLog;

/**
 * Show like/rate/share/suggest popup widget
 */
public class RateManager {

    /**
     * The number of showIfNeeded calls needed before the dialog can appear; 5 unless setThreshold
     * changes it.
     */
    private static int threshold = 5;

    /**
     * context must be an Activity, because it is cast to one before showing the dialog.
     */
    public static boolean showIfNeeded(Context context, OnFeedbackListener listener) {

        boolean show;

        // An absent or unparseable count is treated as 0. It is then incremented and stored on
        // every call. For example, a stored "4" becomes 5, which meets the default threshold.
        String useCountText = (String) RemoteConfigStore.get(context, "rate_pics", "keyusecount", null);

        if (useCountText == null) useCountText = "0";
        int useCount = 0;
        try {
            useCount = Integer.valueOf(useCountText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RemoteConfigStore.put(context, "rate_pics", "keyusecount", String.valueOf(++useCount));

        if (useCount >= threshold) {

            boolean liked = isLiked(context);
            DebugLog.log(liked + "");
            // a user who liked, did not like, or sent feedback has answered: not asked again
            if (liked || Boolean.valueOf((String) RemoteConfigStore.get(context, "rate_pics", "notLiked", null))
                    || Boolean.valueOf((String) RemoteConfigStore.get(context, "rate_pics", "feedbacked", null))) {
                dialog = null;
                return false;
            }

            // liked was false above, so this branch builds the Like dialog.
            if (!isLiked(context)) {
                dialog = new RateDialog(context, RateDialog.Mode.Like, listener);
            } else if (!isRated(context)) {
                dialog = null;
            } else {
                dialog = null;
            }

            if (dialog != null) {
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
                // Returns true whenever a dialog was created, even when a finishing activity kept
                // it from being shown.
                show = true;

            } else
                show = false;

       } else
            show = false;

        return show;
    }

    /**
     * Safe to call when nothing is open; afterwards the next showIfNeeded starts from a fresh
     * dialog.
     */
    public static void dismissDialog() {
         if (dialog != null) dialog.cancel();
        dialog = null;
    }

    public static void onFeedbackSent(Context context, OnFeedbackListener listener) {
        RemoteConfigStore.put(context, "rate_pics", "feedbacked", "true");
        listener.onFeedback();
        dismissDialog();
    }

    public static void onLaterClicked(Context context) {
        RemoteConfigStore.put(context, "rate_pics", "latered", "true");
        dismissDialog();
    }

    public static void markLiked(Context context) {
        RemoteConfigStore.put(context, "rate_pics", "liked", "true");
    }

    /**
     * On the first read, the missing flag is written back as "false", so later reads find a value.
     */
    public static boolean isLiked(Context context) {
        String liked = (String) RemoteConfigStore.get(context, "rate_pics", "liked", null);
            if (liked == null) {
                RemoteConfigStore.put(context, "rate_pics", "liked", "false");
                liked = "false";
            }

        return Boolean.valueOf(liked);
    }

    public static void markNotLiked(Context context) {
        RemoteConfigStore.put(context, "rate_pics", "notLiked", "true");
    }

    public static void markRatedAndOpenStore(Context context) {
        RemoteConfigStore.put(context, "rate_pics", "rated", "true");

        MarketIntents.openStore(context, context.getPackageName());
        dismissDialog();
    }

    /**
     * Follows the same read-or-initialise pattern as isLiked, for the rated flag.
     */
    public static boolean isRated(Context context) {
        String rated = (String) RemoteConfigStore.get(context, "rate_pics", "rated", null);
            if (rated == null) {
                RemoteConfigStore.put(context, "rate_pics", "rated", "false");
                rated = "false";
            }
        return Boolean.valueOf(rated);
    }


    /**
     * The dialog created by the last showIfNeeded that got past the answered check, or null once
     * dismissed.
     */
    private static RateDialog dialog;

    /**
     * Takes effect on the next showIfNeeded call. For example, with 3, the third counted call can
     * show the dialog.
     */
    public static void setThreshold(int count) {
        threshold = count;
    }

}
