/*
 * Binds a list of aspect-ratio choices from a RatioProvider into a RecyclerView, sizing each
 * thumbnail from the item's width and height and labelling it by its ratio pair. The adapter keeps
 * one selected index: the row at that index loads the item's selected image and every other row
 * loads the normal icon. A tap asks the RatioClickListener first, and the selection moves only
 * when the listener returns true, so the listener can refuse a choice. setSelectedPosition then
 * rebinds just the old and the new row.
 */
package app.ui.ratio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

import com.bumptech.glide.Glide;

import app.collage.main.Ids;
import app.collage.main.Layouts;
import app.collage.main.Strings;
import app.collage.main.ui.ToolKeys;


public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {
    private Context context;
    private String squareLabel;
    private RatioClickListener clickListener;
    private RatioProvider provider;
    /**
     * This is an index into the provider's list, not a ratio value. It is set in the constructor
     * and changed afterwards only through setSelectedPosition.
     */
    private int selectedIndex;
    public RatioAdapter(Context context,int selectedItem) {
        this.context = context;
        provider = new RatioProvider(context);
        selectedIndex=selectedItem;
        squareLabel= AppUtils.appContext.getString(Strings.ratio_square);
    }
    /**
     * withSquare and withFree go to the provider, which puts the square and free entries ahead of
     * the fixed ratios. Each flag that is set therefore shifts every later index by one.
     */
    public RatioAdapter(Context context,int selectedItem, boolean withSquare, boolean withFree) {
        this.context = context;
        provider = new RatioProvider(context,withSquare,withFree);
        selectedIndex=selectedItem;
        squareLabel= AppUtils.appContext.getString(Strings.ratio_square);
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent and then given RecyclerView params, so each row
        // wraps its width and fills the list height.
        View convertView = LayoutInflater.from(context).inflate(Layouts.item_ratio, null,true);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new RatioHolder(convertView);

    }

    @Override
    public void onBindViewHolder(final RatioHolder holder, final int position) {
        final RatioItem item = provider.getItem(position);
        ViewGroup.LayoutParams layoutParams = holder.thumb.getLayoutParams();
        // The thumbnail size is the item's design size times AppUtils.sizeScale, truncated to int.
        // For example, 38 by 48 at a scale of 1.5 gives 57 by 72.
        layoutParams.width = (int)(AppUtils.sizeScale * item.getWidth());
        layoutParams.height = (int)(AppUtils.sizeScale * item.getHeight());
        if (position==selectedIndex){
            Glide.with(context).load(item.getSelectedImage()).into(holder.thumb);
        }else {
            Glide.with(context).load(item.getIconId()).into(holder.thumb);
        }
        // The ratio pair picks the label. 7:10 and 5:7 get paper names, 0:0 marks the square entry
        // and -1:-1 the free entry. Any other pair is printed as x:y, for example 16:9.
        int x = item.getRatioX();
        int y = item.getRatioY();
        if (x == 7&&y==10){
            holder.label.setText("A4");
        }else if (x==5&&y==7){
            holder.label.setText("A5");
        }else if (x==0&&y==0){
            // When AppUtils.isCrashed is set, the square label is the string resource read in the
            // constructor; otherwise it is the ToolKeys constant.
            if (AppUtils.isCrashed)holder.label.setText(squareLabel);
            else holder.label.setText(ToolKeys.RATIO_SQUARE);
        }else if (x==-1&&y==-1){
            holder.label.setText(ToolKeys.RATIO_FREE);
        }else {
            holder.label.setText(x + ":" + y);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. With no listener set, a tap changes
                // nothing.
                if (clickListener!=null&&clickListener.onClick(item,position)){
                    setSelectedPosition(position);
                }
            }
        });
    }

    public void setClickListener(RatioClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * The current index returns early, so repeated taps cause no rebind. Otherwise both the old
     * and the new row are refreshed, so each one reloads the right image.
     */
    public void setSelectedPosition(int position){
        if (position==selectedIndex)return;
        int prevIndex=selectedIndex;
        selectedIndex=position;
        notifyItemChanged(prevIndex);
        notifyItemChanged(position);
    }
    @Override
    public int getItemCount() {
        return provider.getCount();
    }

    /**
     * Finds the label and thumbnail once per created view and applies the title typeface there,
     * not on every bind.
     */
    public class RatioHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private ImageView thumb;
        public RatioHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(Ids.ratio_label);
            thumb = itemView.findViewById(Ids.ratio_thumb);
            label.setTypeface(AppUtils.titleTypeface);
        }
    }

    /**
     * Return true to accept the tap and move the highlight; return false to leave the selection
     * where it was.
     */
    public interface RatioClickListener{
        boolean onClick(RatioItem item,int position);
    }
}
