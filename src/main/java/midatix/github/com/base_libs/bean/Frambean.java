/*
 * Describes one frame piece read from data (there are no setters) and decodes its image at a
 * reduced size. getBitmap first decodes only the image bounds, derives a power-of-two sample size
 * from the width the piece is drawn at, then decodes again with that sample. Both passes go
 * through decode, which reads from the file system when the path starts with a slash and from the
 * assets otherwise.
 */
package midatix.github.com.base_libs.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * One piece of a frame, laid out on a 360 x 360 grid. postion 0 covers the whole picture; 1 to 4
 * are the corners top-left, top-right, bottom-right and bottom-left, w and h the piece size and
 * marginleft and margintop its distance from the left and top edges. path is the piece image: an
 * absolute file path for a downloaded frame, otherwise a path inside the assets.
 */
public class Frambean implements Serializable {
    private int postion;
    private float marginleft;
    private float margintop;
    private float w;
    private float h;
    private String path;

    public int getPostion() {
        return postion;
    }

    public float getMarginleft() {
        return marginleft;
    }

    public float getMargintop() {
        return margintop;
    }

    public float getW() {
        return w;
    }

    public float getH() {
        return h;
    }

    /**
     * Decodes a new bitmap of the piece, scaled down by a power of two while it stays at least as
     * wide as the piece is drawn on a view of the given width. The caller owns (and recycles) it.
     * Returns null when the image cannot be read.
     */
    public Bitmap getBitmap(Resources resources, int width) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(resources, options);
            // Whole-picture pieces fill the view width, while a corner piece scales its grid
            // width: w 90 on a 1080-wide view gives round(90 * 1080 / 360) = 270.
            int target = postion == 0 ? width : Math.round(w * width / 360f);
            int sample = 1;
            // A zero target, or a bounds pass that found no width, keeps sample 1, which is full
            // size.
            if (target > 0 && options.outWidth > 0) {
                // Doubles the sample while halving once more still leaves at least target pixels:
                // a 1200-wide image with target 270 stops at sample 4 (1200 / 8 = 150 < 270),
                // decoding to 300 wide.
                while (options.outWidth / (sample * 2) >= target) {
                    sample *= 2;
                }
            }
            // Fresh options, because the bounds pass left inJustDecodeBounds set, which would
            // again return no pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return decode(resources, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap decode(Resources resources, BitmapFactory.Options options) throws IOException {
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path, options);
        }
        InputStream in = resources.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The asset stream is closed even when decoding throws.
            in.close();
        }
    }

    @Override
    public String toString() {
        return "Frambean{" +
                "postion=" + postion +
                ", marginleft=" + marginleft +
                ", margintop=" + margintop +
                ", w=" + w +
                ", h=" + h +
                ", path='" + path + '\'' +
                '}';
    }
}
