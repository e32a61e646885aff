/*
 * Each public method checks its inputs for null, then decodes through BitmapFactory with options
 * from createOptions, which always asks for ARGB_8888 and a sample size of at least 1. Asset
 * streams are closed on every path through closeQuietly.
 */
package photo.crop;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static bitmap decoding from assets, files and drawable resources. Every method returns null
 * when the source cannot be opened or decoded, including when memory runs out.
 */
public class BitmapLoader2 {

    /**
     * Decodes an asset at full size. Same as getSampledAssetBitmap with a sample size of 1.
     */
    public static Bitmap getAssetBitmap(Resources res, String fileName) {
        return getSampledAssetBitmap(res, fileName, 1);
    }

    /**
     * Decodes an asset, keeping one pixel in sampleSize along each side. For example, a 400x200
     * asset with sampleSize 2 gives 200x100. A sampleSize below 1 counts as 1.
     */
    public static Bitmap getSampledAssetBitmap(Resources res, String fileName, int sampleSize) {
        // A null Resources or a null name returns null without touching the assets.
        if (res == null || fileName == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = res.getAssets().open(fileName);
            // decodeStream returns null when the data is not a decodable image, and that null is
            // passed straight through.
            return BitmapFactory.decodeStream(is, null, createOptions(sampleSize));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Runs after the return value has been computed as well, so the stream is closed on
            // success and on failure.
            closeQuietly(is);
        }
        return null;
    }

    /**
     * Decodes a drawable resource by its id. Returns null for an id that cannot be decoded.
     */
    public static Bitmap getResourceBitmap(Resources res, int resId) {
        if (res == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(res, resId, createOptions(1));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes a file on disk (an absolute path, not an asset name) with the given sample size.
     * res is not read; the file path alone picks the source.
     */
    public static Bitmap loadSampledBitmap(Resources res, String path, int sampleSize) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path, createOptions(sampleSize));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    private static BitmapFactory.Options createOptions(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Four bytes per pixel, so a 1000x1000 decode takes about 4 MB.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Zero or a negative value becomes 1, meaning no subsampling.
        options.inSampleSize = Math.max(1, sampleSize);
        return options;
    }

    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                // A failed close is only logged; the decoded bitmap is still returned.
                e.printStackTrace();
            }
        }
    }
}
