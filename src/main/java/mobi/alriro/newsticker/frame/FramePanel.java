/*
 * Frame picker with two layouts, chosen by app flavour in the two-argument constructor: a single
 * bar holding only the first category (setupPhoneLayout, then addFirstPage), or tabs over a
 * ViewPager with one FramePageView per category (setupTabLayout, then setupViewPager). Taps flow
 * from a FramePageView through its FramePageListener into selectedPage and selectedItem and then
 * to FrameActionListener.onItemClick, where (-1, -1) means no frame. Confirming copies the
 * selection into confirmedPage and confirmedItem and closes; back and revertSelection hand that
 * confirmed pair back so the caller can restore it. setFrameListener must be called before the
 * user taps, and showPages builds the pages lazily after construction.
 */
package mobi.alriro.newsticker.frame;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ViewHelper;
import midatix.github.com.base_libs.view.tablayout.MyTabLayout;

import app.image.ImageRes;

import com.google.android.material.tabs.TabLayout;


import app.base.activity.PatternCatalog;

import util.debug.log.DebugLog;

import sticker.app.res.R;

import mobi.alriro.newsticker.frame.listener.FrameActionListener;
import mobi.alriro.newsticker.frame.listener.FramePageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 边框选择面板
 */

public class FramePanel extends RelativeLayout {
    View toolbar;

    ViewPager viewPager;
    FramePageView currentPage;
    private ViewGroup pageContainer;

    private View backButton, okButton;
    private View closeButton;
    private ImageView clearButton;
    private View hintView;
    private MyTabLayout tabLayout;
    private TextView titleView;

    private List<ImageRes> categories;
    private List<FramePageView> pages;

    /**
     * -1 means nothing; the selected pair follows the latest tap, while the confirmed pair is the
     * one saved by confirm or saveSelection and reported by back.
     */
    private int selectedPage = -1;
    private int selectedItem = -1;
    private int confirmedPage = -1;
    private int confirmedItem = -1;

    public FrameActionListener frameListener;
    Context context;
    /**
     * True for the collage flavour; then only the bar layout is built and tabLayout, viewPager and
     * pages stay null.
     */
    private boolean isHorizontalLayout;

    public void setClickPos(int pos) {
    }


    /**
     * The two-argument constructor already builds the whole layout.
     */
    public FramePanel(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * The bar layout only ever shows category 0, and the null check makes repeated showPages calls
     * do nothing.
     */
    private void addFirstPage() {
        if (currentPage != null) return;
        currentPage = new FramePageView(context, 0);
        currentPage.setFrameItemListener(new FramePageListener() {
            @Override
            public void onProStateChanged(boolean isShow) {

            }

            @Override
            public void onPreItemClick() {
                if (currentPage != null) {
                    // Runs before onItemClick below updates selectedItem, so it passes the
                    // previous item index, or -1 when none was chosen.
                    currentPage.selectItem(selectedItem);
                }
            }

            @Override
            public void onItemClick(int page, int item) {
                selectedPage = page;
                selectedItem = item;
                frameListener.onItemClick(page, item);
                // Full alpha on the clear button marks that a frame is set; clearing dims it back
                // to 0.2.
                clearButton.setAlpha(1.0f);
            }
        });

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        pageContainer.addView(currentPage, lp);
    }

    private void setupPhoneLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.frame_bar, this, true);

        // The cache is built with the application context rather than this view's context.
        categories = FrameDataCache.getCaches(AppUtils.applicationContext);

