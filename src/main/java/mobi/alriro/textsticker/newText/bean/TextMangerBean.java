/*
 * Describes one font manager row. Name, typeface and the built-in flag are fixed at creation;
 * checked is the only field that changes.
 */
package mobi.alriro.textsticker.newText.bean;

import android.graphics.Typeface;

/**
 * One row of the font manager: built-in fonts can be hidden (checked), the others deleted.
 */
public class TextMangerBean {
    private final String name;
    private final Typeface typeface;
    private final boolean builtIn;
    private boolean checked;

    public TextMangerBean(String name, Typeface typeface, boolean builtIn, boolean checked) {
        this.name = name;
        this.typeface = typeface;
        this.builtIn = builtIn;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only setter, so a row's identity cannot change once built.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
