/*
 * Hosts a ViewPager of PatternItemView pages, one per group from PatternManager.getPatterns, all
 * built up front in the constructor and kept in items. The adapter hands those same views to the
 * pager, so a page removed on scroll is reattached unchanged later. Each page reports picks
 * through a ResultListener. The previous pick, read from the static lastPosition and lastIndex, is
 * redrawn, and the picked bitmap goes into the static resultBitmap, which every instance shares.
 */
package app.pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.image.PatternImageRes;

import java.util.ArrayList;
import java.util.List;

public class PatternContainerView extends RelativeLayout {


    private ViewPager pager;
    private PatternPagerAdapter pageAdapter;
    private List<PatternItemView> items;

    /**
     * Asks the page now in view, but PatternItemView.autoColors is static, so every page returns
     * the same last computed list, or null before any pick.
     */
    public List<Integer> getAutoColor() {
        int currentPosition = pager.getCurrentItem();

        return items.get(currentPosition).getAutoColor();
    }

    class PatternPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(items.get(position));
            return items.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(items.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    public boolean hasResultBitmap() {
        return resultBitmap!=null;
    }


    public PatternPagerAdapter getPagerAdapter() {
        return this.pageAdapter;
    }
    /**
     * Jumps straight to the page, without the scroll animation.
     */
    public void setPager(int index) {

        this.pager.setCurrentItem(index,false);
    }

    public void setBgclick(BgClickListener listener) {
        for (PatternItemView item : items) {
            item.setBgclick(listener);
        }
    }

    public static int[] offsets = new int[]{0, 0};
    /**
     * A value of -1 in lastPosition or lastIndex means no cell has been picked yet;
     * PatternItemView writes both after every pick and reads them to detect a repeat tap.
     */
    public static int lastPosition = -1;
    public static int lastIndex = -1;
    public static Bitmap resultBitmap = null;

    /**
     * Writes the static field, so the bitmap is visible through every instance's hasResultBitmap.
     */
    public void setResultBitmap(Bitmap bitmap) {
        this.resultBitmap = bitmap;

    }

    public PatternContainerView(Context context) {
        this(context, null);
    }

    /**
     * Builds one PatternItemView page per PatternManager group. A pick redraws the item picked
     * before it and is kept as the result bitmap.
     */
    public PatternContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(ViewIds.viewPagerId);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        items = new ArrayList<>();
        for (int i = 0; i < PatternManager.getPatterns(context).size(); i++) {
            PatternItemView item = new PatternItemView(context);
            item.setPosition(i);
            item.setData((PatternImageRes) PatternManager.getPatterns(context).get(i));
            item.setResultListener(new PatternItemView.ResultListener() {
                @Override
                public void onItemChanged(int lastPosition, int lastIndex) {
                    // Both values come from the previous pick; redrawing that cell lets its
                    // selection state update after a pick elsewhere.
                    if (lastPosition != -1 && lastIndex != -1) {
                        items.get(lastPosition).updateItem(lastIndex);
                    }
                }

                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    setResultBitmap(bitmap);
                }
            });
            item.bindViews();
            items.add(item);
        }
        pageAdapter = new PatternPagerAdapter();
        pager.setAdapter(pageAdapter);
    }
}
