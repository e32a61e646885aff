package app.pattern;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

public class StickerPager extends RelativeLayout {
    /**
     * This field is static and shared by all instances. setPager needs it to be set, and
     * releasePager clears it for every instance.
     */
    public static PatternContainerView activePager;
    public ViewPager pager;

    protected StickerPager() {
        super(null);
    }

    public void releasePager() {
        if (pager != null) {
            pager.setAdapter(null);
        }
        activePager = null;
    }

    public void setPager(int index) {
        activePager.setPager(index);
    }

    public void initialize() {}

    public void setBgClick(final BgClickListener listener) {}
}
