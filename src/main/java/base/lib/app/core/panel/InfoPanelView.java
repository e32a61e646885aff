/*
 * Inflates setting_info_panel into itself and wires two buttons: rate opens the store listing for
 * this app's package, and close is passed to whoever set a listener.
 */
package base.lib.app.core.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.store.MarketIntents;
import mobi.alriro.common.R;

/**
 * The rate panel the settings screen lays over its content: asks for a rating, opens the app's
 * store listing on "Rate", and reports the close button to its listener.
 */
public class InfoPanelView extends FrameLayout {

    public interface OnCloseClickListener {
        void onClose();
    }

    private OnCloseClickListener closeListener;

    public InfoPanelView(Context context) {
        super(context);
        // attachToRoot true makes the layout's views children of this FrameLayout, so findViewById
        // finds the buttons right away.
        LayoutInflater.from(context).inflate(R.layout.setting_info_panel, this, true);
        findViewById(R.id.setting_info_rate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketIntents.openStore(getContext(), getContext().getPackageName());
            }
        });
        findViewById(R.id.setting_info_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, close does nothing; the panel never removes itself.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.closeListener = listener;
    }
}
