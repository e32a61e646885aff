package brush.stroke;

import app.image.ImageRes;

/**
 * Base class for all brush options.
 */
public class BrushParams extends ImageRes {

    /**
     * Stored as given, with no range check.
     */
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {

        this.size = size;
    }
}
