/*
 * Backs one pattern page's RecyclerView. A StickerAdapter built from the group's PatternImageRes
 * supplies the paths, and each position maps to a path and a background colour (black for diy, the
 * pattern's own colour otherwise). On a tap the position also yields a decoded bitmap, which goes
 * to the ItemListener. The loading flag and the selected index are the adapter's only view state,
 * and both are redrawn through notify calls.
 */
package app.pattern.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;

import app.image.PatternImageRes;
import app.pattern.R;
import app.pattern.StickerAdapter;
import app.pattern.ViewIds;
import midatix.github.com.base_libs.Utils.AppUtils;
import photo.crop.BitmapLoader2;

/**
 * The grid of one pattern group. Each cell shows an image of the group on its colour; a tap
 * decodes the image and reports it with its path, colour and position. The diy group lists the
 * user's diy stickers after an add cell at position 0, which reports a null bitmap. The tapped
 * cell is marked until refreshItem is called for it.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.Holder> {

    public interface ItemListener {
        /**
         * A cell was tapped: the image's path, its decoded bitmap (null for the diy add cell or an
         * image that cannot be read), its colour and its position.
         */
        void onBitmapLoaded(String path, Bitmap bitmap, int color, int position);

        /**
         * Called as refresh starts and again as it ends.
         */
        void onRefresh();
    }

    private final Context context;
    private final PatternImageRes patternInfo;
    private final boolean diy;
    private StickerAdapter stickers;
    private ItemListener itemListener;
    private boolean loading;
    /**
     * Position of the marked cell, or -1 for none.
     */
    private int selected = -1;

    public PatternAdapter(Context context, PatternImageRes patternInfo) {
        this.context = context;
        this.patternInfo = patternInfo;
        // The group counts as diy only when its banner's only value equals "diy"; a null value
        // counts as not diy.
        this.diy = "diy".equals(patternInfo.getBannerBean().getOnly());
        load();
    }

    private void load() {
        stickers = new StickerAdapter(context, patternInfo);
        if (diy) {
            stickers.loadDiyStickers();
        }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * While loading, the cells are dimmed and taps are ignored.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Reads the group's images again (the diy group's files may have changed).
     */
    public void refresh() {
        // The listener must be set before refresh. It hears onRefresh before the reload and again
        // after it, and the mark is cleared because a position may now point at another image.
        itemListener.onRefresh();
        load();
        selected = -1;
        itemListener.onRefresh();
        notifyDataSetChanged();
    }

    /**
     * Redraws the cell at index without its mark: another cell has been picked since.
     */
    public void refreshItem(int index) {
        if (selected == index) {
            selected = -1;
        }
        notifyItemChanged(index);
    }

    private String getPath(int position) {
        if (diy) {
            // Position 0 of the diy grid is the add cell; its null path makes it show the add icon
            // and report a null bitmap.
            return position == 0 ? null : stickers.getDiySticker(position).getIconFileName();
        }
        return stickers.getItem(position).getIconFileName();
    }

    private int getColor(int position) {
        if (diy) {
            return Color.BLACK;
        }
        // Parses the pattern's colour string, such as "#RRGGBB" or "#AARRGGBB"; Color.parseColor
        // throws IllegalArgumentException for anything it cannot read.
        return Color.parseColor(patternInfo.getPatterns().get(position).getColor());
    }

    /**
     * A path starting with "/" is a file on the device, any other a file in the assets.
     */
    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        // decodeFile returns null for a file it cannot read, and that reaches the listener as a
        // null bitmap.
        if (path.startsWith(File.separator)) {
            return BitmapFactory.decodeFile(path);
        }
        return BitmapLoader2.getAssetBitmap(context.getResources(), path);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.pattern_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        String path = getPath(position);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setAlpha(loading ? 0.5f : 1f);
        holder.image.setBackgroundColor(getColor(position));
        if (path == null) {
            holder.image.setImageResource(R.drawable.pattern_add);
        } else {
            // Device files load by their path; asset paths get AppUtils.assetBaseUrl in front so
            // the image loader can find them.
            Glide.with(context).load(path.startsWith(File.separator) ? path : AppUtils.assetBaseUrl + path)
                    .into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, because cells
                // can move after binding. NO_POSITION, given while the item is being removed or a
                // layout is pending, is ignored.
                int position = holder.getAdapterPosition();
                if (loading || position == RecyclerView.NO_POSITION) {
                    return;
                }
                String path = getPath(position);
                // The listener must be set by then; the bitmap is decoded on the main thread as
                // part of the tap.
                itemListener.onBitmapLoaded(path, decode(path), getColor(position), position);
                // the page has had the last picked cell redrawn through refreshItem
                selected = position;
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The diy grid has one extra cell for the add button: three diy stickers give four cells.
        return diy ? stickers.getDiyCount() + 1 : stickers.getCount();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.itemImageId);
        }
    }
}
