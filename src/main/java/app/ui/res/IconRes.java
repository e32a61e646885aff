/*
 * Drawable ids for the sticker tab icons and the house ad, copied from the common module's R.
 */
package app.ui.res;

import mobi.alriro.common.R;

/**
 * Icons of the fixed entries of the editor's sticker tabs (and of the brush sticker list's
 * first entry), and of the house ad.
 */
public final class IconRes {

    public static final int historyIcon;

    public static final int onlineIcon;

    public static final int diyIcon;

    public static final int fotoIcon;

    public static final int settingIcon;

    public static final int squareQuickIcon;

    public static final int animalFaceIcon;

    public static final int lightIcon;

    static {
        // Assigned in a static initializer, so the values are read from this class at run time
        // instead of being inlined where they are used.
        historyIcon = R.drawable.sticker_tab_history;
        onlineIcon = R.drawable.sticker_tab_online;
        diyIcon = R.drawable.sticker_tab_diy;
        fotoIcon = R.drawable.sticker_tab_foto;
        settingIcon = R.drawable.sticker_tab_setting;
        squareQuickIcon = R.drawable.ad_square_quick;
        animalFaceIcon = R.drawable.sticker_tab_animalface;
        lightIcon = R.drawable.sticker_tab_light;
    }
}
