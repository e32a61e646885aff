package brush.stroke;

import app.image.ImageRes;

/**
 * Base class for all brush options.
 */
public class BrushParams extends ImageRes {

    /**
     * The stroke width as a fraction of the canvas width, stored as given, with no range check.
     */
    private float size;

    public float getSize() {
        return size;
    }

    public void setSize(float size) {

        this.size = size;
    }
}
