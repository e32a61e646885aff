package app.filter;

import mobi.alriro.common.R;

/**
 * The filter screens' themes. The first commit gave these as literals of type byte 0x11, which
 * styles (0x12) cannot take, so they are set from R.
 */
public final class ThemeIds {
    public static final int dialogTheme;
    public static final int popupTheme;
    public static final int toolbarTheme;

    static {
        dialogTheme = R.style.FilterDialogTheme;
        popupTheme = R.style.FilterPopupTheme;
        toolbarTheme = R.style.FilterToolbarTheme;
    }
}
