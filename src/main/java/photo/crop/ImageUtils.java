/*
 * Static helpers with no shared state. For a sized decode, getBoundsOptions reads only the source
 * size, then decodeSampledBitmap reuses those same options to pick a power-of-two sample size and
 * decode. exifToDegrees turns an EXIF rotation tag into degrees, and getPathFromUri hands the URI
 * lookup to BitmapUtils.
 */
package photo.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

/**
 * Helpers BitmapUtils decodes with: EXIF orientation, the file path behind a content URI, bounds
 * of a resource and sampled decoding of a stream.
 */
public class ImageUtils {

    /**
     * Degrees to turn the image by for an EXIF orientation value; 0 for normal or unknown.
     */
    public static float exifToDegrees(int exifOrientation) {
        // Only the three pure rotation tags map to an angle; flipped or transposed orientations
        // return 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * The DATA column of a content URI, or null when the provider has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return BitmapUtils.getFilePath(context, uri);
    }

    /**
     * Options holding only the size (outWidth, outHeight) of a drawable resource.
     */
    public static BitmapFactory.Options getBoundsOptions(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds only, no pixels are allocated and decodeResource returns null; only outWidth
        // and outHeight are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        return options;
    }

    /**
     * Decodes the stream with the largest power-of-two sample size that keeps both sides at or
     * above the requested size; options must hold the source size (getBoundsOptions).
     */
    public static Bitmap decodeSampledBitmap(InputStream is, BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // The sample size doubles while the next halving still meets both requested sides. A
        // 4000x3000 source asked for 1000x700 stops at 4, giving 1000x750, because 8 would give
        // only 500 wide.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        // Bounds-only mode has to be turned off, or the decode would again return only the size;
        // the caller's options object is changed in place.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeStream(is, null, options);
    }
}
