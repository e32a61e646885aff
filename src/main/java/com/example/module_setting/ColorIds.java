package com.example.module_setting;

/**
 * Holds four colour resource ids as fixed int constants.
 */
public final class ColorIds {
    public ColorIds() {
    }

    public static final int colorA = 2131099976;
    public static final int colorB = 2131099977;
    public static final int colorC = 2131100079;
    public static final int colorD = 2131100117;
}
