/*
 * Callbacks reporting whether an ad view failed or finished loading.
 */
package photo.ads;

import android.view.View;

public interface AdaptiveAdListener {
    void loadError();

    void onAdLoaded(View view);
}