        clearButton = findViewById(R.id.frame_clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports (-1, -1) to remove the frame, then resets the local selection, the
                // shared selectedOnly and the page highlight.
                frameListener.onItemClick(-1, -1);
                selectedPage = -1;
                selectedItem = -1;
                FramePageView.selectedOnly = null;
                clearButton.setAlpha(0.2f);
                if (currentPage != null) {
                    currentPage.clearSelection();
                }
            }
        });
        clearButton.setAlpha(0.2f);


        okButton = findViewById(R.id.frame_ok);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed pair is what back and revertSelection later report to the
                // listener.
                confirmedPage = selectedPage;
                confirmedItem = selectedItem;
                frameListener.close();
                DebugLog.log(FramePageView.selectedOnly + "");
                try {

                    // Logs the chosen category's only value, which is null after a clear; close
                    // has already been called, and any exception here is caught and printed.
                    AppUtils.getInstance().logEvent(PatternCatalog.Kind.Frame.toString(), FramePageView.selectedOnly);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // addFirstPage adds its page to this container, so it relies on this layout having been
        // built.
        pageContainer = findViewById(R.id.frame_container);
    }

    /**
     * Builds the tabbed layout: one tab per cached category, a title, close, confirm and back
     * buttons, and the pro settings panel.
     */
    public void setupTabLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.frame_panel, this, true);

        categories = FrameDataCache.getCaches(AppUtils.applicationContext);
        tabLayout = findViewById(R.id.frame_tabs);
        tabLayout.setupTabs(categories, PatternCatalog.Kind.Frame);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                DebugLog.log(tab.getPosition() + "");
                DebugLog.log(tabLayout.getTabCount() + "");
                DebugLog.log(categories.size() + "");
                // Ignored while the tab count differs from the category count; viewPager is null
                // until setupViewPager runs, and the switch happens without animation.
                if (tabLayout.getTabCount() == categories.size()) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(tab.getPosition(), false);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        titleView = findViewById(R.id.frame_title);
        titleView.setText(R.string.frame_title);

        clearButton = findViewById(R.id.frame_none);
        // In this layout clearButton only shows an icon whose alpha the listeners change; clearing
        // itself is done by closeButton.
        clearButton.setImageResource(R.drawable.frame_none_icon);


        closeButton = findViewById(R.id.frame_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                frameListener.onItemClick(-1, -1);
                if (selectedPage >= 0) {
                    // Only the page holding the selection needs clearing; pages exists once a
                    // selection has been made, since selections come from pager pages.
                    pages.get(selectedPage).clearSelection();
                }
                selectedPage = -1;
                selectedItem = -1;
                FramePageView.selectedOnly = null;
                clearButton.setAlpha(1.0f);
                // Clearing also hides the pro settings panel that onProStateChanged may have
                // shown.
                settingsPanel.setVisibility(GONE);
            }
        });

        backButton = findViewById(R.id.frame_back);
        okButton = findViewById(R.id.frame_confirm);
        settingsPanel = findViewById(R.id.frame_settings);
        ViewHelper.applyRipple(okButton, context);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the settings panel is showing, confirm opens the pro page instead of
                // confirming; this cast needs the context to be an Activity.
                if (settingsPanel.getVisibility() == VISIBLE) {
                    AppUtils.openProPage((Activity) context);
                    return;
                }
                confirmedPage = selectedPage;
                confirmedItem = selectedItem;
                frameListener.close();
                DebugLog.log(FramePageView.selectedOnly + "");
                try {
                    AppUtils.getInstance().logEvent(PatternCatalog.Kind.Frame.toString(), FramePageView.selectedOnly);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the last confirmed pair, (-1, -1) if nothing was ever confirmed, before
                // cancelling.
                frameListener.back(confirmedPage, confirmedItem);
                frameListener.cancel();

            }
        });

        toolbar = findViewById(R.id.frame_toolbar);

        hintView = findViewById(R.id.frame_hint);
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.frame_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step with a swiped page; the tab listener then calls
                // setCurrentItem with the same index.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        pagerAdapter = new FramePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    public void revertSelection() {
        if (frameListener != null) {
            // Does what the back button does, but does nothing when no listener is set.
            frameListener.back(confirmedPage, confirmedItem);
            frameListener.cancel();
        }
    }

    public void cancelSelection() {
        if (frameListener != null) {
            frameListener.cancel();
        }
    }

    public void releaseAdapter() {
        if (viewPager != null) {
            // With pagerAdapter null, the next showPages call runs setupViewPager again and builds
            // new pages.
            viewPager.setAdapter(null);
        }
        pagerAdapter = null;
    }

    public void showPages() {
        if (isHorizontalLayout) {
            addFirstPage();
            return;
        }
        // A null pagerAdapter means the pages have not been built yet; once built, they fade in
        // over 500 ms.
        if (pagerAdapter == null) {
            setupViewPager();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewPager, "alpha", 0.0f, 1.0f);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            viewPager.setVisibility(VISIBLE);
        }
    }

    /**
     * The constructor builds every category page up front in pages; instantiateItem and
     * destroyItem only attach and detach them, so each page keeps its selection while off screen.
     */
    public class FramePagerAdapter extends PagerAdapter {

        public FramePagerAdapter() {
            pages = new ArrayList<>();
            for (int i = 0; i < PatternCatalog.frameList.size(); i++) {
                // currentPage is overwritten on each pass and ends up holding the last category's
                // page.
                currentPage = new FramePageView(context, i);
                currentPage.setFrameItemListener(new FramePageListener() {
                    @Override
                    public void onItemClick(int page, int item) {
                        selectedPage = page;
                        selectedItem = item;
                        frameListener.onItemClick(page, item);
                        // In this layout a pick dims the clear icon, while the close button sets
                        // it back to full alpha.
                        clearButton.setAlpha(0.2f);
                    }

                    @Override
                    public void onPreItemClick() {
                        selectPendingOnSwitch();
                    }

                    @Override
                    public void onProStateChanged(boolean isShow) {
                        if (isShow) {
                            // An item reporting pro state shows the settings panel, which also
                            // makes confirm open the pro page.
                            settingsPanel.setVisibility(VISIBLE);
                        } else {
                            settingsPanel.setVisibility(GONE);
                        }
                    }
                });
                pages.add(currentPage);
            }
        }

        @Override
        public int getCount() {
            return PatternCatalog.frameList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The pages themselves serve as the keys returned by instantiateItem.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        public void selectPendingItem() {
            // Re-marks the stored item on the page that holds the selection, if there is one.
            if (selectedPage >= 0) {
                FramePageView page = pages.get(selectedPage);
                page.selectItem(selectedItem);
            }
        }

        // Restores the selection on the selected page when another page is clicked.
        public void selectPendingOnSwitch() {
            if (pages != null) {
                if (selectedPage == -1 && selectedItem == -1) {
                    return;
                }
                // Example: item 3 on page 0 is selected and the user taps on page 2, so page 0
                // gets selectItem(3) before selectedPage becomes 2; a tap on page 0 itself returns
                // here.
                if (selectedPage == viewPager.getCurrentItem()) {
                    return;
                }
                FramePageView page = pages.get(selectedPage);
                page.selectItem(selectedItem);
            }
        }
    }

    /**
     * Pro hint panel; only the tabbed layout sets it.
     */
    private View settingsPanel;

    public FramePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The flavour test fixes the layout for this panel's whole life.
        isHorizontalLayout = AppUtils.appFlavor.equals(AppUtils.collagePlayName);
        if (isHorizontalLayout) {
            setupPhoneLayout();
        } else {
            setupTabLayout();
        }
    }

    FramePagerAdapter pagerAdapter;

    public void setFrameListener(FrameActionListener frameListener) {
        this.frameListener = frameListener;
    }

    public void saveSelection() {
        // Stores the current pick as confirmed, like confirm, but without closing or logging.
        confirmedPage = selectedPage;
        confirmedItem = selectedItem;
    }

    public void refreshPages() {
        // The bar layout has no pages list to refresh.
        if (isHorizontalLayout) return;
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).refresh();
            }
        }
        if(hintView != null) {
            hintView.setVisibility(GONE);
        }
    }

}
