/*
 * Shop home screen. A horizontal tab bar built from the shop_tabs string array drives showTab,
 * which clears the content frame and adds a fresh section for the chosen tab. Backgrounds get a
 * ShopItemNew fed from bgList; home, stickers and fonts get a ShopItem fed from homeList,
 * stickerList or the first font group's beans. The current tab is kept in tab so a pack page that
 * reports a change can rebuild that same tab.
 */
package com.example.module_shop.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.bean.NewBannerBean;

import app.base.activity.PatternCatalog;

import com.example.module_shop.R;
import com.example.module_shop.shop.adapter.ShopBarAdapter;
import com.example.module_shop.shop.adapter.ShopItem;
import com.example.module_shop.shop.adapter.ShopItemNew;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop home: a tab per catalog group (home, stickers, backgrounds, fonts), each shown as a
 * shop section. Started with "status", the tab to open, and "isFinish", handed on to the packs'
 * pages. The fonts tab shows the first font group and offers the font filter.
 */
public class ShopActivity extends PatternCatalog {
    /**
     * These indices must match the order of the shop_tabs entries, because the bar's positions go
     * straight to showTab.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_STICKER = 1;
    public static final int TAB_BG = 2;
    public static final int TAB_FONT = 3;

    private FrameLayout content;
    private View filter;
    private boolean isFinish;
    private int tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Handed to each section, which passes it on to the pack pages.
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        content = findViewById(R.id.shop_content);
        filter = findViewById(R.id.shop_filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopActivity.this, FontActivity.class));
            }
        });
        findViewById(R.id.shop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Defaults to home without a status extra. Any index outside the four tabs falls to the
        // font data branch in showTab, with the filter hidden.
        tab = getIntent().getIntExtra("status", TAB_HOME);
        final ShopBarAdapter barAdapter = new ShopBarAdapter(this, getResources().getStringArray(R.array.shop_tabs));
        barAdapter.setOnItemClickListener(new ShopBarAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showTab(position);
            }
        });
        barAdapter.setSelectedPosition(tab);
        RecyclerView tabs = findViewById(R.id.shop_tabs);
        tabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabs.setAdapter(barAdapter);
        showTab(tab);
    }

    private void showTab(int position) {
        tab = position;
        // Every switch discards the previous section and builds a new one, so a section keeps no
        // state across tab changes.
        content.removeAllViews();
        // The font filter button shows only on the font tab.
        filter.setVisibility(position == TAB_FONT ? View.VISIBLE : View.GONE);
        if (position == TAB_BG) {
            ShopItemNew section = new ShopItemNew(this, null, isFinish);
            content.addView(section);
            section.setData(bgList);
            return;
        }
        List<NewBannerBean> data = new ArrayList<>();
        if (position == TAB_HOME) {
            data = homeList;
        } else if (position == TAB_STICKER) {
            data = stickerList;
        } else if (!fontList.isEmpty()) {
            data = fontList.get(0).getBeans();
        }
        ShopItem section = new ShopItem(this, null, isFinish);
        content.addView(section);
        section.setData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the whole current tab when a pack page reports a change, so every badge in it
        // is redrawn.
        if (requestCode == 1003 && resultCode == FontItemActivity.resultCode && data.getBooleanExtra("refresh", false)) {
            showTab(tab);
        }
    }
}
