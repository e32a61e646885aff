/*
 * Turns MediaStore rows into Uris and paths. getImageUri builds a content Uri from the row id, and
 * getMediaUri builds a file Uri from the DATA path. The path methods run a one-column query on a
 * given Uri and read its first row. PROJECTION lists the two columns the cursor-based methods
 * read.
 */
package com.example.module_gallery.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Uris and file paths of MediaStore rows.
 */
public final class MediaUtils {

    public static final String[] PROJECTION = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};

    private MediaUtils() {
    }

    /**
     * The content Uri of the image row the cursor stands on.
     */
    public static Uri getImageUri(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor's projection lacks
        // _ID, so the cursor must come from a query that includes it.
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * A file Uri of the media file the cursor stands on, whatever its kind.
     */
    public static Uri getMediaUri(Cursor cursor) {
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        return Uri.fromFile(new File(path));
    }

    public static String getImagePath(ContentResolver resolver, Uri uri) {
        return getPath(resolver, uri, MediaStore.Images.Media.DATA);
    }

    public static String getVideoPath(ContentResolver resolver, Uri uri) {
        return getPath(resolver, uri, MediaStore.Video.Media.DATA);
    }

    private static String getPath(ContentResolver resolver, Uri uri, String column) {
        // The resolver returns null when it cannot run the query, and that is passed on as a null
        // path.
        Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result also yields null. Only one column is requested, so index 0 is that
            // column.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The finally block closes the cursor on both the found and the empty paths.
            cursor.close();
        }
    }
}
