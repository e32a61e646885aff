/*
 * Feeds a bottom toolbar RecyclerView from one of two parallel icon/label sets, chosen by useAlt.
 * getItemCount and onBindViewHolder read the same set, so each icon array must be as long as its
 * label array. The plain set supports a toggled last item under mode 1. The alt set adds per-item
 * state: a swapped preset icon, a lock on the last item, collapsing of some tools when disabled, a
 * pro mode that dims all but one tool, and badges read from SharedPreferences. Setters change this
 * state and then notify the list so rows rebind.
 */
package app.ui.toolbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

import com.isseiaoki.simplecropview.crop.CropForOnepicActivity;

import app.recycler.ItemClickListener;

import app.collage.main.Drawables;
import app.collage.main.Ids;
import app.collage.main.Layouts;
import app.collage.main.ui.ToolKeys;

import mobi.alriro.common.activity.TemplateCollageActivity;

//底部工具适配器
public class ToolbarAdapter extends RecyclerView.Adapter<ToolbarAdapter.ToolbarHolder> {
    private Context context;
    private int[]icons;
    private String[] labels;
    /**
     * Shown on the last plain item, in place of its normal icon, when selectedFlag is set and mode
     * is 1.
     */
    private int selectedIconRes;
    private boolean selectedFlag=false;
    private boolean lockVisible=false;
    private int lockIcon;
    private int[] altIcons;
    private String[] altLabels;
    private boolean useAlt=false;
    private ItemClickListener itemClickListener;
    private boolean proMode;
    /**
     * Indexed by selectedPos, so selectedPos must stay in 0 to 3 whenever the preset icon is
     * bound.
     */
    private int[]presetIcons={Drawables.preset_icon_first,Drawables.preset_icon_second,Drawables.preset_icon_third,Drawables.preset_icon_fourth};
    private int selectedPos=0;
    /**
     * Only the value 1 has an effect here: it turns on the last-item toggle in the plain set. The
     * default is 0.
     */
    private int mode;
    /**
     * Flipped by toggleDisabled. While true, the preset, secondary and pattern tools collapse to
     * zero size.
     */
    private boolean disabled=false;
    public boolean isSelected(){
        return selectedFlag;
    }
    public ToolbarAdapter(Context context, int[]icons, String[] labels,int selectRes,int[] altIcons,String [] altLabels,boolean useAlt) {
        this.context=context;
        this.icons=icons;
        this.labels=labels;
        this.selectedIconRes=selectRes;
        this.altIcons=altIcons;
        this.altLabels=altLabels;
        this.useAlt=useAlt;
    }
    public ToolbarAdapter(Context context, int[]icons, String[] labels, int selectRes, int[] altIcons, String[] altLabels, boolean useAlt, int mode) {
        this.context=context;
        this.icons=icons;
        this.labels=labels;
        this.selectedIconRes=selectRes;
        this.altIcons=altIcons;
        this.altLabels=altLabels;
        this.useAlt=useAlt;
        this.mode=mode;
    }

