package com.example.module_gallery;

public final class GalleryStringIds {
    /**
     * Compile-time constant inlined into callers, so changing it means rebuilding them.
     */
    public static final int stringId = 2131886899;
}
