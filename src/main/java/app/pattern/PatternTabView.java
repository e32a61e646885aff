/*
 * Pairs a tab strip with a ViewPager of PatternItemView pages, both indexed by the group list from
 * PatternManager. The constructor fills the tabs. The pager and its adapter are built only by the
 * first show call, and that adapter creates every page at once. Tab taps move the pager once it
 * exists, and page swipes select the matching tab. A BgClickListener has to be set with setBgclick
 * before show, since pages copy it when they are built.
 */
package app.pattern;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.base.activity.PatternCatalog;
import app.image.ImageRes;
import app.image.PatternImageRes;
import util.debug.log.DebugLog;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.view.tablayout.MyTabLayout;
import midatix.github.com.base_libs.view.tipsview.TipsView;

import java.util.ArrayList;
import java.util.List;

public class PatternTabView extends RelativeLayout {
    private MyTabLayout tabLayout;
    public ViewPager pager;
    public PatternPageAdapter adapter;
    private boolean shown;
    /**
     * Filled by loadPages and read by position in the adapter and in each page's ResultListener.
     */
    public List<FrameLayout> pages;

    private TipsView tipView;
    private RelativeLayout container;
    private Context context;
    private BgClickListener bgClickListener;
    /**
     * The same list object that PatternManager.getPatterns returned at construction.
     */
    private List<ImageRes> items;

    private void setupPager() {

        pager = findViewById(ViewIds.viewPagerId);
        // Selects the tab with the same index as the selected page, so tab count must cover
        // the page count.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        adapter = new PatternPageAdapter();
        pager.setAdapter(adapter);

        // Opens on the group at index 1 rather than the first one.
        pager.setCurrentItem(1);
    }

    public boolean isShowing() {
        return shown;
    }


    public void show() {
        // The adapter null check makes this a one-time setup; later calls do nothing.
        if(adapter==null){
            setupPager();
            // Fades the pager in from transparent over 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(pager,"alpha",0,1);
            animator.setDuration(300);
            animator.start();
            pager.setVisibility(VISIBLE);
        }

    }
    public void hide() {
        container.removeView(tipView);
        shown = false;
    }
    public void selectTab(String name) {
        try {
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (((PatternImageRes) items.get(i)).getBannerBean().getOnly().equals(name)) {
                    index = i;
                    break;
                }
            }
            // Only indexes above 0 are selected, so a missing key (-1) and the group at index 0
            // are both ignored; the catch covers a missing tab.
            if(index>0){
                tabLayout.getTabAt(index).select();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBgclick(BgClickListener listener) {
        this.bgClickListener = listener;
    }

    public PatternTabView(Context context) {
        this(context, null);
    }

    /**
     * Lays out the group tabs over the pager; a tab shows its page. The pager is built by the
     * first show. The pattern tip shows until its button records that it was seen.
     */
    public PatternTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_pattern_tab, this);
        container = this;
        items = PatternManager.getPatterns(context);
        tabLayout = findViewById(ViewIds.tabLayoutId);
        tabLayout.setupTabs(items, null);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Before the first show there is no pager, and the tab change only updates the
                // strip.
                if (pager != null) {
                    pager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tipView = findViewById(ViewIds.tipViewId);
        // The pattern tip is set only when the MERGE_PATTERN remote flag is false, which is also
        // its default.
        if (!(boolean) RemoteConfigStore.get(context, "MERGE_PATTERN", "MERGE_PATTERN", false)) {
            tipView.setTips(PatternCatalog.Category.Pattern);
        }
    }


    public class PatternPageAdapter extends PagerAdapter {
        private boolean initialized = false;

        /**
         * Builds every page in the constructor, so all pages exist before the pager asks for any.
         */
        public PatternPageAdapter() {
            loadPages();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // A position no longer in pages raises an exception that is caught and only
                // logged.
                container.removeView(pages.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // Re-read from PatternManager. It must equal pages.size(), since instantiateItem indexes
            // pages by position.
            return PatternManager.getPatterns(context).size();
        }



        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // On the first instantiate after loadPages, the pager's existing child views are
            // cleared before the page is added; the flag then stays false until loadPages runs
            // again.
            if(initialized){
                initialized = false;
                container.removeAllViews();
            }

            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        public void loadPages() {
            long t1 = System.currentTimeMillis();
            pages = new ArrayList<>();
            DebugLog.log("size "+PatternManager.getPatterns(context).size());
            for (int i = 0; i < PatternManager.getPatterns(context).size(); i++) {
                DebugLog.log("初始化 "+i);
                PatternImageRes patternInfo = (PatternImageRes) PatternManager.getPatterns(context).get(i);
                PatternItemView page = new PatternItemView(getContext());
                page.setPosition(i);
                // Copies the listener held now; a later setBgclick on this view does not reach
                // pages already built.
                page.setBgclick(bgClickListener);
                page.setData(patternInfo);
                page.setResultListener(new PatternItemView.ResultListener() {
                    // Skips when nothing was picked before; otherwise the previously picked page
                    // redraws that cell.
                    @Override
                    public void onItemChanged(int lastPosition, int lastIndex) {
                        // 将上一次的贴图更新一下，兼容item之间切换

                        if(lastPosition == -1 || lastIndex == -1 ||pages.get(lastPosition)==null){
                            return;
                        }
                        ((PatternItemView) pages.get(lastPosition)).updateItem(lastIndex);
                    }

                    // This host does not keep the picked bitmap.
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {

                    }
                });
                // Must follow setData, setPosition and the listener setters, since it reads
                // patternInfo and may build the adapter.
                page.bindViews();
                pages.add(page);

            }
            initialized = true;
            // Logs how long building all pages took.
            DebugLog.log("use time "+(System.currentTimeMillis()-t1));
        }
    }
}
