/*
 * Holds one picked media item, made of a type flag plus a cropped and an original URI, and carries
 * it between components through a Parcel. resolvePath turns a URI into a path by its scheme, and
 * hands content URIs to MediaUtils, choosing the video or image helper by isVideo. equals and
 * hashCode look only at the two URIs. writeToParcel and the Parcel constructor must keep the same
 * field order: the int type, then the cropped URI string, then the original URI string.
 */
package com.example.module_gallery.media;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * This class represents data of an item selected from image picker.<br>.
 */
public class MediaItem implements Parcelable {

    /**
     * Instantiates a new media item.
     *
     * @param type      the type
     * @param uriOrigin the uri origin
     */
    public MediaItem(int type, Uri uriOrigin) {
        this.type = type;
        this.uriOrigin = uriOrigin;
    }

    private int type;

    private Uri uriCropped;

    private Uri uriOrigin;

    public String resolvePath(Context context, Uri uri) {

        // A null URI gives a null path, with no scheme check.
        if (uri == null) return null;
        else {
            String scheme = uri.getScheme();
            // A file URI's path part is already a local path. A content URI goes to the content
            // resolver. Any other scheme returns the whole URI string unchanged.
            if ("file".equals(scheme)) return uri.getPath();
            else if ("content".equals(scheme)) {
                if (isVideo())
                    return MediaUtils.getVideoPath(context.getContentResolver(), uri);
                else
                    return MediaUtils.getImagePath(context.getContentResolver(), uri);
            } else return uri.toString();
        }
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Gets the uri origin.
     *
     * @return the uri origin
     */
    public Uri getUriOrigin() {
        return uriOrigin;
    }

    /**
     * Checks if is video.
     *
     * @return true, if is video
     */
    public boolean isVideo() {
        // Only a type of exactly 1 counts as video. Any other value, such as 0, makes resolvePath
        // use the image lookup.
        return type == 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals a MediaItem.
        if (MediaItem.class != obj.getClass()) {
            return false;
        }
        MediaItem other = (MediaItem) obj;
        // The type is not compared, so two items with the same URIs but different types are equal.
        // This matches hashCode, which also leaves type out.
        if (uriCropped == null) {
            if (other.uriCropped != null) {
                return false;
            }
        } else if (!uriCropped.equals(other.uriCropped)) {
            return false;
        }
        if (uriOrigin == null) {
            if (other.uriOrigin != null) {
                return false;
            }
        } else if (!uriOrigin.equals(other.uriOrigin)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both URIs null the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((uriCropped == null) ? 0 : uriCropped.hashCode());
        result = prime * result + ((uriOrigin == null) ? 0 : uriOrigin.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MediaItem [type=" + type + ", uriCropped=" + uriCropped + ", uriOrigin=" + uriOrigin + "]";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);

        // A missing URI is written as a null string. The reader treats it as absent, so the field
        // stays null after the round trip.
        if (this.uriCropped == null) {
            dest.writeString(null);
        } else {
            dest.writeString(this.uriCropped.toString());
        }

        if (this.uriOrigin == null) {
            dest.writeString(null);
        } else {
            dest.writeString(this.uriOrigin.toString());
        }

    }

    public MediaItem(Parcel src) {
        /*
         * Order is important!
         */
        this.type = src.readInt();
        String url;
        // TextUtils.isEmpty is true for both null and "", so an empty URI string also comes back
        // as a null field. The reads must follow the write order.
        if (!TextUtils.isEmpty((url = src.readString()))) {
            this.uriCropped = Uri.parse(url);
        }

        if (!TextUtils.isEmpty((url = src.readString()))) {
            this.uriOrigin = Uri.parse(url);
        }
    }

    /**
     * The Parcelable framework uses CREATOR to rebuild items from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
