/*
 * Inflates a tip layout with a text and a button, and reveals the button one second after
 * construction. A button tap records in RemoteConfigStore that the tip was handled, hides the view
 * and asks EventBus subscribers to refresh the bottom button.
 */
package midatix.github.com.base_libs.view.tipsview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class PatternTipView extends RelativeLayout {

    private Button button;

    public PatternTipView(Context context) {
        this(context, null);
    }

    public PatternTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.view_pattern_tip, this, true);

        button = findViewById(ViewIds.pattern_tip_button);
        // The Handler binds to the constructing thread's Looper, so the view must be built on a
        // thread that has one, normally the main thread; the delayed reveal then runs on that
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (button != null) {
                    button.setVisibility(VISIBLE);
                }
            }
        }, 1000);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes true under the "MERGE_PATTERN" group and key through RemoteConfigStore
                // before hiding the view.
                RemoteConfigStore.put(AppUtils.applicationContext, "MERGE_PATTERN", "MERGE_PATTERN", true);
                setVisibility(GONE);
                postBottomButtonUpdate();
            }
        });

        TextView textView = findViewById(ViewIds.pattern_tip_text);
        textView.setTypeface(AppUtils.titleTypeface);

        button.setTypeface(AppUtils.titleTypeface);
    }

    private void postBottomButtonUpdate() {
        // Subscribers on the default EventBus receive a plain map and tell this event apart by its
        // "type" entry, which is "updateBottomButton".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "updateBottomButton");
        EventBus.getDefault().post(map);
    }
}
