/*
 * Lets the user filter the inherited fontList by country and by style, and shows the matching
 * fonts in a ShopItem at the bottom of the screen. onCreate builds three wrapping chip lists: the
 * countries (one per fontList entry), seven fixed styles, and a summary row holding the current
 * country and style. A chip tap updates selectedCountry or selectedStyle and rebuilds the summary
 * through refreshSelectedTitles. refreshFonts then filters the entry whose name matches the
 * country and updates the ShopItem and the total label. The filter panel opens and closes by
 * animating its height together with the overlay's alpha, and the overlay's visibility doubles as
 * the panel's open state.
 */
package com.example.module_shop.shop.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.bean.FontTitleBean;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.example.module_shop.shop.adapter.ShopItem;
import com.example.module_shop.shop.adapter.TitleSelectAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import util.debug.log.DebugLog;
import lib.shop.res.R;

import app.base.activity.PatternCatalog;

import java.util.ArrayList;
import java.util.List;

public class FontActivity extends PatternCatalog {

    /**
     * One chip per fontList entry in the same order, so a chip's position is also its fontList
     * index.
     */
    private List<FontTitleBean> countryTitles;
    private List<FontTitleBean> styleTitles;
    private View overlay;
    private View contentPanel;
    private TextView countText;
    /**
     * Current style chip; its group is either "All" or a value that refreshFonts compares with
     * each bean's type.
     */
    private FontTitleBean selectedStyle;
    /**
     * Country chosen at startup; the reset button restores it together with the highlight at
     * countryIndex.
     */
    private FontTitleBean defaultCountry;
    private FontTitleBean selectedCountry;
    private ShopItem shopItem;
    /**
     * The "All" style chip, which the reset button restores at adapter position 0.
     */
    private FontTitleBean defaultStyle;
    /**
     * Index in fontList of the entry whose country contains info. It stays 0 when no entry
     * matches; the startup highlight, reset and initFontList read it.
     */
    private int countryIndex = 0;
    /**
     * Backing list of the summary row, kept as country first, then style; it is cleared and
     * refilled in place and handed back to the adapter through setTitles.
     */
    private List<FontTitleBean> selectedTitles;
    private TitleSelectAdapter styleAdapter;
    private TitleSelectAdapter countryAdapter;
    private TitleSelectAdapter selectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);

        RelativeLayout bottomLayout = findViewById(R.id.rl_bottom);
        // The ShopItem must exist before initFontList, which loads the first fonts into it.
        shopItem = new ShopItem(this,null,false);
        bottomLayout.addView(shopItem);
        overlay = findViewById(R.id.overlay);

        RecyclerView rcFontSelect = findViewById(R.id.rc_select_font);
        RecyclerView rcCountry = findViewById(R.id.rc_country);
        RecyclerView rcFontStyle = findViewById(R.id.rc_font_style);
        initFlexLayout(rcFontSelect);
        initFlexLayout(rcCountry);
        initFlexLayout(rcFontStyle);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentPanel = findViewById(R.id.rl_font_list);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapsePanel();
            }
        });
        findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset rebuilds the summary in the same order as startup, country then style, and
                // restores both highlights before refiltering.
                selectedTitles.clear();
                selectedCountry = defaultCountry;
                countryAdapter.setSelectedPosition(countryIndex);
                selectedTitles.add(selectedCountry);
                selectedStyle = defaultStyle;
                // Position 0 is the "All" chip, the first one initStyleList adds.
                styleAdapter.setSelectedPosition(0);
                selectedTitles.add(selectedStyle);
                selectedAdapter.setTitles(selectedTitles);
                refreshFonts();
            }
        });

        findViewById(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePanel();
            }
        });
        TextView tvGo = findViewById(R.id.tv_go);
        tvGo.setText(R.string.apply);

        TextView tvFont = findViewById(R.id.tv_catalog);
        tvFont.setText(R.string.self_select_fonts);

        countText = findViewById(R.id.tv_count);
        // Tapping the dimmed overlay collapses the panel the same way the close button does.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsePanel();
            }
        });

        TextView tvCountry = findViewById(R.id.tv_country);
        tvCountry.setText(getResources().getString(R.string.country_region));
        TextView tvStyle = findViewById(R.id.tv_font_style);

        tvStyle.setText(getResources().getString(R.string.style));

        // Must be created before the init calls below, which add the default country and style to
        // it; calling initCountryList before initStyleList keeps the country first.
        selectedTitles = new ArrayList<>();

        initCountryList(rcCountry);
        initStyleList(rcFontStyle);
        // Runs last because it needs selectedTitles filled and countryIndex set by
        // initCountryList.
        initFontList(rcFontSelect);
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBarStyle(this,true,true);
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        // Falls back to 42 dp when the reported status bar height is 0, so the content still
        // clears the status bar.
        if(statusHeight==0){
            statusHeight = AppUtils.dipToPixels(42.0F);
        }
        findViewById(R.id.rl_root).setPadding(0,statusHeight,0,0);
    }

    private void collapsePanel() {
        // Unlike togglePanel, this hides the overlay at once and sets the height from a dimension
        // resource without animating.
        overlay.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = contentPanel.getLayoutParams();
        layoutParams.height = (int)getResources().getDimension(R.dimen.px90);
        contentPanel.setLayoutParams(layoutParams);
    }

    /**
     * Shows the fonts of the first fontList entry whose name equals the selected country's group,
     * filtered by style. If no country is selected or no entry matches, the list and count stay as
     * they were; if selectedStyle is null, an empty list is shown with a count of 0.
     */
    private void refreshFonts() {
        if(selectedCountry != null){
            for(int i = 0;i < fontList.size();i++){
                DebugLog.log("字体 "+fontList.get(i).getOnly()+","+selectedCountry.getGroup());
                if(fontList.get(i).getOnly().equals(selectedCountry.getGroup())){
                    List<NewBannerBean> currentFontList = new ArrayList<>();
                    List<NewBannerBean> fonts = fontList.get(i).getBeans();
                    DebugLog.log("选中的字体 "+fonts);
                    if(selectedStyle != null){
                        DebugLog.log("mFancyBean "+selectedStyle);
                        // "All" keeps every bean; otherwise only beans whose type equals the
                        // style's group stay. For example, style "Cute" over types Normal, Cute,
                        // Cute leaves 2 fonts, and the label ends "(2)".
                        if(selectedStyle.getGroup().equals("All")){
                            currentFontList.addAll(fonts);
                        }else {
                            for(int j = 0;j<fonts.size();j++){
                                if(fonts.get(j).getType().equals(selectedStyle.getGroup())){
                                    currentFontList.add(fonts.get(j));
                                }
                            }
                        }
                    }
                    updateCountText(currentFontList.size());
                    shopItem.setData(currentFontList);
                    // Only the first matching entry is used.
                    break;
                }
            }

        }
    }

    /**
     * Builds the seven fixed style chips in display order; only "All" starts selected, becomes the
     * default and goes into the summary.
     */
    private void initStyleList(RecyclerView recyclerView) {
        styleTitles = new ArrayList<>();
        FontTitleBean all = new FontTitleBean();
        all.setTitle(getResources().getString(R.string.all));
        // The group strings, not the localized titles, are what refreshFonts compares with each
        // bean's type.
        all.setGroup("All");
        styleTitles.add(all);
        selectedStyle = all;
        defaultStyle = all;
        selectedTitles.add(all);
        FontTitleBean normal = new FontTitleBean();
        normal.setTitle(getResources().getString(R.string.fonts_normal));
        normal.setGroup("Normal");
        styleTitles.add(normal);
        FontTitleBean handwriting = new FontTitleBean();
        handwriting.setTitle(getResources().getString(R.string.fonts_handwriting));
        handwriting.setGroup("Handwriting");
        styleTitles.add(handwriting);
        FontTitleBean thick = new FontTitleBean();
        thick.setTitle(getResources().getString(R.string.fonts_thick));
        thick.setGroup("Thick");
        styleTitles.add(thick);
        FontTitleBean minimalist = new FontTitleBean();
        minimalist.setTitle(getResources().getString(R.string.fonts_simple));
        minimalist.setGroup("Minimalist");
        styleTitles.add(minimalist);
        FontTitleBean cute = new FontTitleBean();
        cute.setTitle(getResources().getString(R.string.fonts_cute));
        cute.setGroup("Cute");
        styleTitles.add(cute);
        FontTitleBean fun = new FontTitleBean();
        fun.setTitle(getResources().getString(R.string.fonts_cary));
        fun.setGroup("Fun");
        styleTitles.add(fun);

        // The adapter is created once; later calls only notify it.
        if(styleAdapter == null){
            styleAdapter = new TitleSelectAdapter(this,styleTitles,false);
            recyclerView.setAdapter(styleAdapter);
            recyclerView.setSelected(true);
        }else {
            styleAdapter.notifyDataSetChanged();
        }
        styleAdapter.setSelectedPosition(0);
        // A style tap changes only the style; the selected country stays as it was.
        styleAdapter.setOnItemClickListener(new TitleSelectAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedStyle = styleTitles.get(position);
                styleAdapter.setSelectedPosition(position);
                refreshSelectedTitles();
            }
        });
    }

    /**
     * Makes one country chip per fontList entry, titled and grouped by the entry's name. The first
     * entry is the default unless an entry's country contains info. Because the loop keeps going,
     * the last such entry wins: matches at 1 and 3 give countryIndex 3.
     */
    private void initCountryList(RecyclerView rcCountry) {
        countryTitles = new ArrayList<>();
        for(int i = 0;i < fontList.size();i++){
            FontTitleBean country = new FontTitleBean();
            country.setTitle(fontList.get(i).getOnly());
            country.setGroup(fontList.get(i).getOnly());
            countryTitles.add(country);
            if(i == 0){
                selectedCountry = country;
                defaultCountry = country;
            }
            if(fontList.get(i).getCountry()!=null && fontList.get(i).getCountry().contains(info)){
                selectedCountry = country;
                defaultCountry = country;
                countryIndex = i;
            }
        }

        // Added before initStyleList adds "All", so the country sits first in the summary row.
        selectedTitles.add(selectedCountry);

        if(countryAdapter == null){
            countryAdapter = new TitleSelectAdapter(this,countryTitles,false);
            rcCountry.setAdapter(countryAdapter);
            rcCountry.setSelected(true);
        }else {
            countryAdapter.notifyDataSetChanged();
        }
        // Highlights the same chip that initFontList loads fonts for.
        countryAdapter.setSelectedPosition(countryIndex);
        countryAdapter.setOnItemClickListener(new TitleSelectAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedCountry = countryTitles.get(position);
                countryAdapter.setSelectedPosition(position);
                refreshSelectedTitles();
            }
        });
    }

    /**
     * Rows that wrap and start at the left edge, so chips flow like lines of text.
     */
    private void initFlexLayout(RecyclerView recyclerView) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(flexboxLayoutManager);
    }

    private void initFontList(RecyclerView rcFontSelect) {
        if(selectedAdapter == null){
            selectedAdapter = new TitleSelectAdapter(this,selectedTitles,false);
            rcFontSelect.setAdapter(selectedAdapter);
            rcFontSelect.setSelected(true);
        }else {
            selectedAdapter.notifyDataSetChanged();
        }
        // Shows every bean of the default country with no style filter, which matches the "All"
        // style chosen at startup; fontList must hold an entry at countryIndex.
        List<NewBannerBean> list = fontList.get(countryIndex).getBeans();
        shopItem.setData(list);
        updateCountText(list.size());
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    private void updateCountText(int count) {
        DebugLog.log("选中的字体 "+count);
        String str = getResources().getString(R.string.total);
        // For example, 12 fonts give the total string followed by "(12)".
        countText.setText(str+"("+count+")");
    }

    // Animates the filter panel open or closed, fading the overlay with its height
    private void togglePanel() {
        // Both heights scale by screen density, so 380 and 40 are dp; with density 2 the panel
        // runs between 80 and 760 px.
        final float openHeight = AppUtils.density * 380.0F;
        float closedHeight = AppUtils.density * 40.0F;
        if(overlay.getVisibility() ==View.VISIBLE){
            // Closing: alpha follows height divided by openHeight, falling from 1 to 40/380 (about
            // 0.105) before the overlay is hidden at the end.
            ValueAnimator animator_up = ObjectAnimator.ofFloat(openHeight, closedHeight);
            animator_up.setDuration(300);
            animator_up.start();
            animator_up.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animateValue = (float)animation.getAnimatedValue();
                    float alpha = animateValue/openHeight;
                    overlay.setAlpha(alpha);
                    // The overlay is hidden only on the final frame, so while closing runs it
                    // stays visible and a tap still counts as open.
                    if(animation.getAnimatedFraction() == 1) {
                        overlay.setVisibility(View.GONE);
                    }
                    ViewGroup.LayoutParams layoutParams = contentPanel.getLayoutParams();
                    layoutParams.height = (int) animateValue;
                    contentPanel.setLayoutParams(layoutParams);
                }
            });
        }else {
            ValueAnimator animator_down = ObjectAnimator.ofFloat(closedHeight, openHeight);
            animator_down.setDuration(300);
            animator_down.start();
            animator_down.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animateValue = (float) animation.getAnimatedValue();
                    DebugLog.log("animateValue " + animateValue);
                    float alpha = animateValue / openHeight;
                    DebugLog.log("透明度 " + alpha);
                    // Opening shows the overlay on each frame and raises its alpha from about
                    // 0.105 to 1 as the height reaches openHeight.
                    overlay.setVisibility(View.VISIBLE);
                    overlay.setAlpha(alpha);
                    ViewGroup.LayoutParams layoutParams = contentPanel.getLayoutParams();
                    layoutParams.height = (int) animateValue;
                    contentPanel.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Rebuilds the summary row from the current picks, country first, leaving out any that are
     * null, then refilters.
     */
    private void refreshSelectedTitles() {
        selectedTitles.clear();
        if(selectedCountry != null){
            selectedTitles.add(selectedCountry);
        }
        if(selectedStyle != null){
            selectedTitles.add(selectedStyle);
        }
        selectedAdapter.setTitles(selectedTitles);
        refreshFonts();
    }
}
