package core.ads.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import mobi.alriro.common.R;

/**
 * Stand-in for the ads library's "no video" dialog, shown each time a rewarded ad fails to load.
 * The first time it offers a retry (onRetry) or closing (dismiss); once a retry has failed too,
 * showing it hands on to the retry dialog (onShowRetry).
 */
public class RewardAd {

    public interface Listener {
        void dismiss();

        void onRetry();

        void onShowRetry();
    }

    private final Activity activity;
    private Listener listener;
    private AlertDialog dialog;
    private int failures;

    public RewardAd(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        failures++;
        if (failures > 1) {
            listener.onShowRetry();
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.ad_no_video)
                .setPositiveButton(R.string.ad_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onRetry();
                    }
                })
                .setNegativeButton(R.string.ad_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
