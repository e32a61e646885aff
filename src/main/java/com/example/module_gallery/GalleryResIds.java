package com.example.module_gallery;

public final class GalleryResIds {
    /**
     * Compile-time constant inlined into callers, so changing it means rebuilding them.
     */
    public static final int drawableId = 2131165693;
}
