/*
 * Fills a TabLayout from catalog items: setupTabs clears the tabs, switches to scrolling mode and
 * adds one tab per item without selecting any. The kind decides how each item is cast and shown.
 * Every item must therefore be of the class that kind expects, or the cast throws
 * ClassCastException.
 */
package midatix.github.com.base_libs.view.tablayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import app.base.activity.PatternCatalog;
import app.image.BannerBeanRes;
import app.image.ImageRes;
import app.image.PatternImageRes;
import app.shop.BannerLoader;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * A scrollable tab row with one tab per catalog group.
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the tabs with one per item, in order. Frame categories (kind Frame, BannerBeanRes
     * items) show their name; pattern groups (PatternImageRes items, any other kind) show their
     * icon: the group's drawable, or its icon on the server when it has none.
     */
    public void setupTabs(List<ImageRes> items, PatternCatalog.Kind kind) {
        removeAllTabs();
        setTabMode(MODE_SCROLLABLE);
        for (ImageRes item : items) {
            Tab tab = newTab();
            if (kind == PatternCatalog.Kind.Frame) {
                NewBannerBean bean = ((BannerBeanRes) item).getBannerBean();
                // Uses itemName2 when it is set and falls back to the English name otherwise.
                tab.setText(TextUtils.isEmpty(bean.getItemName2()) ? bean.getEn() : bean.getItemName2());
            } else {
                NewBannerBean bean = ((PatternImageRes) item).getBannerBean();
                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A bgIcon of 0 means there is no drawable resource, so the icon is loaded with
                // Glide from baseUrl plus the online banner path.
                if (bean.getBgIcon() != 0) {
                    icon.setImageResource(bean.getBgIcon());
                } else {
                    Glide.with(getContext()).load(BannerLoader.baseUrl + bean.getLayoutBannerOnline()).into(icon);
                }
                tab.setCustomView(icon);
            }
            // Passing false adds the tab without selecting it, so no tab becomes selected here.
            addTab(tab, false);
        }
    }
}
