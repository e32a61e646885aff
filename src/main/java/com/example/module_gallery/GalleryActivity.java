/*
 * Keeps two parallel selections: the static selectedUris, which GalleryFragment edits, and
 * chosenItems, which this activity fills from the fragment's callbacks. A tap arrives in
 * onSelectionChanged, and the strip's remove button goes through remove. Both remove and the clear
 * button call fragment.refreshSelection so the grid redraws its badges. deliver copies chosenItems
 * into the result intent and finishes.
 */
package com.example.module_gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.module_gallery.media.MediaItem;
import com.example.module_gallery.media.PickerConfig;
import com.example.module_gallery.media.SelectionListener;

import java.util.ArrayList;
import java.util.List;

import app.base.activity.PatternCatalog;
import mobi.alriro.common.R;

/**
 * The picture picker: GalleryFragment's grid of the device's pictures above the strip of the
 * chosen ones (SelectedStripAdapter). Takes an optional PickerConfig under
 * GalleryFragment.EXTRA_MEDIA_OPTIONS, a folder under EXTRA_FOLDER ("all" when absent) and a cap
 * under EXTRA_MAX_COUNT; returns the chosen MediaItems under EXTRA_RESULT, at once in single mode,
 * else with the done button.
 */
public class GalleryActivity extends PatternCatalog implements SelectionListener {

    public static final String EXTRA_FOLDER = "folder";
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_RESULT = "extra_result_items";

    /**
     * Used as the cap only when the caller gives no EXTRA_MAX_COUNT and the config is not in
     * single mode.
     */
    private static final int DEFAULT_MAX_COUNT = 9;

    /**
     * The chosen pictures in order. GalleryFragment adds to it while under the cap, the grid's
     * badges number them from it and the strip shows it.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<>();

    /**
     * The items behind selectedUris, position for position.
     */
    private ArrayList<MediaItem> chosenItems = new ArrayList<>();

    private PickerConfig config;
    private int maxSelectCount;
    /**
     * Only setShowPreview changes this flag.
     */
    private boolean showPreview = false;

    private GalleryFragment fragment;
    private SelectedStripAdapter stripAdapter;
    private TextView doneButton;

    /**
     * The badge number of a chosen picture, from 1; 0 when it is not chosen.
     */
    public static int getSelectionNumber(Uri uri) {
        // indexOf gives -1 for a Uri that is not in the list, so adding 1 yields 0, and the first
        // chosen picture gets 1. The lookup is linear in the number of chosen pictures.
        return selectedUris.indexOf(uri) + 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);

