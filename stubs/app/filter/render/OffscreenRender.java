/*
 * Gives a mutable ARGB_8888 copy; the context and filter go unused.
 */
package app.filter.render;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for GPUImage's offscreen rendering step (GPUImage.getBitmapWithFilterApplied: an EGL
 * pixel buffer drawing the picture through the filter's shaders), which needs OpenGL ES 2.0 that
 * Robolectric does not have. It returns an unfiltered copy of the picture at the same size.
 */
public final class OffscreenRender {
    public static Bitmap render(Context context, Bitmap source, GPUImageFilter filter) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
