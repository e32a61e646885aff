/*
 * Gathers the R.drawable ids of the pro page under short names, so the page's code takes every
 * picture it shows from this one class instead of reaching into R.
 */
package com.example.module_sub;

/**
 * Pictures of the holiday pro page; the two loading drawables are animation-lists that
 * FrameAnimator plays frame by frame.
 */
public final class DrawableIds {

    public static final int bottomIcon = R.drawable.sub_bottom_icon;
    public static final int defaultPicture = R.drawable.sub_default_picture;
    public static final int fotoCollagePicture = R.drawable.sub_foto_collage_picture;
    public static final int loadingOne = R.drawable.sub_loading_one;
    public static final int loadingTwo = R.drawable.sub_loading_two;
    public static final int topIcon = R.drawable.sub_top_icon;
}
