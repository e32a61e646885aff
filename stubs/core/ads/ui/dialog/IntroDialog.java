package core.ads.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import core.ads.ui.common.AdCommon;
import mobi.alriro.common.R;

/**
 * Stand-in for the ads library's loading dialog: a spinner with AdCommon.loadText while the
 * rewarded ad loads. Backing out of it reports the listener's dismiss.
 */
public class IntroDialog extends Dialog {

    public interface Listener {
        void dismiss();
    }

    private Listener listener;

    public IntroDialog(Activity activity) {
        super(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_dialog_intro);
        ((TextView) findViewById(R.id.ad_intro_text)).setText(AdCommon.loadText);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.dismiss();
            }
        });
    }
}
