/*
 * Shows a three-row list of output size choices (auto, max, mix), puts a tick on the one that
 * matches the stored OUTSIZE mode, and on a tap stores the new choice and closes. onCreate reads
 * the saved mode string into selectedIndex and builds the SizeOption list in the same order that
 * the index uses. It then wires a SizeSelectListener into the inner SizeAdapter and passes the
 * index to the adapter so the tick is drawn. The adapter only reports taps; the activity's
 * listener does all the saving. For the collagePlayName flavor, both the activity and the adapter
 * apply dark colours.
 */
package com.example.module_setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.Utils.StatusBarUtils;

import app.base.activity.PatternCatalog;

import java.util.ArrayList;
import java.util.List;

public class SizeActivity extends PatternCatalog {

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private SizeAdapter adapter;
    private List<SizeOption> options;
    /**
     * 0 = auto, 1 = max, 2 = mix, matching the order in which options are added and the positions
     * the listener handles.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(LayoutRes.activitySize);

        if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }


        // Any stored value other than the mix or max mode strings maps to 0, the auto row,
        // including the empty default when nothing was saved. For example, a stored maxMode gives
        // selectedIndex 1.
        String outSizeMode= (String) RemoteConfigStore.get(AppUtils.applicationContext, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE, "");
        if (outSizeMode.equals(AppUtils.mixMode)){
            selectedIndex = 2;
        } else if (outSizeMode.equals(AppUtils.maxMode)){
            selectedIndex = 1;
        }else {
            selectedIndex = 0;
        }

        titleView = findViewById(IdRes.titleText);
        titleView.setTypeface(AppUtils.titleTypeface);

        backButton = findViewById(IdRes.backIcon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(IdRes.sizeList);
        // The order matters because row positions are the indexes used by selectedIndex and by the
        // listener's branches; reordering these adds would store the wrong mode for a row.
        options = new ArrayList<>();
        options.add(new SizeOption(getResources().getString(SettingStringIds.autoLabel),getResources().getString(SettingStringIds.autoDescription)));
        options.add(new SizeOption(getResources().getString(SettingStringIds.maxLabel),getResources().getString(SettingStringIds.maxDescription)));
        options.add(new SizeOption(getResources().getString(SettingStringIds.mixLabel),getResources().getString(SettingStringIds.mixDescription)));


        adapter = new SizeAdapter(this, options);

        adapter.setListener(new SizeSelectListener() {
            @Override
            public void onSizeSelected(int position) {
                // Moves the tick first, then writes the mode string and its matching int value as
                // a pair.
                adapter.setSelectedPosition(position);
                // Store the chosen output size mode together with its pixel size
                if (position == 0) {
                    // Position 0 stores autoMode with sampleSize and is the only branch that sets
                    // AppUtils.isSubscribed to true; both other branches set it to false.
                    RemoteConfigStore.put(AppUtils.applicationContext, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE, AppUtils.autoMode);
                    RemoteConfigStore.put(AppUtils.applicationContext, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE_INT, AppUtils.sampleSize);
                    AppUtils.isSubscribed=true;
                } else if (position == 1){
                    // Position 1 pairs maxMode with maxBitmapSizeLarge. The else branch, reached
                    // by position 2 or any other value, pairs mixMode with maxBitmapSize.
                    RemoteConfigStore.put(AppUtils.applicationContext, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE, AppUtils.maxMode);
                    RemoteConfigStore.put(AppUtils.applicationContext, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE_INT, AppUtils.maxBitmapSizeLarge);
                    AppUtils.isSubscribed=false;
                }else {
                    RemoteConfigStore.put(AppUtils.applicationContext, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE, AppUtils.mixMode);
                    RemoteConfigStore.put(AppUtils.applicationContext, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE_INT, AppUtils.maxBitmapSize);
                    AppUtils.isSubscribed=false;
                }
                // The screen closes after any selection; there is no separate confirm step.
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Until this call the adapter's selectedPosition is -1 and no row has a tick; the notify
        // inside it redraws the list with the tick on the stored choice.
        adapter.setSelectedPosition(selectedIndex);


        // Colours the activity's own views; the adapter applies the matching row colours for this
        // flavor when it binds each row.
        if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
            backButton.setImageResource(DrawableRes.backIconDark);
            titleView.setTextColor(SettingActivity.darkTextColor);
            findViewById(IdRes.rootLayout).setBackgroundColor(SettingActivity.darkBackgroundColor);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        if (AppUtils.appFlavor.equals(AppUtils.collagePlayName))
            StatusBarUtils.setStatusBarStyle(this, false, true);
        else
            StatusBarUtils.setStatusBarStyle(this, true, true);
        int heightTop = StatusBarUtils.getStatusBarHeight(this);

        if (heightTop == 0) heightTop = AppUtils.dipToPixels(42);
        findViewById(IdRes.rootLayout).setPadding(0, heightTop, 0, 0);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    /**
     * Read-only pair of title and description for one row, both taken from string resources in
     * onCreate.
     */
    class SizeOption {

        private String title;
        private String description;

        public SizeOption(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Reports the adapter position of a tapped row to the activity.
     */
    public interface SizeSelectListener {
        public void onSizeSelected(int position);
    }

    /**
     * Draws SizeOption rows with a tick on selectedPosition and forwards taps to its listener; it
     * stores no settings itself.
     */
    public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeViewHolder> {

        private Context context;
        private List<SizeOption> items;
        private SizeSelectListener listener;
        private int selectedPosition = -1;

        public SizeAdapter(Context context, List<SizeOption> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(LayoutRes.itemSize, parent, false);
            return new SizeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SizeViewHolder holder, final int position) {

            if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
                holder.titleView.setTextColor(SettingActivity.darkTextColor);
                holder.descView.setTextColor(SettingActivity.lightTextColor);
                holder.checkIcon.setImageResource(DrawableRes.checkIconDark);
                holder.divider.setBackgroundColor(SettingActivity.accentColor);
            }

            // INVISIBLE hides the first row's divider but keeps its space, so every row keeps the
            // same height. The else branch is needed because holders are recycled.
            if (position == 0)
                holder.divider.setVisibility(View.INVISIBLE);
            else
                holder.divider.setVisibility(View.VISIBLE);

            holder.titleView.setText(items.get(position).getTitle());
            holder.descView.setText(items.get(position).getDescription());

            // GONE, unlike INVISIBLE, also removes the tick's space on rows that are not selected.
            if (selectedPosition == position)
                holder.checkIcon.setVisibility(View.VISIBLE);
            else
                holder.checkIcon.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that comes before setListener is ignored instead of throwing.
                    if (listener != null)
                        listener.onSizeSelected(position);
                }
            });
        }

        public void setListener(SizeSelectListener listener) {
            this.listener = listener;
        }

        public void setSelectedPosition(int selectedPosition) {
            // notifyDataSetChanged rebinds every row, so the old tick is cleared and the new one
            // is drawn.
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id; this adapter never inserts or moves rows.
            return position;
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list instead of throwing.
            return items != null ? items.size() : 0;
        }

        class SizeViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private TextView descView;
            private ImageView checkIcon;
            private View divider;


            public SizeViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(IdRes.sizeTitle);
                descView = itemView.findViewById(IdRes.sizeDescription);

                // Typefaces are set once when the holder is created because they are the same for
                // every row.
                titleView.setTypeface(AppUtils.mainTypeface);
                descView.setTypeface(AppUtils.mainTypeface);

                checkIcon = itemView.findViewById(IdRes.sizeCheck);
                divider = itemView.findViewById(IdRes.sizeDivider);
            }
        }
    }
}
