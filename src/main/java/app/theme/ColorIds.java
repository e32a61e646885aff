/*
 * Holds four fixed integer color identifiers as compile-time constants, inlined wherever they are
 * read.
 */
package app.theme;

public final class ColorIds {
    public static final int colorBackground = 2131623956;
    public static final int colorOnSurface = 2131623952;
    public static final int colorOutline = 2131623954;
    public static final int colorSurface = 2131623950;
}
