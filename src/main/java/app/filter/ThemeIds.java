package app.filter;

/**
 * These are plain int literals, so they do not follow regenerated resource ids.
 */
public final class ThemeIds {
    public static final int dialogTheme = 2131820659;
    public static final int popupTheme = 2131821117;
    public static final int toolbarTheme = 2131820751;
}