    @Override
    public ToolbarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView=inflater.inflate(Layouts.item_tool,null);
        return new ToolbarHolder(convertView);
    }
    /**
     * Stores the index into presetIcons and rebinds the row at position 2. Other rows pick up the
     * new icon on their next bind.
     */
    public void setSelectedPosition(int position){
        selectedPos=position;
        notifyItemChanged(2);
    }
    @Override
    public void onBindViewHolder(final ToolbarHolder holder, final int position) {
        if (!useAlt){
            // With mode 1, the last plain item acts as a toggle. When selected it shows selectedIconRes
            // with a white label; otherwise it shows its normal icon with a grey label.
            if (position==icons.length-1&&selectedFlag&&mode==1){
                holder.icon.setImageResource(selectedIconRes);
                holder.label.setTextColor(Color.WHITE);
            }else if (position==icons.length-1&&!selectedFlag&&mode==1){
                holder.icon.setImageResource(icons[position]);
                holder.label.setTextColor(0xff808080);
            }else {
                holder.label.setTextColor(Color.WHITE);
                holder.icon.setImageResource(icons[position]);
            }
            holder.label.setText(labels[position]);
            // The listener is attached only if it was set before this bind; rows bound earlier get
            // none.
            if (itemClickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(holder.itemView,position);
                    }
                });
            }
        }else {
            // In the flavor equal to AppUtils.inSquareName, the preset tool takes its icon from
            // presetIcons by selectedPos. This check comes first, so it wins over the lock icon
            // even on the last row.
            if (AppUtils.appFlavor.equals(AppUtils.inSquareName)&&altLabels[position].equals(ToolKeys.PRESET_TOOL)){
                holder.icon.setImageResource(presetIcons[selectedPos]);
            }else if (position==altIcons.length-1&&lockVisible){
                holder.icon.setImageResource(lockIcon);
            } else {
                holder.icon.setImageResource(altIcons[position]);
            }
            holder.label.setText(altLabels[position]);
            // Collapsing the container to 0 by 0 hides the tool without removing it, so positions
            // and the item count stay the same.
            if ((altLabels[position].equals(ToolKeys.PRESET_TOOL)||altLabels[position].equals(ToolKeys.SECONDARY_TOOL)||altLabels[position].equals(ToolKeys.PATTERN))&&disabled){
                holder.icon.setAlpha(0.2f);
                holder.container.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            }else {
                // In that flavor the preset tool is also collapsed once
                // CropForOnepicActivity.cropped is set.
                if (AppUtils.appFlavor.equals(AppUtils.inSquareName)&&altLabels[position].equals(ToolKeys.PRESET_TOOL)&&CropForOnepicActivity.cropped){
                    holder.icon.setAlpha(0.2f);
                    holder.container.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                } else {
                    // Every bind sets the container size, so a recycled row that was collapsed is
                    // restored to 66 dp wide and full height; at density 3 that is 198 pixels.
                    holder.container.setLayoutParams(new LinearLayout.LayoutParams((int)(66* AppUtils.density),LinearLayout.LayoutParams.MATCH_PARENT));
                    holder.icon.setAlpha(1f);
                }
            }
            if (itemClickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinds the tapped row after the listener runs, so its badge is read
                        // again from the preferences.
                        itemClickListener.onItemClick(holder.itemView,position);
                        //特殊红点
                        ToolbarAdapter.this.notifyItemChanged(position);
                    }
                });
            }
            // The badge starts hidden on each bind and only the checks below show it. Both the
            // preference file name and the keys include TemplateCollageActivity.version.
            holder.badge.setVisibility(View.INVISIBLE);
            SharedPreferences sp=context.getSharedPreferences("bottom_"+TemplateCollageActivity.version, Context.MODE_PRIVATE);
            if (sp.getBoolean("pattern_"+TemplateCollageActivity.version,false)
                    &&altLabels[position].equals(ToolKeys.PATTERN))holder.badge.setVisibility(View.VISIBLE);
            if (sp.getBoolean("text_"+TemplateCollageActivity.version,false)
                    &&altLabels[position].equals(ToolKeys.TEXT))holder.badge.setVisibility(View.VISIBLE);
            // NEON's flag defaults to true, so its badge shows until the key is stored as false.
            // The pattern and text flags default to hidden.
            if(altLabels[position].equals(ToolKeys.NEON)) {
                boolean isNeon = sp.getBoolean("neon_" + TemplateCollageActivity.version, true);
                holder.badge.setVisibility(isNeon ? View.VISIBLE : View.INVISIBLE);
            }
            // This runs last, so it sets the final alpha and label colour. In pro mode only
            // PRO_TOOL stays at full alpha with a white label, and the rest drop to 0.4 with grey
            // labels. Outside pro mode every row returns to alpha 1 and white, which also replaces
            // the 0.2 alpha set above.
            if (proMode){
                if (altLabels[position].equals(ToolKeys.PRO_TOOL)){
                    holder.icon.setAlpha(1f);
                    holder.label.setTextColor(Color.WHITE);
                }else {
                    holder.icon.setAlpha(0.4f);
                    holder.label.setTextColor(Color.parseColor("#7D7D7D"));
                }
            }else {
                holder.icon.setAlpha(1f);
                holder.label.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Rebinds every row, because the toggle decides how the last plain item looks.
     */
    public void setSelectedFlag(boolean selected) {
        selectedFlag=selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count follows the active set. The alt count comes from altIcons, so altLabels must
        // be at least as long.
        if (useAlt)return altIcons.length;
        return icons.length;
    }

    public void setMode(int mode) {
        this.mode=mode;
    }

    /**
     * Caches the row's views. The background is set only on Lollipop and later, and an exception
     * while setting it is printed and ignored.
     */
    class ToolbarHolder extends RecyclerView.ViewHolder{
        private ImageView icon,badge;
        private TextView label;
        private View container;
        public ToolbarHolder(View itemView) {
            super(itemView);
            icon=itemView.findViewById(Ids.tool_icon);
            label=itemView.findViewById(Ids.tool_label);
            badge=itemView.findViewById(Ids.tool_badge);
            container=itemView.findViewById(Ids.tool_container);
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                try {
                    itemView.setBackgroundResource(Drawables.tool_item_background);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces only the alt icons and keeps altLabels, so the new array must match it in length.
     */
    public void setAltIcons(int[] altIcons,boolean proMode) {
        this.altIcons=altIcons;
        this.proMode=proMode;
        notifyDataSetChanged();
    }

    /**
     * Swaps both sets at once without changing useAlt, mode or selectedFlag, then rebinds all
     * rows.
     */
    public void updateItems(int[] icons, String[] labels, int selectRes, int[] altIcons, String[] altLabels){
        this.icons=icons;
        this.labels=labels;
        this.selectedIconRes=selectRes;
        this.altIcons=altIcons;
        this.altLabels=altLabels;
        notifyDataSetChanged();
    }

    /**
     * Same as updateItems, but also sets selectedFlag within the same full rebind.
     */
    public void updateItemsWithSelected(int[] icons, String[] labels, int selectRes, int[] altIcons, String[] altLabels, boolean selected){
        this.icons=icons;
        this.labels=labels;
        this.selectedIconRes=selectRes;
        this.altIcons=altIcons;
        this.altLabels=altLabels;
		this.selectedFlag = selected;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
    }

    public void setLockIcon(int lockIcon){
        this.lockIcon=lockIcon;
    }

    /**
     * Skips the refresh when the value is unchanged. Otherwise only the last item, which shows
     * the lock, is rebound.
     */
    public void setLockVisible(boolean visible){
        if (lockVisible==visible)return;
        lockVisible=visible;
        notifyItemChanged(altIcons.length-1);
    }

    /**
     * Each call flips the state, so calls must come in pairs to restore it. All rows are rebound
     * because the affected tools can sit at any position.
     */
    public void toggleDisabled() {
        disabled = !disabled;
        notifyDataSetChanged();
    }
}
