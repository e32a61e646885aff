/*
 * Checks picture loading for cropping against real files written to the app cache. picture() saves
 * a two-colour image, and crop() starts cropAndDeliver, then pumps the main looper until the
 * Delivery callback has a result. Each result is checked for which thread delivered it. The tests
 * cover downscaling to a 1200 pixel limit, EXIF rotation, a missing file giving null, delivery on
 * another caller's looper, BitmapLoader's scaling and cropCenter's cut.
 */
package photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Loading a picture for cropping: cropAndDeliver through CropExecutor's worker, BitmapLoader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCropHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A picture red on its left half, blue on its right. */
    private Uri picture(String name, int width, int height, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole picture is blue first, then clipping to the left half paints only that half
        // red; a 3000 wide picture is red for x below 1500.
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value, and 100 keeps JPEG loss low.
            bitmap.compress(format, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static class Delivery implements CropCallback {
        /**
         * Volatile because the delivering thread writes these fields while the test thread polls
         * them.
         */
        volatile boolean done;
        volatile Bitmap bitmap;
        volatile Thread thread;

        @Override
        public void onBitmapCropFinish(Bitmap resultBitmap) {
            bitmap = resultBitmap;
            thread = Thread.currentThread();
            // done is written last, so once the poll sees true, bitmap and thread are already
            // visible.
            done = true;
        }
    }

    private Delivery crop(Uri uri) throws Exception {
        Delivery delivery = new Delivery();
        BitmapCropHelper.cropAndDeliver(context, uri, 1200, delivery);
        long end = System.currentTimeMillis() + 10000;
        while (!delivery.done) {
            assertTrue(System.currentTimeMillis() < end);
            // Runs the main looper tasks posted by the worker, and the sleep gives the worker time
            // between passes; the loop fails after 10 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // Requested from the test thread, so the result must come back on the main looper's
        // thread.
        assertSame(Looper.getMainLooper().getThread(), delivery.thread);
        return delivery;
    }

    @Test
    public void cropAndDeliverScalesRotatesOrFailsOnTheCallersLooper() throws Exception {
        Bitmap large = crop(picture("large.png", 3000, 2000, Bitmap.CompressFormat.PNG)).bitmap;
        assertEquals(1200, large.getWidth());
        // The long side goes down to 1200, so the height becomes 2000 * 1200 / 3000 = 800; point
        // (100, 400) lies in the red left half.
        assertEquals(800, large.getHeight());
        assertEquals(Color.RED, large.getPixel(100, 400));

        // EXIF orientation 6 turns the picture a quarter clockwise: the left half goes on top.
        Uri turned = picture("turned.jpg", 400, 200, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap rotated = crop(turned).bitmap;
        assertEquals(200, rotated.getWidth());
        assertEquals(400, rotated.getHeight());
        // The 400 wide left half becomes rows 0 to 199 after the turn; the checks use ranges
        // because JPEG is lossy.
        assertTrue(Color.red(rotated.getPixel(100, 50)) > 200 && Color.blue(rotated.getPixel(100, 50)) < 50);
        assertTrue(Color.blue(rotated.getPixel(100, 350)) > 200);

        // A missing file still calls back, with a null bitmap.
        assertNull(crop(Uri.fromFile(new File(context.getCacheDir(), "missing.png"))).bitmap);

        // Asked from another thread, the result comes back on that thread's looper.
        HandlerThread caller = new HandlerThread("caller");
        caller.start();
        final Uri uri = picture("small.png", 300, 200, Bitmap.CompressFormat.PNG);
        final Delivery delivery = new Delivery();
        // Posted onto the caller thread so that cropAndDeliver runs there and takes its looper as
        // the reply target.
        new Handler(caller.getLooper()).post(() -> BitmapCropHelper.cropAndDeliver(context, uri, 1200, delivery));
        long end = System.currentTimeMillis() + 10000;
        // The main looper is not pumped here, because the reply runs on the caller's own running
        // looper.
        while (!delivery.done) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        assertSame(caller, delivery.thread);
        // 300 is under the 1200 limit, and the width stays 300.
        assertEquals(300, delivery.bitmap.getWidth());
        caller.quit();
    }

    @Test
    public void bitmapLoaderScalesItsSourceOnItsLooperAndCropCenterCutsTheLongSide() throws Exception {
        Bitmap source = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        final AtomicReference<Bitmap> result = new AtomicReference<>();
        BitmapLoader loader = new BitmapLoader();
        // A 1000x500 source with a 400 limit comes back as 400x200; source and callback are set
        // before start().
        loader.setSource(context, source, 400);
        loader.setCallback(result::set);
        loader.start();
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertEquals(400, result.get().getWidth());
        assertEquals(200, result.get().getHeight());

        Bitmap square = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        new Canvas(square).drawColor(Color.RED);
        Canvas band = new Canvas(square);
        band.clipRect(0, 250, 1000, 750);
        band.drawColor(Color.GREEN);
        // A 2:1 target cuts the square's height to 500 centred rows, 250 to 749, exactly the green
        // band, then scales by 5 to 200x100, so rows near both edges are green.
        Bitmap wide = BitmapUtils.cropCenter(square, 200, 100);
        assertEquals(200, wide.getWidth());
        assertEquals(100, wide.getHeight());
        assertEquals(Color.GREEN, wide.getPixel(100, 2));
        assertEquals(Color.GREEN, wide.getPixel(100, 97));
    }
}
