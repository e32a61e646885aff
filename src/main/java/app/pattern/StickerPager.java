package app.pattern;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

public class StickerPager extends RelativeLayout {
    /**
     * This instance's pages. setPager needs it to be set, and releasePager clears it.
     */
    public PatternContainerView activePager;
    public ViewPager pager;

    public StickerPager(Context context) {
        this(context, null);
    }

    public StickerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /**
     * Builds the pattern pages in a PatternContainerView, which becomes the active pager.
     */
    public void initialize() {
        activePager = new PatternContainerView(getContext());
        addView(activePager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager = activePager.findViewById(ViewIds.viewPagerId);
    }

    public void setBgClick(final BgClickListener listener) {
        activePager.setBgclick(listener);
    }
}