        Intent intent = getIntent();
        config = intent.getParcelableExtra(GalleryFragment.EXTRA_MEDIA_OPTIONS);
        if (config == null) {
            // A missing config becomes one with an empty, non-null preselection, so the loop below
            // runs with nothing to add.
            config = new PickerConfig.Builder().setSelectedItems(new ArrayList<MediaItem>()).build();
        }
        // For example, with no extra given, single mode gets a cap of 1 and any other mode gets 9.
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_COUNT, config.isSingleMode() ? 1 : DEFAULT_MAX_COUNT);
        String folder = intent.getStringExtra(EXTRA_FOLDER);
        if (folder == null) {
            folder = "all";
        }

        // On recreation, chosenItems comes back from the saved bundle, while the static
        // selectedUris is left as it stands in this process.
        if (savedInstanceState != null) {
            chosenItems = savedInstanceState.getParcelableArrayList(EXTRA_RESULT);
        } else {
            // A new picker starts from the caller's preselected items.
            selectedUris.clear();
            // Preselected items fill both lists in the same order, so position i of one matches
            // position i of the other.
            if (config.getSelectedItems() != null) {
                for (MediaItem item : config.getSelectedItems()) {
                    chosenItems.add(item);
                    selectedUris.add(item.getUriOrigin());
                }
            }
        }

        doneButton = findViewById(R.id.gallery_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver();
            }
        });
        findViewById(R.id.gallery_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is told first, with a null Uri; then the local list and the strip
                // are reset and the count is redrawn.
                fragment.refreshSelection(null);
                chosenItems.clear();
                stripAdapter.notifyDataSetChanged();
                updateDoneButton();
            }
        });

        RecyclerView strip = findViewById(R.id.gallery_strip);
        strip.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter gets the static list itself, so it shows whatever the fragment adds to or
        // removes from it.
        stripAdapter = new SelectedStripAdapter(this, selectedUris);
        stripAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                remove(position);
            }
        });
        strip.setAdapter(stripAdapter);

        // A column count of 0 lets the fragment work it out from the grid's width.
        fragment = GalleryFragment.newInstance(config, folder, 0, new GalleryFragment.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                updateDoneButton();
            }
        });
        // replace is used rather than add, so a recreated activity does not stack a second grid on
        // top of the restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.gallery_container, fragment).commit();
        // Sets the label once before any selection event, so it shows the preselected count.
        updateDoneButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the items are saved; the Uris live in the static list.
        outState.putParcelableArrayList(EXTRA_RESULT, chosenItems);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy Glide has taken its thumbnails off the strip, so only bitmaps it
        // does not own are left to recycle.
        stripAdapter.recycleImages();
    }

    /**
     * A tapped picture: the fragment has already put its Uri into selectedUris when it was under
     * the cap, so the item joins the strip only then.
     */
    @Override
    public void onSelectionChanged(List<MediaItem> items) {
        for (MediaItem item : items) {
            // For example, with 2 pictures chosen, an accepted tap leaves selectedUris at 3 and
            // chosenItems at 2, so the item is appended at index 2 and the strip is notified
            // there. A refused tap leaves both lists at 2.
            if (selectedUris.size() > chosenItems.size()) {
                chosenItems.add(item);
                stripAdapter.notifyInserted(chosenItems.size() - 1);
            }
        }
        // Single mode returns as soon as one item is held, without waiting for the done button.
        if (config.isSingleMode() && !chosenItems.isEmpty()) {
            deliver();
        }
    }

    /**
     * The strip's remove button: the picture leaves the selection and the grid renumbers.
     */
    private void remove(int position) {
        // The Uri is read before anything changes, because the fragment needs it to find and
        // renumber that picture.
        Uri uri = selectedUris.get(position);
        chosenItems.remove(position);
        fragment.refreshSelection(uri);
        stripAdapter.removeItem(position);
        updateDoneButton();
    }

    private void updateDoneButton() {
        // The count in the label comes from selectedUris and is formatted into the gallery_done
        // string.
        doneButton.setText(getString(R.string.gallery_done, selectedUris.size()));
    }

    private void deliver() {
        Intent data = new Intent();
        // A copy goes into the intent, so later changes to chosenItems do not reach the result.
        data.putParcelableArrayListExtra(EXTRA_RESULT, new ArrayList<>(chosenItems));
        setResult(RESULT_OK, data);
        finish();
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public boolean isShowPreview() {
        return showPreview;
    }

    /**
     * Multi mode hides the grid's number badges.
     */
    public boolean isMultiSelect() {
        return config.isMultiMode();
    }

    /**
     * Shows the picture over the grid (a long press), or hides it (null Uri, the finger lifted).
     */
    public void setShowPreview(boolean show, Uri uri) {
        showPreview = show;
        // The preview view is looked up on every call rather than cached.
        ImageView preview = findViewById(GalleryViewIds.preview_image);
        if (show) {
            preview.setVisibility(View.VISIBLE);
            // Glide ties the load to this activity's lifecycle; the clear in the other branch
            // stops any pending load and releases the image it held.
            Glide.with(this).load(uri).into(preview);
        } else {
            preview.setVisibility(View.GONE);
            Glide.with(this).clear(preview);
        }
    }
}
