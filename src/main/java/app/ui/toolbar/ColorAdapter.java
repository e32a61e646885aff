/*
 * Shows a fixed palette of colour swatches in a RecyclerView and tracks one selected index. Each
 * row binds COLORS[position] into a round swatch, outlined when it is the selected one. A tap
 * reports the index to the ColorChangeListener first and then moves the selection, which rebinds
 * the whole list. getSelectedColor reads the palette through the same index.
 */
package app.ui.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.MyRoundView;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.view.image.XCRoundRectImageView;

import app.collage.main.Ids;
import app.collage.main.Layouts;

//底部颜色适配器
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder>{

    /**
     * Twenty packed colour ints. The array length is getItemCount, and a position indexes straight
     * into it.
     */
    public static int[]COLORS={-1, -16777216, -138382, -73243, -480611, -2971945, -8278550, -8657922, -5058364, -5583224,
            -2767983, -3460540, -294851, -38749, -6014065, -15782263, -16413760, -14644869, -9534933, -9222356};
    private Context context;
    private ColorChangeListener listener;
    /**
     * Starts at 0, so the first swatch is selected until setSelectedIndex changes it.
     */
    private int selectedIndex=0;

    public ColorAdapter(Context context) {
        this.context=context;
    }
    public int getSelectedColor(){
        return COLORS[selectedIndex];
    }
    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView= LayoutInflater.from(context).inflate(Layouts.item_color,null);
        // Rows are 42 by 60 dp, converted with AppUtils.density; at density 2 that is 84 by 120
        // pixels.
        convertView.setLayoutParams(new RecyclerView.LayoutParams((int)(42* AppUtils.density),(int)(60* AppUtils.density)));
        return new ColorHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ColorHolder holder, final int position) {
        // Every bind shows the swatch and hides the corner image, so each row displays a plain
        // colour.
        holder.swatch.setVisibility(View.VISIBLE);
        holder.cornerImage.setVisibility(View.GONE);

        holder.swatch.setColor(COLORS[position]);
        holder.swatch.setIshasside(position==selectedIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index matches the row's current
                // place rather than the position it was bound at.
                listener.change(holder.getAdapterPosition());
                setSelectedIndex(holder.getAdapterPosition());
            }
        });
    }

    public void setListener(ColorChangeListener listener) {
        this.listener = listener;
    }
    /**
     * An equal index returns early. Otherwise every row is rebound, so the old outline clears and
     * the new one is drawn.
     */
    public void setSelectedIndex(int index){
        if (selectedIndex==index)return;
        selectedIndex=index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    class ColorHolder extends RecyclerView.ViewHolder{
        private MyRoundView swatch;
        private XCRoundRectImageView cornerImage;
        public ColorHolder(View itemView) {
            super(itemView);
            swatch=itemView.findViewById(Ids.color_swatch);
            cornerImage=itemView.findViewById(Ids.color_image);
            cornerImage.setCircle(true);
        }
    }
    public interface ColorChangeListener{
        void change(int index);
    }

}
