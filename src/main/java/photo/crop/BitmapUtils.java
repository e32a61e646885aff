/*
 * Decodes bitmaps from Uris or raw resources at a bounded size, reading the EXIF rotation when
 * possible. Each path first decodes the bounds only and picks a sample size, then passes the
 * decoded bitmap to rotateAndScale. rotateAndScale rotates it, fits its longer side into the
 * target size and retries smaller on OutOfMemoryError. cropCenter is a separate helper that fills
 * an exact target size from the bitmap's center. Most failures return null instead of throwing.
 */
package photo.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.InputStream;

public class BitmapUtils {

    /**
     * Static tier that loadBitmap reads to decide how far it caps large requests. The parameters
     * named sizeLimit shadow it.
     */
    public static int sizeLimit = 192;

    public static Bitmap loadBitmap(Context activityContext, Uri uri, int sizeLimit) {
        // -1 means no usable EXIF data, and rotateAndScale treats it like 0.
        int orientation = -1;
        if (uri == null) {
            return null;
        } else {
            // EXIF is read only for file and content schemes. Any error while reading it leaves
            // the orientation at -1.
            String scheme = uri.getScheme();
            if (scheme != null) {
                try {
                    if (scheme.equalsIgnoreCase("file")) {
                        ExifInterface exif = new ExifInterface(uri.getPath());
                        orientation = (int) ImageUtils.exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                    } else if (scheme.equalsIgnoreCase("content")) {
                        String path = ImageUtils.getPathFromUri(activityContext, uri);
                        ExifInterface exif = new ExifInterface(path);
                        orientation = (int) ImageUtils.exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                    }
                } catch (Exception e) {
                }
            }
        }
        Bitmap bitmap = null;
        int size = sizeLimit;
        try {
            // Cap large requests depending on the static sizeLimit
            if (size > 1200) {
               // The outer test reads the static tier and the inner ones read the parameter. With
               // the default tier 192, a request of 2500 becomes 1500. With a tier of 256 it
               // becomes 2000, and a request of 1800 stays 1800. With a tier of 64 or less, any
               // request above 1200 becomes 1200.
               if (BitmapUtils.sizeLimit > 64) {
                    if (BitmapUtils.sizeLimit > 192) {
                        if (sizeLimit > 2000) {
                            size = 2000;
                        }
                    } else if (sizeLimit > 1500) {
                        size = 1500;
                    }
                } else {
                    size = 1200;
                }
            }
            String filePath = getFilePath(activityContext, uri);
            // With no file path the image is read through the content resolver. The stream is
            // opened twice because the bounds pass consumes the first one.
            if (TextUtils.isEmpty(filePath)) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                InputStream is = activityContext.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(is, null, opts);
                is.close();
                int width = opts.outWidth;
                int height = opts.outHeight;
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                // Rounds up: a 4000x3000 image at size 1500 gives ceil(2.67) = 3. BitmapFactory
                // rounds this down to a power of two, and rotateAndScale does the exact fit.
                sampleOptions.inSampleSize = (int) Math.ceil((double) Math.max(width, height) / size);
                is = activityContext.getContentResolver().openInputStream(uri);
                Bitmap decoded = BitmapFactory.decodeStream(is, null, sampleOptions);
                is.close();
                bitmap = rotateAndScale(decoded, orientation, size);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, opts);
                int width = opts.outWidth;
                int height = opts.outHeight;
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                // Truncates instead of rounding up: 4000 / 1500 gives 2. Images smaller than size
                // give 0, which BitmapFactory treats as 1.
                sampleOptions.inSampleSize = (int) ((double) Math.max(width, height) / size);
                bitmap = rotateAndScale(BitmapFactory.decodeFile(filePath, sampleOptions), orientation, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales the bitmap's center to exactly targetWidth by targetHeight (width by height), cropping the
     * dimension that is too long. A null, recycled or non-positive input returns the bitmap
     * unchanged.
     */
    public static Bitmap cropCenter(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap != null && !bitmap.isRecycled() && targetWidth > 0 && targetHeight > 0) {
            float maxRatio = (float) targetWidth / targetHeight;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float bitmapRatio = (float) width / height;
            Rect src = new Rect(0, 0, width, height);
            // Example: a 1000x500 bitmap with a 100x100 target has maxRatio 1 < bitmapRatio 2.
            // cropWidth is then 500 and left is 250, so columns 250 to 750 are drawn. Equal ratios
            // keep the whole bitmap.
            if (maxRatio > bitmapRatio) {
                int cropHeight = (int) (width * (1 / maxRatio));
                int top = (height - cropHeight) / 2;
                src.top = top;
                src.bottom = top + cropHeight;
            } else if (maxRatio < bitmapRatio) {
                int cropWidth = (int) (height * maxRatio);
                int left = (width - cropWidth) / 2;
                src.left = left;
                src.right = left + cropWidth;
            }
            Bitmap result;
            try {
                result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                // Falls back to ARGB_4444, which needs half the memory per pixel.
                result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_4444);
            }
            Canvas c = new Canvas(result);
            c.drawBitmap(bitmap, src, new Rect(0, 0, targetWidth, targetHeight), new Paint());
            return result;
        } else {
            return bitmap;
        }
    }

