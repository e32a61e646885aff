/*
 * Process-wide singleton that loads a bitmap from a Uri on a single-thread executor and posts the
 * result to a callback. Callers must call init before getInstance, then setUri and setCallback,
 * then cropAsync. release shuts the executor down and clears the instance, so getInstance returns
 * null until the next init. The Handler is bound to the thread that first constructed the
 * instance, so results are delivered there.
 */
package photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropExecutor {
    private static int MODE_URI = 1;
    private static int MODE_RESOURCE = 2;
    private Context context;
    private Uri uri;
    private int size;
    CropCallback callback;
    private int mode = MODE_URI;
    private final Handler handler = new Handler();
    private int resourceId;
    private static CropExecutor instance;
    private ExecutorService executor;

    public static CropExecutor getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CropExecutor();
        }
        // Every init replaces the executor. Shutting down the old one lets tasks already submitted
        // finish but refuses new ones.
        instance.createExecutor();
    }

    public static void release() {
        if (instance != null) {
            instance.shutdown();
        }
        instance = null;
    }
    public void cropAsync(){
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                if (mode == MODE_RESOURCE) {
                    bitmap =  BitmapUtils.loadResource(context, resourceId, size);
                } else {
                    bitmap = BitmapUtils.loadBitmap(context, uri, size);
                }
                // Hands the bitmap to the Handler's thread. If no callback is set by then, the
                // result is dropped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onBitmapCropFinish(bitmap);
                        }
                    }
                });
            }
        });
    }
    public void createExecutor(){
        if (executor != null){
            shutdown();
        }
        executor = Executors.newFixedThreadPool(1);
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
     * Only stops accepting work and drops the context reference. Running or queued tasks still
     * complete.
     */
    public void shutdown(){
        if (executor != null){
            executor.shutdown();
        }
        context = null;
    }
}
