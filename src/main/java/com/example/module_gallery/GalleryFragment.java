/*
 * Shows the device's images in a grid, either all of them or those directly inside one folder, and
 * reports each tapped item to the host activity. newInstance puts the options and folder into the
 * arguments; onCreate reads them, or the saved state, and picks mediaType; onStart starts the
 * loader on the first start and restarts it on later ones, and onCreateLoader builds a query that
 * excludes GIFs, paths containing a dot-prefixed segment, files of 1024 bytes or less and PNGs not
 * larger than 300 pixels in both dimensions. onLoadFinished passes a non-empty cursor to
 * bindCursor, which creates the GalleryAdapter or swaps the cursor into it. A click adds the item
 * to selectedList and the static GalleryActivity.selectedUris while under maxSelectCount, then
 * notifies the host; a long press opens the host's preview and releasing the finger closes it. The
 * host must be a GalleryActivity that implements SelectionListener, as the casts require.
 */
package com.example.module_gallery;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.example.module_gallery.media.MediaItem;
import com.example.module_gallery.media.MediaUtils;
import com.example.module_gallery.media.PickerConfig;
import com.example.module_gallery.media.SelectionListener;
import util.debug.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * A click that is not rejected for a failed load fires this once after the selection step, and
     * a second time after the host is notified unless the item is treated as a long image.
     */
    public interface OnSelectionChangedListener {

        void onSelectionChanged();

    }

    private SelectionListener selectionListener;

    /**
     * Replaced in onActivityCreated by the host's limit.
     */
    private int maxSelectCount = 20;

    /**
     * Both flags are read from the host in onActivityCreated, which runs before onStart starts the
     * load, so they are set by the time bindCursor builds the adapter.
     */
    private boolean showPreview = false;

    private boolean multiSelect = false;
    // 过滤长图
    private boolean filterLongImages = false;

    private OnSelectionChangedListener selectionCallback;


    /**
     * Keys for the bundle handed to onCreateLoader.
     */
    private static final String LOADER_EXTRA_PROJECT = "loader_extra_project";
    private static final String LOADER_EXTRA_URI = "loader_extra_uri";
    private static final String LOADER_EXTRA_LOADER_WHERE = "loader_extra_loader_where";

    /**
     * Used both for the arguments built in newInstance and for the saved state, so onCreate reads
     * the options under one key in either case.
     */
    public static final String EXTRA_MEDIA_OPTIONS = "extra_media_options";
    private static final String MEDIA_TYPE_KEY = "media_type";
    private static final String MEDIA_SELECTED_KEY = "media_selected_list";

    /**
     * When this key is absent from the arguments, folderPath is null and the whole library is
     * loaded.
     */
    private static final String SELECT_FOLDER = "bundle_select_folder";
    private PickerConfig mediaOptions;

    /**
     * Filled from the options or the saved state in onCreate; onItemClick appends each accepted
     * pick.
     */
    private List<MediaItem> selectedList;
    private String folderPath;


    private int mediaType;
    /**
     * Set only by newInstance and given to the adapter when bindCursor creates it.
     */
    private int initialColumnCount;


    private GridView gridView;
    private GalleryAdapter adapter;


    /**
     * itemPadding is fixed at 0 in onCreate, so the column count depends on itemSpacing alone.
     */
    private int itemSpacing;
    private int itemPadding;

    private Context context;

    /**
     * A counter shared by all instances; onCreate increments it, so loader ids start at 1.
     */
    private static int loaderIdSeed = 0;

    private int loaderId;
    /**
     * Saved state, including the GridView instance state.
     */
    private Bundle state;


    /**
     * The first onStart uses initLoader and later ones use restartLoader, so returning to the
     * fragment queries again.
     */
    private boolean isFirstLoad = true;


    /**
     * state starts empty so that onDestroyView and onSaveInstanceState can write to it before any
     * restore.
     */
    public GalleryFragment() {
        state = new Bundle();
    }


    private void initView(View view) {
        gridView = view.findViewById(GalleryViewIds.gallery_grid);
        ImageView preview=view.findViewById(GalleryViewIds.preview_image);
        gridView.setOnItemClickListener(this);

        // Opens the host's preview for the pressed item; returning true consumes the long press,
        // so the item click does not fire as well.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Object item = parent.getAdapter().getItem(position);

                if (item instanceof Cursor) {

                    // 1: 图片
                    final Uri uri = mediaType == 1

                            ? MediaUtils.getImageUri((Cursor) item)

                            : MediaUtils.getMediaUri((Cursor) item);

                    ((GalleryActivity) getActivity()).setShowPreview(true,uri);

                }

                return true;
            }

        });

        // Any finger release over the grid closes the preview; returning false lets the grid still
        // handle scrolling and clicks.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    ((GalleryActivity) getActivity()).setShowPreview(false,null);
                }
                return false;
            }
        });


        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Runs only while the column count is 0. bindCursor sets it to initialColumnCount
                        // when creating the adapter, so a nonzero count skips this.
                        if (adapter != null && adapter.getColumnCount() == 0) {
                            // For example, a grid 1080 pixels wide with a spacing of 120 and a
                            // padding of 0 gives 9 columns of 120 pixels each.
                            final int columnCount = gridView.getWidth() / (itemSpacing + itemPadding);

                            // A grid that has not been laid out has width 0, so no columns are set
                            // and a later layout pass tries again.
                            if (columnCount > 0) {
                                int itemWidth = gridView.getWidth() / columnCount - itemPadding;
                                adapter.setColumnCount(columnCount);
                                adapter.setItemSize(itemWidth);
                            }
                        }
                    }
                });
    }

    /**
     * An empty cursor hides the grid. The first non-empty cursor creates the adapter; later ones
     * are swapped into the existing adapter after mediaType is refreshed.
     */
    private void bindCursor(Cursor cursor) {
        DebugLog.log("cursor size = "+cursor.getColumnCount());
        if (cursor != null && cursor.getCount() > 0) {

            showGrid();

            if (adapter == null) {
                adapter = new GalleryAdapter(context, cursor, 0, mediaType, mediaOptions,showPreview,multiSelect);
                adapter.setColumnCount(initialColumnCount);
            } else {
                adapter.setMediaType(mediaType);
                adapter.swapCursor(cursor);
            }

            if (gridView.getAdapter() == null) {

                gridView.setAdapter(adapter);
            }

            // Hands the fragment's list to the adapter itself, so from then on both refer to the
            // same list object.
            if (selectedList != null) {
                adapter.setSelectedItems(selectedList);
            }

            // Restores the scroll position stored by onDestroyView or onSaveInstanceState; this
            // runs on every bind, not only the first.
            final Parcelable gridState = state.getParcelable("grid_state");
            if (gridState != null) {
                gridView.onRestoreInstanceState(gridState);
            }

        } else {

            hideGrid();
        }
    }

    /**
     * inJustDecodeBounds reads only the dimensions, without decoding pixels. Float division by a
     * zero width yields Infinity or NaN rather than an exception, and the zero checks reject that
     * case. For example, 1000 by 3000 gives a ratio of 3.0 and counts as long, while 1000 by 2500
     * gives exactly 2.5 and does not.
     */
    private boolean isLongImage(String path) {
        // 使用 BitmapFactory 获取图像的宽高信息
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // 获取图像的宽高
        int width = options.outWidth;
        int height = options.outHeight;

        // 计算图像的宽高比
        float aspectRatio = (float) height / width;

        // 高度大于宽度的 2.5 倍时视为长图
        return height!=0 && width!=0 && height >= width && aspectRatio > 2.5;
    }



    /**
     * selectionCallback and initialColumnCount live only in fields, not in the arguments, so a fragment
     * recreated by the system starts without them.
     */
    public static GalleryFragment newInstance(PickerConfig mediaOptions, String folder,int columnCount,OnSelectionChangedListener selectionCallback) {

        final Bundle args = new Bundle();

        args.putParcelable(EXTRA_MEDIA_OPTIONS, mediaOptions);

        // The folder "all" is stored as no folder, so onCreate leaves folderPath null and the full
        // library is loaded.
        if (!"all".equals(folder)) {

            args.putString(SELECT_FOLDER, folder);

        }

        final GalleryFragment fragment = new GalleryFragment();
        fragment.selectionCallback=selectionCallback;

        fragment.setArguments(args);
        fragment.initialColumnCount =columnCount;

        return fragment;
    }


    /**
     * initLoader reuses an existing loader with this id and its last result, while restartLoader
     * discards it and runs the query again.
     */
    private void loadMedia(final Uri uri, final String[] projection, final String whereStatement,boolean restart) {

        final Bundle data = new Bundle();

        data.putStringArray(LOADER_EXTRA_PROJECT, projection);

        data.putString(LOADER_EXTRA_URI, uri.toString());

        data.putString(LOADER_EXTRA_LOADER_WHERE, whereStatement);

        if(restart){
            getLoaderManager().restartLoader(loaderId, data, this);
        }else{
            getLoaderManager().initLoader(loaderId, data, this);
        }

    }

    /**
     * Uses loader id 0 and puts no where clause in the bundle, so onCreateLoader starts the
     * selection with its GIF filter.
     */
    private void loadAllMedia(final Uri uri, final String[] projection,boolean restart) {

        final Bundle bundle = new Bundle();

        bundle.putStringArray(LOADER_EXTRA_PROJECT, projection);

        bundle.putString(LOADER_EXTRA_URI, uri.toString());

        if(restart){
            getLoaderManager().restartLoader(0, bundle, this);
        }else{
            getLoaderManager().initLoader(0, bundle, this);
        }

    }

    /**
     * The clause keeps files that sit directly in the folder: under a folder dir, dir/x.jpg
     * matches but dir/sub/y.jpg is excluded by the NOT LIKE. Doubling quotes turns a path such as
     * /a'b into /a''b inside the SQL literal.
     */
    private void startLoading(boolean restart) {

        if (folderPath != null) {

            final String[] projection = {MediaColumns._ID, MediaColumns.DATA};

            // 转义单引号，避免路径破坏 SQL 语句
            final String escapedPath = folderPath.replace("'", "''");

            final String whereStatement = MediaColumns.DATA + " LIKE '" + escapedPath + "/%'" +

                    " AND " + MediaColumns.DATA + " NOT LIKE '" + escapedPath + "/%/%'";

            loadMedia(Media.EXTERNAL_CONTENT_URI, projection, whereStatement,restart);

        } else {

            loadAllMedia(Media.EXTERNAL_CONTENT_URI, MediaUtils.PROJECTION,restart);
        }
    }

    private void showGrid() {
        gridView.setVisibility(View.VISIBLE);
    }

    private void hideGrid() {
        gridView.setVisibility(View.GONE);
    }

    /**
     * These public fields hold the query most recently built by onCreateLoader.
     */
    public  Uri contentUri;
    public  String[] projection;
    public  String selection;
    public  String sortOrder;

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {

        contentUri = Uri.parse(args.getString(LOADER_EXTRA_URI));

        projection = new String[]{

                Media._ID,

                Media.DATA,

                Media.SIZE,
                Media.WIDTH,
                Media.HEIGHT

        };

        // Newest modified files come first.
        sortOrder = Media.DATE_MODIFIED + " DESC";

        selection=args.getString(LOADER_EXTRA_LOADER_WHERE);

        // The all-media load passes no where clause, so the GIF filter opens the selection; a
        // folder clause gets the GIF filter appended with AND.
        if(TextUtils.isEmpty(selection)){
            selection=" "+Images.Media.DATA+" NOT LIKE '%.gif'";
        }else{
            selection+=" AND "+Images.Media.DATA+" NOT LIKE '%.gif' ";
        }

        // Excludes any path that has a segment starting with a dot, such as /x/.thumbs/a.jpg.
        selection+=" AND "+Images.Media.DATA+" NOT LIKE '%/.%' ";
        selection+=" AND "+Images.Media.SIZE+" > 1024";
        //过滤300px以内的.png小图
        selection+=" AND ( "+Images.Media.DATA+" NOT LIKE '%.PNG' OR (width > 300 OR width IS NULL) AND (height > 300 OR height IS NULL))";
        DebugLog.log(selection);
        // The selection arguments are null because every value is written into the selection
        // string.
        return new CursorLoader(context, contentUri, projection, selection, null, sortOrder);
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Swapping in null drops the adapter's reference to the cursor the loader is about to
        // release.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    /**
     * Does nothing until the adapter exists, so the static list is left untouched in that case.
     * Otherwise it rebinds every visible cell so badges and numbers follow the change.
     */
    public void refreshSelection(Uri uri){
        if (adapter != null) {
            // A null URI clears every selection. The list is static and shared with the host.
            if(uri==null ){
                GalleryActivity.selectedUris.clear();
            }else{
                GalleryActivity.selectedUris.remove(uri);
            }
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The casts below throw if the host is not a GalleryActivity.
        context = getActivity();
        maxSelectCount=((GalleryActivity)context).getMaxSelectCount();
        showPreview=((GalleryActivity) context).isShowPreview();
        multiSelect=((GalleryActivity) context).isMultiSelect();
    }


    @Override
    public void onAttach(final Activity activity) {

        super.onAttach(activity);
        // A ClassCastException follows if the host does not implement SelectionListener.
        selectionListener=(SelectionListener)activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Each instance, including one recreated by the system, takes a new id.
        loaderId = ++loaderIdSeed;

        if (savedInstanceState != null) {// Restore last state for checked position.

            mediaOptions = savedInstanceState.getParcelable(EXTRA_MEDIA_OPTIONS);

            mediaType = savedInstanceState.getInt(MEDIA_TYPE_KEY);

            selectedList = savedInstanceState.getParcelableArrayList(MEDIA_SELECTED_KEY);

            // Keeping the restored bundle as state carries its keys, grid_state among them, into
            // the next save.
            state = savedInstanceState;

        } else {

            mediaOptions = getArguments().getParcelable(EXTRA_MEDIA_OPTIONS);

            // Crop modes force type 1 and every other configuration uses 2; the type of the first
            // preselected item then overrides both, so crop mode with a preselected type-2 item
            // ends up as 2.
            if(mediaOptions.isCropSquare()||mediaOptions.isCropEnabled()){
                mediaType=1;
            }else {
                mediaType=2;

            }

            selectedList = mediaOptions.getSelectedItems();

            if (selectedList != null && selectedList.size() > 0) {
                mediaType = selectedList.get(0).getType();
            }
        }

        // The folder is read from the arguments in both branches because it is not written to the
        // saved state.
        folderPath = getArguments().getString(SELECT_FOLDER);

        itemSpacing = getResources().getDimensionPixelSize(GalleryDimenIds.item_spacing);
        itemPadding = 0;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(GalleryLayoutIds.gallery_fragment, container, false);

        initView(view);

        return view;

    }

    @Override
    public void onDestroy() {
        // Removes the loader with this instance's id when the fragment is destroyed.
        getLoaderManager().destroyLoader(loaderId);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        if (gridView != null) {

            // Saved so that bindCursor can restore the scroll position when the view is recreated;
            // nulling gridView makes a later onSaveInstanceState skip the grid.
            state.putParcelable("grid_state", gridView.onSaveInstanceState());
            gridView = null;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



        // For a cursor adapter this returns the cursor already moved to the clicked row.
        final Object item = parent.getAdapter().getItem(position);

        if (item instanceof Cursor) {

            final Uri uri;

            if (mediaType ==  1) {

                uri= MediaUtils.getImageUri((Cursor) item);

            }else {

                uri=MediaUtils.getMediaUri((Cursor) item);

            }


            // A thumbnail that failed to load cannot be picked; a toast is shown and nothing else
            // changes.
            if(GalleryAdapter.failedUris.contains(uri)){
                DebugLog.log("图片加载失败");
                Toast.makeText(context,GalleryStringIds.load_failed,Toast.LENGTH_SHORT).show();
                return;
            }


            final MediaItem mediaItem = new MediaItem(mediaType,uri);


            // Only a pick under maxSelectCount is marked in the adapter and kept in selectedList
            // and the static URI list.
            DebugLog.log("添加 "+GalleryActivity.selectedUris.size()+","+maxSelectCount);
            // At the limit the pick is not recorded, but the rest of the method still runs: with a
            // limit of 20 and 20 URIs already selected, the host is still notified of the item.
            if(GalleryActivity.selectedUris.size()<maxSelectCount){
                adapter.addSelectedItem(mediaItem);
                selectedList.add(mediaItem);
                DebugLog.log("添加 ");
                GalleryActivity.selectedUris.add(uri);
            }

            if (selectionCallback != null) {
                selectionCallback.onSelectionChanged();
            }

            boolean isLongImg=false;
            if(filterLongImages){
                isLongImg=isLongImage(mediaItem.resolvePath(context,uri));
            }

            // An item treated as a long image is not reported to the host, but it stays in the
            // selection lists added to above.
            if(isLongImg){

                DebugLog.log("图片加载失败");

                Toast.makeText(context,getText(GalleryStringIds.load_failed),Toast.LENGTH_SHORT).show();

            }else{
                List<MediaItem> mediaItems=new ArrayList<>();
                mediaItems.add(mediaItem);

                // The list is cleared right after the call, so a host that keeps the items must
                // copy them.
                selectionListener.onSelectionChanged(mediaItems);
                mediaItems.clear();

                if (selectionCallback != null) {
                    selectionCallback.onSelectionChanged();
                }
            }

            // If refreshItem throws for any reason, every visible cell is rebound instead.
            try {
                adapter.refreshItem(position,view);
            }catch (Exception e){
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        // state collects everything saved so far, and putAll copies all of its keys, grid_state
        // included, into outState.
        super.onSaveInstanceState(outState);

        if (gridView != null) {

            state.putParcelable("grid_state", gridView.onSaveInstanceState());

        }

        state.putParcelable(EXTRA_MEDIA_OPTIONS, mediaOptions);

        state.putInt(MEDIA_TYPE_KEY, mediaType);

        // The cast requires selectedList to be an ArrayList.
        state.putParcelableArrayList(MEDIA_SELECTED_KEY, (ArrayList<? extends Parcelable>) selectedList);

        outState.putAll(state);
    }

    @Override
    public void onStart() {
        startLoading(!isFirstLoad);
        isFirstLoad = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {

        DebugLog.log("onLoadFinished");

        // An empty or null result skips bindCursor, so the grid keeps whatever it showed before.
        if (cursor != null && cursor.getCount() != 0) {

            bindCursor(cursor);

        }

    }
}
