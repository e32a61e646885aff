package core.ads.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import mobi.alriro.common.R;

/**
 * Stand-in for the ads library's last-chance dialog, shown when a retried rewarded ad failed
 * too: "Unlock" reports onConfirm, and either button then reports dismiss.
 */
public class RetryDialog {

    public interface Listener {
        void dismiss();

        void onConfirm();
    }

    private final AlertDialog dialog;
    private Listener listener;

    public RetryDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.ad_retry_message)
                .setPositiveButton(R.string.ad_unlock, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                        listener.dismiss();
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
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
