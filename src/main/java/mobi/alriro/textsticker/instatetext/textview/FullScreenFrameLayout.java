/*
 * Frame layout that, after each layout pass in which its bounds changed, resizes itself to the
 * full screen width and height reported by DisplayUtils.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

public class FullScreenFrameLayout extends FrameLayout {
    private Handler handler;
    private Context context;

    public FullScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A Handler created with no arguments is bound to the looper of the thread constructing
        // the view, so posted work runs on that thread.
        this.handler = new Handler();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Setting the params lays the view out again; once it has the screen's size nothing changes.
        if (!changed) {
            return;
        }

        // Posted rather than run inline because setLayoutParams requests a new layout; deferring
        // it lets the current pass finish first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int w = DisplayUtils.getScreenWidth(context);
                int h = DisplayUtils.getScreenHeight(context);

                FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(w, h);
                setLayoutParams(lp);
            }
        });
    }
}
