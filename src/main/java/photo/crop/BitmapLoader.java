/*
 * Loads a bitmap from a Uri or scales a given bitmap on a new background thread, then hands the
 * result to a one-shot callback. The caller sets the source (setUri or setSource), sets the
 * callback, then calls start. LoaderThread runs cropImage. The result is posted through a Handler
 * made when the loader is constructed, so the callback runs on that thread.
 */
package photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

public class BitmapLoader {
    private static int MODE_URI = 1;
    private static int MODE_RESOURCE = 2;
    private static int MODE_BITMAP = 3;
    private Context context;
    private Uri uri;
    private int size;
    Bitmap croppedBitmap = null;
    Bitmap sourceBitmap = null;
    CropCallback callback;
    private int mode = MODE_URI;
    private final Handler handler = new Handler();
    private int resourceId;

    public void start() {
        new LoaderThread(this).start();
    }

    // Loads the bitmap, retrying at smaller sizes when memory runs out
    public void cropImage() {
        // Cleared first so a load that returns nothing delivers null rather than an earlier
        // result.
        croppedBitmap = null;
        if (mode == MODE_RESOURCE) {
            try {
                croppedBitmap = BitmapUtils.loadResource(context, resourceId, size);
            } catch (OutOfMemoryError e) {
                // Each OutOfMemoryError retries at a smaller size: a size of 1000 is tried again
                // at 800, then at 600.
                try {
                    croppedBitmap = BitmapUtils.loadResource(context, resourceId, size * 8 / 10);
                } catch (OutOfMemoryError e2) {
                    croppedBitmap = BitmapUtils.loadResource(context, resourceId, size * 6 / 10);
                }
            }
        } else if (mode == MODE_URI) {
            try {
                croppedBitmap = BitmapUtils.loadBitmap(context, uri, size);
            } catch (OutOfMemoryError e) {
                try {
                    croppedBitmap = BitmapUtils.loadBitmap(context, uri, size * 8 / 10);
                } catch (OutOfMemoryError e2) {
                    croppedBitmap = BitmapUtils.loadBitmap(context, uri, size * 6 / 10);
                }
            }
        } else {
            try {
                // Angle 0 skips rotation, so this only fits the longer side into size. If both
                // attempts throw, croppedBitmap stays null.
                croppedBitmap = BitmapUtils.rotateAndScale(sourceBitmap, 0, size);
            } catch (Exception e) {
                try {
                    croppedBitmap = BitmapUtils.rotateAndScale(sourceBitmap, 0, size * 8 / 10);
                } catch (Exception e2) {

                }
            }
        }
        // Runs on the Handler's thread. The callback is cleared after it is delivered, so each
        // setCallback gets at most one result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBitmapCropFinish(croppedBitmap);
                    croppedBitmap = null;
                }
                callback = null;
            }
        });
    }

    public void setSource(Context context, Bitmap bitmap, int size) {
        this.context = context;
        sourceBitmap = bitmap;
        this.size = size;
        mode = MODE_BITMAP;
    }

    public void setUri(Context context, Uri uri, int size) {
        this.context = context;
        this.uri = uri;
        this.size = size;
        mode = MODE_URI;
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    /**
     * Worker thread whose only job is to run the owner's cropImage.
     */
    static class LoaderThread extends Thread {
        BitmapLoader owner;

        public LoaderThread(BitmapLoader owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.cropImage();
        }
    }
}
