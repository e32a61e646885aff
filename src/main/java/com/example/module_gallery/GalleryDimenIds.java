/*
 * Reads the grid spacing dimension id from R once, in a static initializer, into a final constant.
 */
package com.example.module_gallery;

import mobi.alriro.common.R;

/**
 * item_spacing divides the grid's width into its column count, so it is never zero.
 */
public final class GalleryDimenIds {

    public static final int item_spacing;

    static {
        item_spacing = R.dimen.gallery_item_spacing;
    }
}
