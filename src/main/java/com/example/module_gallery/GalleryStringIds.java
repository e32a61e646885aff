/*
 * Exposes the gallery's load-failure string resource id, taken from the shared common resource
 * class.
 */
package com.example.module_gallery;

import mobi.alriro.common.R;

public final class GalleryStringIds {
    public static final int load_failed = R.string.gallery_load_failed;
}
