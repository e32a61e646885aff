package com.example.module_setting;

/**
 * Holds the feedback popup's four colour resource ids as fixed int constants (pinned in
 * res/values/public_settings.xml).
 */
public final class ColorIds {
    public ColorIds() {
    }

    public static final int feedbackHint = 2131099976;
    public static final int feedbackText = 2131099977;
    public static final int sendDisabled = 2131100079;
    public static final int sendEnabled = 2131100117;
}
