/*
 * Binds a list of frame beans to frame_item rows. Each row loads its sample through Glide from
 * either the asset base or the server base URL and shows the PRO badge for a pro bean. A row is
 * marked by comparing its bean with a static selection, so the selection is shared by every
 * instance. setSelection and clearSelection refresh only the adapter they are called on. Taps go
 * to the one listener from setOnItemListener, which must be set before the first tap.
 */
package mobi.alriro.newsticker.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.shop.BannerLoader;
import core.app.base.common.pro.billing.ProChecker;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewFrameItemBean;
import mobi.alriro.newsticker.frame.listener.FrameSelectListener;
import sticker.app.res.R;

/**
 * The frames of one frame category, each shown by its sample (bundled for a local frame, on the
 * server otherwise) with a PRO badge on a pro frame. One frame is selected across all the
 * adapters; a tap reports whether the frame is pro for a user who is not, then the frame.
 */
public class FrameItemAdapter extends RecyclerView.Adapter<FrameItemAdapter.Holder> {

    /**
     * The selected frame of all the categories; null for none.
     */
    private static NewFrameItemBean selectedBean;

    private final Context context;
    private final List<NewFrameItemBean> items;
    private FrameSelectListener listener;

    public FrameItemAdapter(Context context, List<NewFrameItemBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemListener(FrameSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the frame at position and marks it.
     */
    public void setSelection(int position) {
        selectedBean = items.get(position);
        // The whole list is redrawn so the previously marked row loses its mark; other adapters
        // keep the old mark until they rebind.
        notifyDataSetChanged();
    }

    /**
     * Selects no frame.
     */
    public void clearSelection() {
        selectedBean = null;
        notifyDataSetChanged();
    }

    /**
     * Redraws the frame at position, marked only while it is still the selected frame.
     */
    public void showSelection(int position) {
        // Unlike setSelection, this leaves the selected bean unchanged.
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final NewFrameItemBean bean = items.get(position);
        // Compared by reference, so only the very instance passed to setSelection is marked, not
        // an equal bean from another list.
        holder.itemView.setSelected(bean == selectedBean);
        holder.pro.setVisibility(bean.isPro() ? View.VISIBLE : View.GONE);
        // getSample is appended to whichever base applies, so it is a relative path.
        Glide.with(context).load(bean.isLocal() ? AppUtils.assetBaseUrl + bean.getSample() : BannerLoader.baseUrl + bean.getSample())
                .into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the one bound earlier can be stale
                // after the list changes.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The pro flag is sent before the item, so the listener knows the lock state when
                // it handles the selection; for a pro user it is always false.
                listener.onProStateChanged(bean.isPro() && !ProChecker.isProUser(context));
                listener.onItemSelected(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View pro;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.frame_item_image);
            pro = itemView.findViewById(R.id.frame_item_pro);
        }
    }
}
