/*
 * Holds one entry of the font order; the name is fixed once built and only the hidden flag can
 * change, so a renamed font needs a new bean.
 */
package mobi.alriro.textsticker.newText.bean;

/**
 * One entry of the saved font order (stored as JSON under "sp_font_sort"): the font's file name
 * without extension, and whether the font is hidden from the font grid.
 */
public class FontSortBean {
    private String name;
    private boolean hidden;

    public FontSortBean(String name, boolean hidden) {
        this.name = name;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
