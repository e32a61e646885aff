package mobi.alriro.module_gpuimage.view;

import android.graphics.Bitmap;

/**
 * Holds the picture every filter preview is rendered from.
 */
public class FilterPreviewView {
    /**
     * Shared by all preview loaders, which lock on it while rendering.
     */
    public static Bitmap sourceBitmap;
}
