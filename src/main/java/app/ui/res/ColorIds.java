/*
 * Three colour resource ids stored as literal numbers rather than read from R.
 */
package app.ui.res;

public final class ColorIds {

    /**
     * Each hex comment restates the decimal id beside it.
     */
    public static final int firstId = 2131099849; // 0x7f0600c9
    public static final int secondId = 2131099870; // 0x7f0600de
    public static final int thirdId = 2131099871; // 0x7f0600df
}
