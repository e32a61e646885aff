/*
 * Copies the view ids of the gallery's grid, grid cell, preview and strip cell from R into final
 * constants set once in a static initializer.
 */
package com.example.module_gallery;

import mobi.alriro.common.R;

/**
 * The views GalleryFragment, GalleryAdapter and SelectedStripAdapter look up in their layouts.
 */
public final class GalleryViewIds {

    public static final int gallery_grid;

    public static final int preview_image;

    public static final int item_layout;

    public static final int item_image;

    public static final int item_badge;

    public static final int item_number;

    public static final int itemContainer;

    public static final int thumbnailImage;

    public static final int removeButton;

    static {
        gallery_grid = R.id.gallery_grid;
        preview_image = R.id.gallery_preview_image;
        item_layout = R.id.gallery_item_layout;
        item_image = R.id.gallery_item_image;
        item_badge = R.id.gallery_item_badge;
        item_number = R.id.gallery_item_number;
        // The last three ids belong to the strip cell: SelectedStripAdapter's holder reads
        // thumbnailImage and removeButton, and its small-screen path resizes itemContainer.
        itemContainer = R.id.gallery_strip_item_container;
        thumbnailImage = R.id.gallery_strip_thumbnail;
        removeButton = R.id.gallery_strip_remove;
    }
}
