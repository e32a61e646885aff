/*
 * Measures the soft keyboard's height for an activity using an invisible popup. The popup has zero
 * width, full height and adjust-resize input mode, so its visible display frame shrinks when the
 * keyboard opens. On each global layout, the bottom of that frame is compared with the largest
 * bottom seen, and the difference is reported to the listener as the keyboard height. show must
 * run to attach the popup, and the listener only receives values afterwards.
 */
package mobi.alriro.textsticker.newText;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    private View popupView;
    private Activity activity;

    private HeightListener listener;

    public HeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        // An empty View whose layout changes drive onGlobalLayout.
        popupView = new View(activity);
        setContentView(popupView);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero width keeps the popup from covering any of the activity. Full height lets it track
        // the keyboard.
        setWidth(0);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);

        // Resize mode plus INPUT_METHOD_NEEDED makes the popup window shrink above the keyboard
        // instead of being covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    public HeightProvider show() {
        try {

            // Skips showing when already shown or when the activity is finishing or destroyed,
            // because attaching to a dead window fails.
            if (!isShowing() && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                View view = activity.getWindow().getDecorView();
                // Posting twice delays showAtLocation until after the decor view's pending layout,
                // so the popup has a window token to attach to.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Largest frame bottom seen so far, treated as the keyboard-closed height.
     */
    private int maxHeight = 0;

    @Override
    public void onGlobalLayout() {

         Rect rect = new Rect();
         popupView.getWindowVisibleDisplayFrame(rect);
        int currentHeight = rect.bottom;

        if (currentHeight > maxHeight) {
            maxHeight = currentHeight;
        }
        // For example, a maximum of 2000 and a current bottom of 1200 report 800. When the
        // keyboard is closed, 0 is reported.
        int keyboardHeight = maxHeight - currentHeight;

        if (listener != null) {
            listener.onHeightChanged(keyboardHeight);
        }
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
