/*
 * Holds one aspect-ratio choice on top of Res: the ratioX:ratioY pair, the image to show when
 * selected, and a thumbnail width and height that the adapter scales. RatioProvider fills every
 * field through the setters, and nothing here checks the values.
 */
package app.ui.ratio;

import app.image.Res;

public class RatioItem extends Res {

    private int selectedImage;
    /**
     * In RatioProvider the pair 0:0 marks the square entry and -1:-1 the free entry, so these
     * values act as flags, not proportions.
     */
    private int ratioX;
    private int ratioY;
    private int width;
    private int height;

    public int getRatioY() {
        return ratioY;
    }

    public int getHeight() {
        return height;
    }

    public int getSelectedImage() {
        return selectedImage;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getWidth() {
        return width;
    }

    public void setRatioY(int ratioY) {
        this.ratioY = ratioY;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSelectedImage(int selectedImage) {
        this.selectedImage = selectedImage;
    }

    public void setRatioX(int ratioX) {
        this.ratioX = ratioX;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
