/*
 * Binds rows of a media cursor to square grid cells, each showing a Glide thumbnail and a numbered
 * selection badge. newView inflates a cell and stores a ViewHolder in its tag. bindView reads the
 * row's URI (the image URI when mediaType is 1, the generic media URI otherwise), loads the
 * thumbnail and shows the badge when GalleryActivity.selectedUris holds that URI. URIs whose load
 * fails go into the static failedUris list, which the fragment checks before accepting a click.
 * refreshItem redraws only the badge of one cell after a click, without reloading its image.
 */
package com.example.module_gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.example.module_gallery.media.MediaItem;
import com.example.module_gallery.media.MediaUtils;
import com.example.module_gallery.media.PickerConfig;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.view.image.ImageItemView;
import util.debug.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends CursorAdapter implements AbsListView.RecyclerListener {
    /**
     * The constructor and setSelectedItems store the list they are given rather than a copy, so
     * the caller and this adapter then share one list object.
     */
    private List<MediaItem> selectedItems = new ArrayList<MediaItem>();
    /**
     * The last size passed to setItemSize; it stays 0 until then and is used to skip repeat calls
     * with the same size.
     */
    private int layoutSize = 0;
    /**
     * 0 means the count is not known yet; the fragment's layout listener computes a count only
     * while this is 0.
     */
    private int columnCount = 0;

    private List<ImageItemView> activeViews = new ArrayList<ImageItemView>();
    /**
     * 1 selects image URIs in bindView and refreshItem, and any other value selects the generic
     * media URI; clearIfDisallowed acts only on 1 and 2.
     */
    private int mediaType;

    private PickerConfig options;
    public ViewHolder currentHolder;

    /**
     * The constructor builds both as squares a quarter of the screen wide; itemParams is applied
     * to every new cell in newView.
     */
    private RelativeLayout.LayoutParams thumbParams;
    private AbsListView.LayoutParams itemParams;

    /**
     * 无效文件集合
     */
    public static ArrayList<Uri> failedUris=new ArrayList<>();

    /**
     * Create a new GalleryAdapter instance.
     * @param ctx The Context resource.
     * @param cursor The Cursor.
     * @param flags The Flags for the adapter.
     */
    public GalleryAdapter(final Context ctx, final Cursor cursor, final int flags,
                          final int mediaType, final PickerConfig options,boolean suppressBadge,boolean hideBadge) {

        // Passing null keeps the empty selection list created at the field.
        this(ctx, cursor, flags, null, mediaType, options,suppressBadge,hideBadge);
    }

    /**
     * Finds the thumbnail inside the recycled cell and drops it from activeViews; removing a view
     * that is not in the list leaves the list unchanged.
     */
    @Override
    public void onMovedToScrapHeap(View view) {

        ImageItemView image = view.findViewById(GalleryViewIds.item_image);
        activeViews.remove(image);
    }

    /**
     * Create a new GalleryAdapter instance.
     * @param ctx The Context resource.
     * @param cursor The Cursor.
     * @param flags The Flags for the adapter.
     */
    public GalleryAdapter(final Context ctx, final Cursor cursor, final int flags,

                          final List<MediaItem> selectedItems, final int mediaType,

                          final PickerConfig options,boolean suppressBadge,boolean hideBadge) {

        super(ctx, cursor, flags);

        new Handler();

        if (selectedItems != null) {

            this.selectedItems = selectedItems;

        }

        this.mediaType = mediaType;

        this.options = options;

        // For example, a 1080-pixel-wide screen gives 270-pixel thumbnails; integer division drops
        // any remainder.
        final int imageThumbSize = DisplayUtils.getScreenWidth(ctx)/4;

        thumbParams = new RelativeLayout.LayoutParams(imageThumbSize, imageThumbSize);

        // Setting thumbSize here makes bindView's thumbSize != -1 check pass, so thumbnails load
        // from the first bind.
        this.thumbSize= imageThumbSize;

        itemParams = new AbsListView.LayoutParams(imageThumbSize, imageThumbSize);

        // Collects every ViewHolder that newView creates.
        this.holders = new ArrayList<ViewHolder>();

        // The fragment passes showPreview as suppressBadge and multiSelect as hideBadge.
        this.suppressBadge= suppressBadge;
        this.hideBadge=hideBadge;

    }


    private List<ViewHolder> holders;

    /** 为 true 时不显示已选中角标 */
    private boolean suppressBadge;
    /** 为 true 时隐藏角标(多选模式) */
    private boolean hideBadge;

    /**
     * 当前媒体类型不允许选择时清空已选项
     */
    private boolean clearIfDisallowed() {

        // Type 1 allows selection only in multi mode and type 2 only in single mode; outside the
        // allowed mode the list is cleared and true returned. Any other type never clears.
        switch (mediaType) {
            case 1:

                if (!options.isMultiMode()){

                    selectedItems.clear();
                    return true;
                }
                break;
            case 2:

                if(!options.isSingleMode()){

                    selectedItems.clear();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 绑定缩略图和选中角标
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {

        // The tag was set by newView, so every cell reaching here carries a holder.
        final ViewHolder holder = (ViewHolder)view.getTag();
        final Uri uri;

        // 1: 图片
        if (mediaType ==  1){

            uri= MediaUtils.getImageUri(cursor);

        }else {

            uri=MediaUtils.getMediaUri(cursor);

        }

        if (thumbSize != -1) {

            // On the main thread the request is sized to a thumbSize square and a failing URI is
            // recorded once; off it the request keeps Glide's default sizing and appends the URI
            // without the contains check.
            if(Util.isOnMainThread()){
                Glide.with(context)
                        .load(uri)
                        .placeholder(GalleryResIds.thumb_placeholder)
                        .error(GalleryResIds.thumb_error)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                DebugLog.log("加载图片 "+uri);
                                if(!failedUris.contains(uri)){
                                    failedUris.add(uri);
                                }
                                // Returning false lets Glide continue and show the error drawable
                                // in the cell.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .clone()
                        .override(thumbSize, thumbSize)
                        .into(holder.image);
            }else{
                Glide.with(context)
                        .load(uri)
                        .placeholder(GalleryResIds.thumb_placeholder)
                        .error(GalleryResIds.thumb_error)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                DebugLog.log("加载图片");
                                failedUris.add(uri);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .clone()
                        .into(holder.image);
            }

        }

        // The number label is filled even when hideBadge hides the badge: with suppressBadge false
        // and hideBadge true, a selected URI gets a GONE badge and a label such as "3".
        if(GalleryActivity.selectedUris.contains(uri) && !suppressBadge){


            if(hideBadge){
                holder.badge.setVisibility(View.GONE);
            }else{
                holder.badge.setVisibility(View.VISIBLE);
            }

            holder.numberLabel.setText(String.valueOf(GalleryActivity.getSelectionNumber(uri)));


        }else {

            // Cells are recycled, so the badge and label must be reset here or a cell reused from
            // a selected row would keep its number.
            holder.badge.setVisibility(View.GONE);

            holder.numberLabel.setText("");

        }




    }

    /**
     * -1 disables thumbnail loading in bindView; the constructor overwrites it with the
     * quarter-screen size.
     */
    public int thumbSize=-1;

    @Override
    public int getCount(){
        // Any exception raised while counting the cursor yields 0, so the grid shows no items
        // instead of failing.
        try{
            return super.getCount();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public View newView(final Context ctx, final Cursor cursor, final ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Inflating with no parent leaves the root without layout params, so itemParams is set on
        // it below.
        View view = View.inflate(ctx, GalleryLayoutIds.gallery_item, null);
        view.setPadding(4,4,4,4);
        holder.image = view.findViewById(GalleryViewIds.item_image);
        holder.badge = view.findViewById(GalleryViewIds.item_badge);
        holder.numberLabel=view.findViewById(GalleryViewIds.item_number);
        RelativeLayout rlMediaAdapterLayout=view.findViewById(GalleryViewIds.item_layout);
        // This local shadows the field of the same name; it makes the image and the badge fill the
        // whole cell.
        RelativeLayout.LayoutParams thumbParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        holder.image.setLayoutParams(thumbParams);

        holder.badge.setLayoutParams(thumbParams);

        view.setLayoutParams(itemParams);

        view.setTag(holder);

        // holders grows by one for each cell that newView inflates.
        holders.add(holder);

        return view;
    }


    public int getColumnCount() {

        return columnCount;

    }

    /**
     * Set the current width for media items.
     * @param layoutSize The size as an integer.
     */
    public void setItemSize(final int layoutSize) {

        // Returning early on an unchanged size avoids a redundant rebind of every visible cell.
        if (layoutSize == this.layoutSize) {

            return;

        }

        this.layoutSize = layoutSize;

        thumbParams.height = layoutSize;

        thumbParams.width = layoutSize;

        notifyDataSetChanged();

    }

    /**
     * 添加选中项，当前媒体类型不允许选择时先清空已选项
     */
    public void addSelectedItem(final MediaItem item) {

        // In a mode that disallows the selection, the list is cleared before the add; for example,
        // with type 1 outside multi mode, a list [A] becomes [B] after adding B.
        clearIfDisallowed();

        // Adding an item that the list already contains leaves the list unchanged.
        if (!selectedItems.contains(item)) {

            selectedItems.add(item);
        }

    }

    /**
     * 设置已选中的媒体项。
     */
    public void setSelectedItems(final List<MediaItem> selectedItems) {

        this.selectedItems = selectedItems;

    }

    /**
     * 设置媒体类型。
     * @param mediaType The media type.
     */
    public void setMediaType(final int mediaType) {

        this.mediaType = mediaType;

    }

    /**
     * Set exact column count for the gridView
     * @param columnCount Current column count
     */
    public void setColumnCount(final int columnCount) {

        this.columnCount = columnCount;

    }

    private class ViewHolder {

        //选中的编号
        TextView numberLabel;

        FrameLayout badge;

        ImageItemView image;

    }

    /**
     * Repeats bindView's badge logic for one cell; getItem moves the adapter's cursor to position
     * before the URI is read. The cell's holder is also kept in currentHolder.
     */
    public void refreshItem(int position, View  view){
        // Only positions above getCount are rejected. The URI is read from the row at position,
        // wherever the cursor stood before.
        if(position>getCount()){
            return;
        }
        DebugLog.log("refreshItemPostion  = "+position);
        DebugLog.log("getCount  = "+getCount());
        final Uri uri;

        if (mediaType ==  1){

            uri= MediaUtils.getImageUri((Cursor) getItem(position));

        }else {

            uri=MediaUtils.getMediaUri((Cursor) getItem(position));

        }

        currentHolder = (ViewHolder)view.getTag();

        if(GalleryActivity.selectedUris.contains(uri) && !suppressBadge){
            if(hideBadge){
                currentHolder.badge.setVisibility(View.GONE);
            }else{
                currentHolder.badge.setVisibility(View.VISIBLE);
            }

            currentHolder.numberLabel.setText(String.valueOf(GalleryActivity.getSelectionNumber(uri)));

        }else {

            currentHolder.badge.setVisibility(View.GONE);

            currentHolder.numberLabel.setText("");

        }

    }

}
