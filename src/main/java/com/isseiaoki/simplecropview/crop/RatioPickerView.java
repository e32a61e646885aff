/*
 * Builds a horizontal strip by inflating its layout into itself. The inner RecyclerView gets a
 * horizontal linear layout manager with fixed spacing between items and a RatioAdapter for either
 * the ratio list or the templates. Taps are passed on by handing the adapter a click listener
 * through setSettingItem.
 */
package com.isseiaoki.simplecropview.crop;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.DimenIds;
import com.isseiaoki.simplecropview.LayoutIds;
import com.isseiaoki.simplecropview.SpacingItemDecoration;
import com.isseiaoki.simplecropview.ViewIds;

/**
 * Horizontal picker hosting a RatioAdapter; the template mode is fixed once the view is built.
 */
public class RatioPickerView extends RelativeLayout {
    private Context context;
    private RatioAdapter adapter;
    private RecyclerView recyclerView;
    private boolean templateMode;
    public RatioPickerView(Context context, boolean templateMode) {
        super(context);
        // This must be assigned before initView, which passes it to the adapter.
        this.templateMode = templateMode;
        initView();
    }

    private void initView() {
        this.context = getContext();
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view puts ratio_list among this view's children, so findViewById below
        // can find it.
        inflater.inflate(LayoutIds.ratio_picker, this, true);
        this.recyclerView = findViewById(ViewIds.ratio_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The dimension is truncated to whole pixels, so 10.5 becomes 10.
        this.recyclerView.addItemDecoration(new SpacingItemDecoration((int)this.context.getResources().getDimension(DimenIds.ratio_item_spacing), RecyclerView.HORIZONTAL));
        this.adapter = new RatioAdapter(this.context, this.templateMode);
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setSettingItem(RatioAdapter.ItemClickListener listener) {
        if (this.adapter != null)
            this.adapter.setItemClickListener(listener);
    }
}
