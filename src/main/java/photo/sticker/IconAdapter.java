/*
 * Shows a list of icons as square, padded image cells. onBindViewHolder sets an Integer as a
 * drawable id directly and hands every other value to Glide. A tap passes the cell's current
 * adapter position to the Listener given at construction. The list is held by reference, so
 * changes to it show only after the adapter is notified.
 */
package photo.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Square image cells for the editor's sticker and background tools: an Integer is a drawable, a
 * String a file path or URL. A tap reports the cell's position.
 */
public class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onClick(int position);
    }

    private final Context context;
    private final List<Object> icons;
    private final int size;
    private final Listener listener;

    public IconAdapter(Context context, List<Object> icons, int size, Listener listener) {
        this.context = context;
        this.icons = icons;
        this.size = size;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The padding is an eighth of the side on every edge, so a 56 px cell leaves a 42 px image
        // area (56 / 8 = 7 px per side).
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        Object icon = icons.get(position);
        if (icon instanceof Integer) {
            // A recycled cell may still have a Glide load pending from a path it showed before.
            // Clearing it stops that load from replacing the drawable set next.
            Glide.with(context).clear(view);
            view.setImageResource((Integer) icon);
        } else {
            Glide.with(context).load(icon).into(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so it follows moved
                // items. NO_POSITION means the item was removed, and the tap is dropped.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }
}
