/*
 * Passing the gallery view lets one listener serve several galleries and tell them apart.
 */
package mobi.alriro.textsticker.instatetext.colorview;

import android.view.View;

/**
 * A gallery's selected colour, with the gallery view it came from.
 */
public interface OnItemColorChangedListener {
    void onItemColorChanged(int color, View galleryView);
}
