/*
 * A single-method callback, so it can be passed as a lambda.
 */
package mobi.alriro.module_gpuimage.lib.filter.listener;

import android.graphics.Bitmap;

/**
 * Receives the picture once a filter has been rendered over it.
 */
public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
