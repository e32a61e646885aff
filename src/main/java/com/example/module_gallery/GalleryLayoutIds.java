/*
 * Assigns three layout ids from R in a static initializer, so each is fixed once the class loads;
 * stripItem points at gallery_strip_item.
 */
package com.example.module_gallery;

import mobi.alriro.common.R;

/**
 * gallery_fragment is GalleryFragment's grid, gallery_item one grid cell, stripItem one cell of
 * the selected strip (SelectedStripAdapter).
 */
public final class GalleryLayoutIds {

    public static final int gallery_fragment;

    public static final int gallery_item;

    public static final int stripItem;

    static {
        gallery_fragment = R.layout.gallery_fragment;
        gallery_item = R.layout.gallery_item;
        stripItem = R.layout.gallery_strip_item;
    }
}
