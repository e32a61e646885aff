/*
 * Loads asset-backed image resources into bitmaps and keeps a static two-level cache for assets
 * whose path contains "key". loadBitmap picks a path by image type. ONLINE defers to the parent,
 * CACHE decodes the icon file name as a file path, and every other type goes through
 * loadCachedBitmap with sample size 2. loadCachedBitmap sends "key" assets through
 * readAssetBitmap, which XORs each byte with 99 before decoding, and stores the result per folder.
 * Other assets are decoded straight from the asset stream. The cache is shared by every instance
 * and lives as long as the class is loaded.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AssetImageRes extends ImageRes implements Serializable,Comparable<AssetImageRes> {
    /**
     * Maps a folder path to a map from full asset name to decoded bitmap; being static, it is
     * shared across all instances.
     */
    private static HashMap<String, Map> bitmapCache = new HashMap<>();

    @Override
    public int compareTo(AssetImageRes assetImageRes) {
        // Orders by image file name, so both sides must have a non-null image file name or a
        // NullPointerException is thrown.
        return getImageFileName().compareTo(assetImageRes.getImageFileName());
    }

    public String getFileName() {
        // Returns the icon file name, not the image file name that compareTo sorts on.
        return getIconFileName();
    }

    /**
     * Returns null when the asset can't be opened or read, or when the restored bytes don't
     * decode; any exception is only printed.
     */
    private static Bitmap readAssetBitmap(Resources res, String fileName, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            InputStream is = res.getAssets().open(fileName);
            ArrayList<Byte> bytes = new ArrayList<>();

            int read;
            while((read = is.read()) > -1) {
                // 每个字节与 0x63 异或解密
                bytes.add((byte)(read ^ 99));
            }

            // Copies the boxed byte list into a plain array, because decodeByteArray takes a
            // byte[].
            byte[] data = new byte[bytes.size()];
            int i = 0;
            for(Iterator<Byte> iterator = bytes.iterator(); iterator.hasNext(); i++) {
                data[i] = iterator.next();
            }

            bitmap = BitmapFactory.decodeByteArray(data, 0, bytes.size(), options);
            is.close();
            bytes.clear();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 加密后的图片，需要自己解密
     */
    public  Bitmap loadCachedBitmap(Resources res, String assetsFileName, int inSampleSize) {
        Bitmap bitmap = null;
        // Both paths use these options: ARGB_8888 at the caller's sample size, where 2 keeps every
        // second pixel in each direction and so a quarter of the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;

        // Names containing "key" take the encoded path; all others decode the asset directly.
        if (assetsFileName.contains("key")) {
            //获取二级缓存中的内容
            if (bitmapCache!=null){
                // The folder part is the cache key, for example "bg/key/1.png" gives "bg/key", and
                // "" for a name with no "/".
                String basePath = assetsFileName.substring(0, Math.max(0, assetsFileName.lastIndexOf("/")));

                // Creates the per-folder map on first use, so later names in the same folder share
                // it.
                Map<String, Bitmap> map = bitmapCache.get(basePath);
                if (map == null) {
                    map = new HashMap<>();
                    bitmapCache.put(basePath, map);
                }
                bitmap = map.get(assetsFileName);
                // A cached bitmap that has since been recycled counts as a miss and is read again.
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }
                bitmap = readAssetBitmap(res, assetsFileName, options);
                // A null result from a failed read is stored as well, so the next call finds null
                // and tries the read again.
                map.put(assetsFileName, bitmap);
                return bitmap;
            }


        } else {
            try {
                // Plain assets decode straight from the stream; an IOException is printed and
                // leaves bitmap null.
                InputStream is = res.getAssets().open(assetsFileName);
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap loadBitmap() {
        Bitmap bmp = null;
        // ONLINE uses the parent's loader. CACHE decodes the icon name as a file at sample size 1.
        // Any other type, including null, reads the icon as an asset at half width and height.
        if (getImageType() == ResType.ONLINE)
            bmp = super.loadBitmap();
        else if (getImageType() == ResType.CACHE) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(this.getIconFileName(), options);
        } else {
            bmp = loadCachedBitmap(getResources(),
                    this.getIconFileName(), 2);
        }
        return bmp;
    }
}
