/*
 * Drawable ids copied from R in a static initializer, so they are not compile-time constants and
 * are read from this class at run time.
 */
package app.pattern;

/**
 * Drawables of the pattern pages: the banner placeholder and the icons of the three local groups.
 */
public final class DrawableIds {

    public static final int placeholderRes;

    public static final int iconDiy;

    public static final int iconFoto;

    public static final int iconHometime;

    static {
        placeholderRes = R.drawable.pattern_banner_placeholder;
        iconDiy = R.drawable.pattern_tab_diy;
        iconFoto = R.drawable.pattern_tab_foto;
        iconHometime = R.drawable.pattern_tab_hometime;
    }
}
