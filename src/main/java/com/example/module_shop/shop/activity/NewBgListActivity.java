/*
 * Vertical list of background packs drawn from the shared bgList, opened through start with the
 * tapped index and scrolled to it. The rows open pack pages, and when one answers with refresh
 * set, only that row is rebound rather than the whole list.
 */
package com.example.module_shop.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.activity.PatternCatalog;

import com.example.module_shop.R;
import com.example.module_shop.shop.adapter.HomerecAdapter;

/**
 * The backgrounds list: the banner of every background pack of the catalog, starting at the one
 * tapped in the shop's background grid. A tap opens the pack's page; its result rebinds the row.
 */
public class NewBgListActivity extends PatternCatalog {
    private HomerecAdapter adapter;

    /**
     * Entry point for callers; position becomes the initial scroll target.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, NewBgListActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_list);
        RecyclerView list = findViewById(R.id.bg_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomerecAdapter(this, bgList, false);
        // Set before the adapter is attached, so the first layout already uses it.
        adapter.hideNoBanner = true;
        list.setAdapter(adapter);
        // A negative position is clamped to 0; a missing extra also gives 0.
        list.scrollToPosition(Math.max(0, getIntent().getIntExtra("position", 0)));
        findViewById(R.id.bg_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 matches the pack-page request code used in BannerItemAdapter. A result without
        // refresh leaves the rows alone, and a changed pack rebinds just its echoed position.
        if (requestCode == 1003 && resultCode == FontItemActivity.resultCode && data.getBooleanExtra("refresh", false)) {
            adapter.notifyItemChanged(data.getIntExtra("position", -1));
        }
    }
}
