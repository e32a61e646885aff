package com.example.module_gallery;

import mobi.alriro.common.R;

public final class GalleryResIds {
    /**
     * Compile-time constant inlined into callers, so changing it means rebuilding them.
     * thumb_placeholder keeps the holder's value 0x7f0701fd, pinned in public_gallery.xml.
     */
    public static final int thumb_placeholder = R.drawable.gallery_thumb_placeholder;

    public static final int thumb_error = R.drawable.gallery_thumb_error;
}
