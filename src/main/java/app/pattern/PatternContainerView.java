package app.pattern;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class PatternContainerView extends RelativeLayout {


    private ViewPager pager;
    private PatternPagerAdapter pageAdapter;
    private List<PatternItemView> items;

    /**
     * The items list must be indexed like the pager's pages.
     */
    public List<Integer> getAutoColor() {
        int currentPosition = pager.getCurrentItem();

        return items.get(currentPosition).getAutoColor();
    }

    class PatternPagerAdapter extends androidx.viewpager.widget.a_2{


    }


    public boolean getBitmap() {
        return resultBitmap!=null;
    }


    public PatternPagerAdapter getPageView() {
        return this.pageAdapter;
    }
    public void setPager(int index) {

        this.pager.N(index,false);
    }

    public void setBgclick(BgClickListener listener) {
    }

    /**
     * Selection state shared across all instances; -1 means nothing selected yet.
     */
    public static int[] offsets = new int[]{0, 0};
    public static int lastPosition = -1;
    public static int lastIndex = -1;
    public static Bitmap resultBitmap = null;

    /**
     * This writes a static field, so the bitmap is seen by every instance.
     */
    public void setResultBitmap(Bitmap bitmap) {
        this.resultBitmap = bitmap;

    }

    protected PatternContainerView() {
        super(null);
    }
}
