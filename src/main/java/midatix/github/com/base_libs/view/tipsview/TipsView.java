/*
 * Hosts one shop tip chosen by pattern category. setTips clears earlier content, adds a bubble for
 * Sticker or Bg if that tip hasn't been dismissed, always adds a PatternTipView for Pattern, adds
 * nothing for Font, and makes the container visible after 300ms in every case. Dismissal state
 * lives in RemoteConfigStore under the "tips" group with one key per category: dismissTip writes
 * false and shouldShowTip reads it with a default of true, so a tip keeps showing until it is
 * tapped once.
 */
package midatix.github.com.base_libs.view.tipsview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import app.ui.res.LayoutIds;
import baselib.common.app.core.StringRes;
import app.base.activity.PatternCatalog;

public class TipsView extends RelativeLayout {

    /**
     * Callback run after a bubble tip is tapped and its dismissal is saved; the owner decides how
     * to close the view.
     */
    public interface OnCloseListener {
        void closeView();
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Set through setCustomClickListener and called without a null check, so it must be set before
     * a bubble can be tapped.
     */
    private OnCloseListener closeListener;

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.view_tips, this, true);
    }

    /**
     * Static, so callers can dismiss a category's tip without a TipsView instance. Categories
     * other than the four listed are ignored.
     */
    public static void dismissTip(PatternCatalog.Category category) {
        if (category == PatternCatalog.Category.Sticker) {
            RemoteConfigStore.put(AppUtils.applicationContext, "tips", "tips_shop_sticker", false);
        } else if (category == PatternCatalog.Category.Bg) {
            RemoteConfigStore.put(AppUtils.applicationContext, "tips", "tips_shop_bg", false);
        } else if (category == PatternCatalog.Category.Font) {
            RemoteConfigStore.put(AppUtils.applicationContext, "tips", "tips_shop_font", false);
        } else if (category == PatternCatalog.Category.Pattern) {
            RemoteConfigStore.put(AppUtils.applicationContext, "tips", "tips_shop_pattern", false);
        }
    }

    public boolean shouldShowTip(PatternCatalog.Category category) {
        if (category == PatternCatalog.Category.Sticker) {
            return (boolean) RemoteConfigStore.get(AppUtils.applicationContext, "tips", "tips_shop_sticker", true);
        } else if (category == PatternCatalog.Category.Bg) {
            return (boolean) RemoteConfigStore.get(AppUtils.applicationContext, "tips", "tips_shop_bg", true);
        } else if (category == PatternCatalog.Category.Font) {
            return (boolean) RemoteConfigStore.get(AppUtils.applicationContext, "tips", "tips_shop_font", true);
        } else if (category == PatternCatalog.Category.Pattern) {
            return (boolean) RemoteConfigStore.get(AppUtils.applicationContext, "tips", "tips_shop_pattern", true);
        }
        // Any category without a tip key never shows a tip.
        return false;
    }

    public void setCustomClickListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setTips(final PatternCatalog.Category category) {
        removeAllViews();

        Handler handler = new Handler();
        // Visibility is restored for every category, even when no tip was added, for example for
        // Font or an already dismissed Sticker tip.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        }, 300);

        // Places the bubble 39% of the screen height above the container's bottom; on a 2000px
        // screen that is 780px.
        int bottomMargin = (int) (DisplayUtils.getScreenHeight(AppUtils.applicationContext) * 0.39f);
        if (category == PatternCatalog.Category.Sticker) {
            if (shouldShowTip(category)) {
                ArrowBubbleView view = new ArrowBubbleView(getContext());
                view.setText(getResources().getString(StringRes.tip_shop_sticker));
                view.setClickable(true);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissTip(category);
                        closeListener.closeView();
                    }
                });
                this.addView(view);

                // addView without params gives the child RelativeLayout's default LayoutParams,
                // which makes this cast valid; setLayoutParams then applies the 10dp left margin,
                // the bottom margin and the bottom alignment.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(AppUtils.dipToPixels(10), 0, 0, bottomMargin);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(params);
            }
        } else if (category == PatternCatalog.Category.Bg) {
            if (shouldShowTip(category)) {
                ArrowBubbleView view = new ArrowBubbleView(getContext());
                view.setText(getResources().getString(StringRes.tip_shop_bg));
                view.setClickable(true);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissTip(category);
                        closeListener.closeView();
                    }
                });
                this.addView(view);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(AppUtils.dipToPixels(10), 0, 0, bottomMargin);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(params);
            }
        } else if (category == PatternCatalog.Category.Font) {

        } else if (category == PatternCatalog.Category.Pattern) {
            // The Pattern tip skips shouldShowTip; PatternTipView stores its own flag and hides
            // itself when its button is tapped.
            PatternTipView view = new PatternTipView(getContext());
            this.addView(view);
        }
    }
}
