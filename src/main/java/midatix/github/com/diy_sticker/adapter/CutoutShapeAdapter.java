/*
 * Shows the cutout shapes of the ShapeManager singleton as icons, skipping the manager's first
 * item. One selected cell is marked by loading its selected icon through Glide, while the rest
 * load their normal icon. A click reports the adapter position to the OnItemClickListener and then
 * moves the selection, which rebinds only the old and new cells.
 */
package midatix.github.com.diy_sticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.diy_sticker.R;
import midatix.github.com.diy_sticker.res.ShapeManager;

import app.image.Res;

import com.bumptech.glide.Glide;

public class CutoutShapeAdapter extends RecyclerView.Adapter<CutoutShapeAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener itemClickListener;
    private ShapeManager shapeManager;
    private int selectedIndex = 0;
    BitmapFactory.Options decodeOptions;

    public CutoutShapeAdapter(Context context) {
        this.context = context;
        shapeManager = ShapeManager.getInstance(context);
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 4;
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Adapter position p maps to manager item p+1, so manager item 0 never appears. For
        // example, with 5 manager items the list shows items 1 to 4 at positions 0 to 3.
        final Res res = shapeManager.getItem(position+1);

        if (position == selectedIndex) {
            Glide.with(context)
                    .load(res.getSelectIconDraw())
                    .into(holder.image);
        } else {

            Glide.with(context)
                    .load(res.getIconDraw())
                    .into(holder.image);
        }

        holder.itemView.setTag(res);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reports the adapter position, which is one less than the manager index, so
                // a listener that reads ShapeManager must add 1. The listener has no null check
                // and must be set before any click.
                itemClickListener.itemClick(holder.itemView, position);
                setSelectedIndex(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ds_item_shape, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        itemClickListener = onItemClickListener;
    }

    /**
     * Rebinding both the old and the new cell swaps which one loads the selected icon.
     */
    public void setSelectedIndex(int index) {
        int formerIndex = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(formerIndex);
        notifyItemChanged(selectedIndex);
    }

    @Override
    public int getItemCount() {
        // Matches the offset in onBindViewHolder by giving one fewer row than the manager has
        // items.
        return  shapeManager.getCount()-1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ViewHolder(View view){
            super(view);
            image = view.findViewById(R.id.img_res);
            // The cast requires the image's parent in ds_item_shape to be a RelativeLayout. The
            // icon is then forced to 28 dp square, for example 84 px at density 3.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
            lp.width = ((int) (AppUtils.density * 28));
            lp.height = ((int) (AppUtils.density * 28));
            image.setLayoutParams(lp);
        }
    }

    public interface OnItemClickListener{
        void itemClick(View view, int position);
    }

}
