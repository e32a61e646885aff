/*
 * Carries the target width and height that ImageBrush scales its loaded bitmap to, plus an enabled
 * flag.
 */
package brush.stroke;

/**
 * Options of an {@link ImageBrush}.
 */
public class BrushOptions extends BrushParams {

    private int width;
    private int height;

    private boolean enabled;

    public BrushOptions() {
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAlpha(int alpha) {
    }

    public void setCount(int count) {
    }

    /**
     * For the plain-image branch of ImageBrush, width and height must be positive before the brush
     * is built, since Bitmap.createScaledBitmap rejects zero or negative sizes.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setRandom(boolean random) {
    }

    public void setSeed(int seed) {
    }

    public void setSpacing(float spacing) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
