/*
 * Binds each Uri of a caller-owned list into a fixed-size cell and loads its thumbnail with Glide
 * at a square size worked out once. The remove button reports its bound position to the listener
 * set through setOnItemClickListener. Removal takes two steps: the caller edits the list, then
 * calls removeItem to send the notifications. recycleImages, called by the host when it is done,
 * frees the bitmaps left in every holder ever created.
 */
package com.example.module_gallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import base.lib.ui.common.utils.ViewRecycleUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.view.image.IgnoreRecycleImageView;

import com.bumptech.glide.Glide;

import util.debug.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one thumbnail with a remove button per Uri. The list is held by reference, so changes made
 * by the caller show up at the next bind.
 */
public class SelectedStripAdapter extends RecyclerView.Adapter<SelectedStripAdapter.PhotoViewHolder> {

    /**
     * getItemCount and every bind read this list directly, so a notify must follow each change to
     * keep RecyclerView's counts in step.
     */
    private List<Uri> uris;
    /**
     * Every holder ever created, so recycleImages can reach off-screen views too. It grows with
     * each onCreateViewHolder and nothing here removes from it.
     */
    private List<PhotoViewHolder> viewHolders;
    /**
     * -1 means not yet computed. It is set once, by the first small-screen create or the first
     * bind, and reused for every later load.
     */
    int thumbnailSize = -1;

    /**
     * Used for the inflater, the Glide loads and the dp conversions.
     */
    private Context context;

    /**
     * May stay null; the click handler checks for that before calling it.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public SelectedStripAdapter(Context context, List<Uri> uris) {
        this.context = context;
        viewHolders = new ArrayList<>();
        this.uris = uris;
    }

    /**
     * One Uri has been put into the list at position.
     */
    public void notifyInserted(int position) {
        // The Uri must already be in the list when this is called, since the inserted row is bound
        // from it.
        notifyItemInserted(position);
    }

    // recycle imgViews
    public void recycleImages() {
        // Walks every holder created so far, visible or not.
        for (PhotoViewHolder holder : viewHolders) {
            // Both the thumbnail and the remove icon lose any bitmap drawables, and those bitmaps
            // are recycled; views holding other kinds of drawable are left unchanged.
            ViewRecycleUtils.recycle(holder.thumbnail);
            ViewRecycleUtils.recycle(holder.removeButton);
        }
    }

    /**
     * Empty: a recycled holder keeps its image until it is rebound or recycleImages runs.
     */
    @Override
    public void onViewRecycled(PhotoViewHolder holder) {
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView removeButton;
        private IgnoreRecycleImageView thumbnail;

        public PhotoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(GalleryViewIds.thumbnailImage);
            removeButton = view.findViewById(GalleryViewIds.removeButton);
        }
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {

        // A null Uri shows no image and has no remove listener, so a reused holder keeps neither
        // its previous image nor a click listener with another position.
        if (uris.get(position) != null) {
            // A new listener is set on every bind, so it captures this bind's position.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // prevent multi click
                    holder.removeButton.setClickable(false);
                    // to deal with remove click
                    if (itemClickListener != null) {
                        // Reports the position captured at bind time. Parent and view are null and
                        // id is 0, so the listener must not rely on them.
                        itemClickListener.onItemClick(null, null, position, 0);
                    }
                }
            });

            // If a small-screen create already set 60dp, this 65dp value never applies.
            if (thumbnailSize == -1)
                thumbnailSize = DisplayUtils.dp2px(context, 65.0F);
            // Glide decodes at a thumbnailSize square instead of full resolution.
            Glide.with(context)
                    .load(uris.get(position))
                    .override(thumbnailSize, thumbnailSize).into(holder.thumbnail);
        } else {
            // Clearing also cancels any load still in flight for this holder's thumbnail.
            Glide.with(context).clear(holder.thumbnail);
            holder.removeButton.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's layout params are dropped and set by hand below.
        View itemView = layoutInflater.inflate(GalleryLayoutIds.stripItem, null);

        // The cell is 68x76 dp scaled by density and truncated, e.g. density 3.0 gives 204x228 px.
        int width = (int) (68 * AppUtils.density);
        int height = (int) (76 * AppUtils.density);

        // RecyclerView.LayoutParams is the type RecyclerView expects on its children, and it fixes
        // the cell at the computed pixel size.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));

        DebugLog.log("layout " + AppUtils.isSmallScreen());
        // adjust thumbnail size on small screen
        if (AppUtils.isSmallScreen()) {

            // On small screens the inner container is forced to the same cell size.
            itemView.findViewById(GalleryViewIds.itemContainer)
                    .setLayoutParams(new ViewGroup.LayoutParams(width, height));
            // Only the first small-screen create sets this. It matches the 60dp thumbnail view
            // below, so the decode size fits the view.
            if (thumbnailSize == -1)
                thumbnailSize = DisplayUtils.dp2px(context, 60.0F);

            // This is converted again rather than read from thumbnailSize, which may hold 65dp if
            // a bind ran first.
            int smallThumbnailSize = DisplayUtils.dp2px(context, 60.0F);
            View view = itemView.findViewById(GalleryViewIds.thumbnailImage);
            // This cast assumes the thumbnail's parent in the item layout is a RelativeLayout.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
            param.width = smallThumbnailSize;
            param.height = smallThumbnailSize;
            view.setLayoutParams(param);
            DebugLog.log("layout ");
        }

        PhotoViewHolder holder = new PhotoViewHolder(itemView);
        // Registered here so recycleImages can reach this holder later.
        viewHolders.add(holder);
        return holder;
    }

    /**
     * Only sends notifications. The list must already hold the new contents. The range change
     * rebinds later rows, so their captured click positions update.
     */
    public void removeItem(int position) {
        // size is read after the caller has shrunk the list. For example, removing index 1 of 4
        // Uris leaves size 3, so rows from position 1 onward are marked changed and rebind with
        // their new positions.
        int size = uris.size();
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, size);
    }

    /**
     * The listener receives only a position; the parent and view arguments it is passed are null.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list without notifying; the caller must trigger a notify afterwards.
     */
    public void setUris(List<Uri> uris) {
        // Holders bound before the swap keep showing the old Uris until that notify.
        this.uris = uris;
    }
}
