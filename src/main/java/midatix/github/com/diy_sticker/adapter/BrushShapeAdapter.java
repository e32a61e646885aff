/*
 * Lists brush shapes from the BrushManager singleton in a RecyclerView, one fixed-size cell per
 * item with an icon and a label. The adapter keeps one selected position, which is drawn at full
 * opacity while every other cell is faded to 0.1. A click first reports the position to the
 * OnItemClickListener and then moves the selection, which rebinds only the old and new cells. Only
 * the item whose name equals BrushManager.modelName changes its icon, based on the static
 * NewDiyBrushActivity.cut flag.
 */
package midatix.github.com.diy_sticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.diy_sticker.NewDiyBrushActivity;
import midatix.github.com.diy_sticker.R;
import midatix.github.com.diy_sticker.res.BrushManager;

import app.image.Res;

public class BrushShapeAdapter  extends RecyclerView.Adapter<BrushShapeAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener itemClickListener;
    private BrushManager brushManager;
    /**
     * Adapter position of the highlighted cell. It starts at the first item, so that cell is
     * opaque before any click.
     */
    private int selectedIndex = 0;
    BitmapFactory.Options decodeOptions;

    public BrushShapeAdapter(Context context) {
        this.context = context;
        brushManager = BrushManager.getInstance(context);
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 4;
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Res res = brushManager.getItem(position);
        holder.label.setText(res.getShowText());
        // For the model item, a true cut flag shows its normal icon and a false flag shows its
        // selected icon. All other items always show their normal icon.
        if (res.getName().equals(BrushManager.modelName)) {
            if (NewDiyBrushActivity.cut) {
                holder.image.setImageResource(res.getIconDraw());
            } else {
                holder.image.setImageResource(res.getSelectIconDraw());
            }
        } else {
            holder.image.setImageResource(res.getIconDraw());
        }
        if (position == selectedIndex) {
            holder.image.setAlpha(1.0f);
            holder.label.setAlpha(1.0f);
        } else {
            holder.image.setAlpha(0.1f);
            holder.label.setAlpha(0.1f);
        }

        holder.itemView.setTag(res);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before the first click. The listener sees the position bound here before the
                // selection moves.
                itemClickListener.itemClick(holder.itemView, position);
              setSelectedIndex(position);
            }
        });
    }

    @Override
    public BrushShapeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated without a parent, so the params set below are the cell's only size:
        // 80 by 60 dp. For example, at density 2 that gives 160 by 120 px.
        View view = inflater.inflate(R.layout.ds_item_shape, null, true);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int) (AppUtils.density * 80), (int) (AppUtils.density * 60));
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        itemClickListener = onItemClickListener;
    }

    public void setSelectedIndex(int index) {
        int formerIndex = selectedIndex;
        selectedIndex = index;
        // Notifying the old and new positions rebinds just those two cells with their new alpha.
        // Selecting the current index notifies the same cell twice.
        notifyItemChanged(formerIndex);
        notifyItemChanged(selectedIndex);
    }

    @Override
    public int getItemCount() {
        return  brushManager.getCount();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView label;

        public ViewHolder(View view){
            super(view);
            image = view.findViewById(R.id.img_res);
            label = view.findViewById(R.id.makeup_menu_name);
        }
    }

    public interface OnItemClickListener{
        void itemClick(View view, int position);
    }
}
