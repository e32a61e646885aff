/*
 * A mutable swatch record whose kind is set by the constructor used: colour string, gradient or
 * pattern colours, or texture bitmap with its path. Fields of the other kinds stay at Java
 * defaults: null, false or 0.
 */
package mobi.alriro.textsticker.newText.bean;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;

/**
 * One swatch of the colour lists: a plain colour ("" for the none entry), a gradient or pattern
 * of colours, or a texture image.
 */
public class TextColorBean {
    public String color;
    public boolean selected;

    public boolean gradient;
    /**
     * A pattern: several colours given letter by letter, shown by its own icon.
     */
    public boolean isPattern;
    public String[] colors;
    /**
     * The gradient's direction: 0 right to left, 1 bottom to top, 2 left to right, 3 top to
     * bottom.
     */
    public int gradientType;
    /**
     * The swatch's gradient as last drawn.
     */
    public LinearGradient shader;

    public boolean image;
    public Bitmap bitmap;
    public String path;

    /**
     * The plain-colour form: the gradient, pattern and image flags stay false.
     */
    public TextColorBean(String color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    /**
     * The gradient or pattern form: color stays null here, so readers must check gradient or
     * isPattern before using it.
     */
    public TextColorBean(boolean selected, boolean gradient, boolean isPattern, String[] colors, int gradientType) {
        this.selected = selected;
        this.gradient = gradient;
        this.isPattern = isPattern;
        this.colors = colors;
        this.gradientType = gradientType;
    }

    /**
     * The texture form: the path is kept beside the bitmap, and color stays null.
     */
    public TextColorBean(boolean selected, Bitmap bitmap, boolean image, String path) {
        this.selected = selected;
        this.bitmap = bitmap;
        this.image = image;
        this.path = path;
    }
}
