/*
 * Every public method funnels into save, which picks JPEG or PNG from the file name's ending and
 * writes through a stream closed by try-with-resources. An IOException is only printed, so none of
 * the public methods throws it.
 */
package com.app.base.lib.bitmap;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Writes stickers and cut-outs to storage: a sticker as a PNG with its thumbnail, the adjust
 * picture in the app's files folder, a copy into a storage folder.
 */
public class BitmapSaver {

    /**
     * Writes the bitmap as a PNG to bigPath and a thumbnail (longer side at most
     * AppUtils.thumbnailSize) to smallPath.
     */
    public static void saveSticker(String smallPath, String bigPath, Bitmap bitmap) {
        save(bitmap, new File(bigPath));
        // The scale is capped at 1, so small images are never enlarged. For example, a 2000x1000
        // bitmap with a thumbnail size of 200 gives 200/2000 = 0.1 and a 200x100 thumbnail.
        float scale = Math.min(1f, (float) AppUtils.thumbnailSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Each side is rounded and kept at least 1 pixel, since a very thin bitmap could otherwise
        // round to a zero side, which createScaledBitmap rejects.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        save(small, new File(smallPath));
    }

    /**
     * Writes the bitmap under name in the app's files folder, as JPEG or PNG by the name's ending.
     */
    public static void saveAdjustPic(String name, Bitmap bitmap) {
        save(bitmap, new File(AppUtils.getFilesDirectory(), name));
    }

    /**
     * Writes the bitmap as a new PNG into the storage folder and returns its path.
     */
    public static String saveToFolder(String folder, Bitmap bitmap) {
        // The millisecond timestamp keeps names apart unless two saves land in the same
        // millisecond.
        File file = new File(FileUtil.getStorageDir(folder), "cutout_" + System.currentTimeMillis() + ".png");
        save(bitmap, file);
        return file.getPath();
    }

    private static void save(Bitmap bitmap, File file) {
        // The name is lower-cased so that endings such as ".JPG" or ".Jpeg" also select JPEG.
        String name = file.getName().toLowerCase();
        boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores its quality value of 100; only JPEG uses
            // AppUtils.jpegQuality.
            bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
                    jpeg ? AppUtils.jpegQuality : 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
