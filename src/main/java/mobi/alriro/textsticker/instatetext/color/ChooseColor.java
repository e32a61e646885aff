/*
 * The tab is a plain int code, so callers must pass one of the listed values.
 */
package mobi.alriro.textsticker.instatetext.color;

/**
 * Opens one of the host's extra colour tabs (2 text colour, 3 background, 4 outline picker).
 */
public interface ChooseColor {
    void selectTab(int tab);
}
