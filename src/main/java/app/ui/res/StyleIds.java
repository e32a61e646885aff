/*
 * Two style resource ids stored as literal numbers rather than read from R.
 */
package app.ui.res;

public final class StyleIds {


    /**
     * Each hex comment gives the same value as its decimal id.
     */
    public static final int transparentDialogStyle = 2131886351; // 0x7f12010f
    public static final int secondId = 2131886855; // 0x7f120307
}
