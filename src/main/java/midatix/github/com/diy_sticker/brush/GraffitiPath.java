/*
 * An immutable record of one brush step, holding the pen, the stroke width, the path and whether
 * the path is filled rather than stroked; nothing here draws it.
 */
package midatix.github.com.diy_sticker.brush;

import android.graphics.Path;

/**
 * One step of a brush session: the outline filled at the start or a stroke, with the pen and the
 * stroke width it was made with.
 */
public class GraffitiPath {

    public enum Pen {
        HAND,
        ERASER
    }

    private final Pen pen;
    private final int size;
    /**
     * The Path is stored by reference, so a later change to that Path object also changes this
     * step.
     */
    private final Path path;
    private final boolean filled;

    public GraffitiPath(Pen pen, int size, Path path, boolean filled) {
        this.pen = pen;
        this.size = size;
        this.path = path;
        this.filled = filled;
    }

    public Pen getPen() {
        return pen;
    }

    public int getSize() {
        return size;
    }

    public Path getPath() {
        return path;
    }

    public boolean isFilled() {
        return filled;
    }
}
