/*
 * Applies one filter type to a bitmap off screen: GPUFilterFactory builds the filter for the type,
 * OffscreenRender draws the bitmap through it, and the listener receives the result.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;

import app.filter.render.OffscreenRender;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import midatix.github.com.base_libs.Utils.FilterType;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;

/**
 * Renders a picture through the filter of a filter type and hands the new picture on; the
 * source picture is left as it is.
 */
public class FilterRenderer {
    public static void applyFilter(Context context, Bitmap bitmap, FilterType type, OnPostFilteredListener listener) {
        GPUImageFilter filter = GPUFilterFactory.createFilter(context, type);
        // The listener is called on the calling thread before applyFilter returns.
        listener.postFiltered(OffscreenRender.render(context, bitmap, filter));
    }
}