    /**
     * Decodes a raw resource sampled toward a size by size box, then fits it with rotateAndScale
     * at angle 0. Any exception returns null.
     */
    public static Bitmap loadResource(Context context, int resourceId, int size) {
        BitmapFactory.Options opts = ImageUtils.getBoundsOptions(context.getResources(), resourceId);
        Bitmap bitmap = null;
        try {
            InputStream is = context.getResources().openRawResource(resourceId);
            bitmap = ImageUtils.decodeSampledBitmap(is, opts, size, size);
            is.close();
            return rotateAndScale(bitmap, 0, size);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null and file schemes use the Uri path. Content Uris query the media DATA column. Other
     * schemes, an empty cursor or a missing column return null.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        String path = null;
        if (scheme == null)
            path = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Rotates by angle unless it is 0 or -1, then scales so the longer side equals targetSize,
     * keeping the aspect ratio. Images already smaller than targetSize keep their size.
     */
    public static Bitmap rotateAndScale(Bitmap source, int angle, int targetSize) {
        int width;
        int height;
        if (source == null) {
            return null;
        } else {
            try {
                if (angle != -1 && angle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(angle, source.getWidth(), source.getHeight());
                    Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    // The caller's source is recycled whenever rotation produced a new bitmap, so
                    // callers must not use source after passing a real angle.
                    if (rotatedBitmap != source && !source.isRecycled()) {
                        source.recycle();
                    }
                    source = rotatedBitmap;
                }
                width = source.getWidth();
                height = source.getHeight();

                Bitmap scaledBitmap;
                // Fit the longer side into targetSize, keeping the aspect ratio
                if (source != null && Math.max(source.getWidth(), source.getHeight()) >= targetSize) {
                    // Example: 3000x2000 with target 1500 gives ratio 1.5, so the result is
                    // 1500x1000. A 1500x2000 image with target 1500 gives 1125x1500.
                    float ratio = (float) source.getWidth() / source.getHeight();
                    if (ratio > 1.0F) {
                        if (width <= targetSize) {
                            targetSize = width;
                        }
                        height = (int) (targetSize / ratio);
                        width = targetSize;
                    } else {
                        if (height <= targetSize) {
                            targetSize = height;
                        }
                        width = (int) (targetSize * ratio);
                        height = targetSize;
                    }
                }

                try {
                    scaledBitmap = Bitmap.createScaledBitmap(source, width, height, true);
                } catch (OutOfMemoryError err) {
                    try {
                        scaledBitmap = Bitmap.createScaledBitmap(source, (int) (width * 0.9F), (int) (height * 0.9F), true);
                    } catch (OutOfMemoryError err2) {
                        try {
                            scaledBitmap = Bitmap.createScaledBitmap(source, (int) (width * 0.8F), (int) (height * 0.8F), true);
                        } catch (OutOfMemoryError err3) {
                            scaledBitmap = Bitmap.createScaledBitmap(source, (int) (width * 0.6F), (int) (height * 0.6F), true);
                        }
                    }
                }

                return scaledBitmap;
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
                return null;
            }
        }
    }
}
