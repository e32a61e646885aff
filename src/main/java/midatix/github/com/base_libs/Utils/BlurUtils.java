/*
 * Blurs a bitmap with three rounds of a sliding-window box blur. Each round runs once along the
 * rows and once along the columns. blur makes or reuses an ARGB bitmap and copies its pixels into
 * an int array. boxBlur passes the data between two arrays of the same size, so the full blur ends
 * back in the first array, which is then written into the bitmap.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: three box-blur passes each way, which come close to a Gaussian blur of the
 * given radius.
 */
public class BlurUtils {

    /**
     * Returns a blurred copy of the bitmap, or blurs the bitmap itself when canReuseInBitmap is
     * set and it is mutable. A radius below 1 returns the pixels unchanged.
     */
    public static Bitmap blur(Context context, Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // Only a mutable bitmap can take setPixels. Any other bitmap is copied as mutable
        // ARGB_8888, which leaves the caller's bitmap untouched.
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // A second array is needed because boxBlur reads pixels that are still ahead of where it
        // writes. Working in place would feed values that are already blurred back into the
        // window.
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius is split over the three rounds. For example, radius 9 gives r 3, a window of
        // 7 pixels per round. Radius 2 would give 0, so it is raised to 1.
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r, 1, w);
            boxBlur(buffer, pixels, h, w, r, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with r neighbours on each side along one axis. A line has len pixels
     * step apart; lines start lineStep apart. Edge pixels repeat beyond the ends.
     */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        // Each output is the average of div pixels. For example, r 3 averages 7 pixels, and
        // integer division truncates each channel.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // The first window is filled with the pixels at -r to r, clamped into 0 to len-1.
                // With r 2, the first pixel is counted three times (for i -2, -1 and 0) together
                // with pixels 1 and 2.
                int c = src[base + Math.min(Math.max(i, 0), len - 1) * step];
                // Alpha is read with an unsigned shift so that alpha values of 128 and above stay
                // positive.
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // The window slides by one pixel: it drops the pixel at i-r and adds the pixel at
                // i+r+1, both clamped to the line. Each pixel therefore costs the same whatever r
                // is.
                int out = src[base + Math.max(i - r, 0) * step];
                int in = src[base + Math.min(i + r + 1, len - 1) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
