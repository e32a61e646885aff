/*
 * Holds a typeface, its display name and whether it is the chosen cell; the fields are public and
 * are changed in place.
 */
package mobi.alriro.textsticker.newText.bean;

import android.graphics.Typeface;

/**
 * One cell of the font grid.
 */
public class TextTypFaceBean {
    public Typeface typeface;
    public String name;
    public boolean selected;

    public TextTypFaceBean(Typeface typeface, String name, boolean selected) {
        this.typeface = typeface;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}
