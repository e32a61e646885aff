/*
 * A sticker resource holding an image value and a downloaded flag, both only written here, and
 * sortable by image text with nulls first.
 */
package midatix.github.com.base_libs.sticker;

import app.image.ImageRes;

/**
 * Sticker resource. image is the sticker's image path or value, and downloaded marks stickers
 * whose files are already on the device.
 */
public class StickerRes extends ImageRes implements Comparable<StickerRes> {
    private String image;
    private boolean downloaded = false;

    public StickerRes() {
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * Orders by image as text. A sticker without an image comes before one with an image.
     */
    @Override
    public int compareTo(StickerRes other) {
        if (image == null) {
            return other.image == null ? 0 : -1;
        }
        if (other.image == null) {
            return 1;
        }
        // Plain String.compareTo is case-sensitive and compares char values, so "B" sorts before
        // "a".
        return image.compareTo(other.image);
    }
}
