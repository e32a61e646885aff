/*
 * Re-exports the library's ratio_square string id, copied at class load.
 */
package app.collage.main;

import mobi.alriro.common.R;

public final class Strings {

    public static final int ratio_square;

    static {
        ratio_square = R.string.ratio_square;
    }
}
