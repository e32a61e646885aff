/*
 * Binds SettingItem rows for a settings list. Each row gets the item's title and icon, a badge or
 * an arrow depending on isSelected, and corner rounding that groups rows into cards; some item
 * types also get a value text. That value is read at bind time from one of several sources: the
 * stored output size mode, the app version, the stored language, or the item's own subtitle. Taps
 * go to the public ItemClickListener with the item's type, which is how the listener tells rows
 * apart. Type 7 rows do nothing when tapped.
 */
package com.example.module_setting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.view.helper.RCRelativeLayout;

import com.example.module_setting.IdRes;
import com.example.module_setting.ItemClickListener;
import com.example.module_setting.LanguageActivity;
import com.example.module_setting.LayoutRes;
import com.example.module_setting.SettingActivity;
import com.example.module_setting.SettingStringIds;
import com.example.module_setting.model.SettingItem;

import app.base.activity.PatternCatalog;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    private Context context = null;
    private Activity activity;
    private List<SettingItem> items;
    /**
     * Public and also set through setListener; it must be non-null before any row whose type is
     * not 7 is tapped.
     */
    public ItemClickListener listener;

    /**
     * host is cast to both Context and Activity, so it must be an Activity or construction throws
     * ClassCastException.
     */
    public ItemAdapter(Object host, List<SettingItem> items) {
        context = (Context) host;
        activity = (Activity) host;
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(LayoutRes.itemSetting, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final SettingItem item = items.get(position);
        // 12 dp in pixels, truncated to an int; with density 2.75 this gives 33.
        int radius = (int) (12 * AppUtils.density);
        // The collageMakerName flavor only tints the row with a faint translucent black;
        // collagePlayName also switches both texts to the dark-theme colour.
        if (AppUtils.appFlavor.equals(AppUtils.collageMakerName))
            holder.rowLayout.setBackgroundColor(Color.parseColor("#08000000"));
        else if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
            holder.rowLayout.setBackgroundColor(SettingActivity.darkPanelColor);
            holder.titleView.setTextColor(SettingActivity.darkTextColor);
            holder.extraTextView.setTextColor(SettingActivity.darkTextColor);
        }

        // Round the top of the first card and the bottom of the last card in each group;
        // the groups start at different positions below Android 10
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            // Below Q the cards are rows 0–3, 4–5 and 6–10. For example, row 4 gets only its top
            // corners rounded, and row 5 gets only its bottom corners plus the separator.
            if (position == 0 || position == 4 || position == 6) {
                // All four radii and the separator are set in every branch because holders are
                // recycled; otherwise a row reused from the end of a group would keep its rounded
                // bottom.
                holder.cardLayout.setTopRightRadius(radius);
                holder.cardLayout.setTopLeftRadius(radius);
                holder.cardLayout.setBottomLeftRadius(0);
                holder.cardLayout.setBottomRightRadius(0);
                holder.separator.setVisibility(View.GONE);
            } else if (position == 3 || position == 5 || position == 10) {
                holder.cardLayout.setTopRightRadius(0);
                holder.cardLayout.setTopLeftRadius(0);
                holder.cardLayout.setBottomLeftRadius(radius);
                holder.cardLayout.setBottomRightRadius(radius);
                // The separator shows only on the last row of a group.
                holder.separator.setVisibility(View.VISIBLE);
            } else {
                holder.cardLayout.setTopRightRadius(0);
                holder.cardLayout.setTopLeftRadius(0);
                holder.cardLayout.setBottomLeftRadius(0);
                holder.cardLayout.setBottomRightRadius(0);
                holder.separator.setVisibility(View.GONE);
            }
        } else {
            // From Q on, the cards are rows 0–2, 3–4 and 5–9: the first card has one row fewer,
            // and each later card starts and ends one row earlier.
            if (position == 0 || position == 3 || position == 5) {
                holder.cardLayout.setTopRightRadius(radius);
                holder.cardLayout.setTopLeftRadius(radius);
                holder.cardLayout.setBottomLeftRadius(0);
                holder.cardLayout.setBottomRightRadius(0);
                holder.separator.setVisibility(View.GONE);
            } else if (position == 2 || position == 4 || position == 9) {
                holder.cardLayout.setTopRightRadius(0);
                holder.cardLayout.setTopLeftRadius(0);
                holder.cardLayout.setBottomLeftRadius(radius);
                holder.cardLayout.setBottomRightRadius(radius);
                holder.separator.setVisibility(View.VISIBLE);
            } else {
                holder.cardLayout.setTopRightRadius(0);
                holder.cardLayout.setTopLeftRadius(0);
                holder.cardLayout.setBottomLeftRadius(0);
                holder.cardLayout.setBottomRightRadius(0);
                holder.separator.setVisibility(View.GONE);
            }
        }

        holder.titleView.setText(item.getTitle());
        holder.titleView.setTypeface(AppUtils.mainTypeface);
        holder.extraTextView.setTypeface(AppUtils.mainTypeface);
        holder.iconView.setImageResource(item.getIconRes());
        // Exactly one of the badge and the arrow is visible; a selected item shows the badge in
        // place of the arrow.
        if (item.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        switch (item.getType()) {
            case 1:
                // Same mapping as the size screen: the mix and max mode strings get their own
                // labels, and anything else, including the empty default, shows the auto label.
                String outSizeMode = (String) RemoteConfigStore.get(context, RemoteConfigStore.settingStore, RemoteConfigStore.SettingKey.OUTSIZE, "");
                String sizeLabel = "";
                if (outSizeMode.equals(AppUtils.mixMode)) {
                    sizeLabel = context.getString(SettingStringIds.mixLabel);
                } else if (outSizeMode.equals(AppUtils.maxMode)) {
                    sizeLabel = context.getString(SettingStringIds.maxLabel);

                } else {
                    sizeLabel = context.getString(SettingStringIds.autoLabel);

                }
                holder.extraTextView.setText(sizeLabel);
                holder.extraTextView.setVisibility(View.VISIBLE);
                break;
            case 7:
                // Type 7 shows the app version, and it is also the type whose taps the click
                // handler ignores.
                holder.extraTextView.setText(AppUtils.appVersion);

                holder.extraTextView.setVisibility(View.VISIBLE);
                break;
            case 8:
                String languageLabel = null;
                try {
                    // If the stored language equals PatternCatalog.defaultvalue, the row shows the
                    // auto label. Any other value, or a NotFoundException while reading that
                    // string, leaves languageLabel null, so the name for PatternCatalog.info is
                    // shown instead.
                    String storedLanguage = PatternCatalog.getsplocalinfo(context);
                    if (PatternCatalog.defaultvalue.equals(storedLanguage)) {
                        languageLabel= context.getResources().getString(SettingStringIds.autoLabel);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                if (languageLabel == null)
                    languageLabel = LanguageActivity.getLanguageName(PatternCatalog.info);

                holder.extraTextView.setText(languageLabel);
                holder.extraTextView.setVisibility(View.VISIBLE);

                break;
            case 9:
                holder.extraTextView.setText(item.getSubtitle());
                holder.extraTextView.setVisibility(View.VISIBLE);
                break;
            default:
                // Hides the value text for all other types; this is needed because a recycled
                // holder may still show text from a type 1, 7, 8 or 9 row.
                holder.extraTextView.setVisibility(View.GONE);
                break;
        }
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item type rather than the position, so the listener does not depend
                // on the row layout, which changes with the API level.
                if (item.getType() != 7)
                    listener.onItemClick(v, item.getType());
            }
        });
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private View rowLayout;
        private ImageView iconView;
        private TextView titleView;
        private TextView extraTextView;
        private LinearLayout containerLayout;
        private ImageView arrowIcon;
        private TextView selectedIcon;
        private View separator;
        private RCRelativeLayout cardLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // rowLayout carries the flavor background, cardLayout the rounded corners, and
            // containerLayout the click listener.
            rowLayout = itemView.findViewById(IdRes.itemLayout);
            iconView = itemView.findViewById(IdRes.settingIcon);
            titleView = itemView.findViewById(IdRes.settingTitle);
            extraTextView = itemView.findViewById(IdRes.settingValue);
            containerLayout = itemView.findViewById(IdRes.settingContainer);
            arrowIcon = itemView.findViewById(IdRes.settingArrow);
            selectedIcon = itemView.findViewById(IdRes.settingBadge);
            separator = itemView.findViewById(IdRes.settingSeparator);
            cardLayout = itemView.findViewById(IdRes.settingCard);
        }
    }
}
