/*
 * Holds the fixed texts that the toolbar's adapter compares item labels against.
 */
package app.collage.main.ui;

/**
 * The toolbar's labels: the adapter recognises its special items by these texts.
 */
public final class ToolKeys {
    public static final String PRO_TOOL = "Pro";
    public static final String PATTERN = "Pattern";
    public static final String TEXT = "Text";
    public static final String NEON = "Neon";
    public static final String PRESET_TOOL = "Preset";
    public static final String SECONDARY_TOOL = "Adjust";
    public static final String RATIO = "Ratio";
    public static final String CROP = "Crop";
    public static final String COLOR = "Color";
    /**
     * Matching is by equal text, so changing any value here changes which toolbar items are
     * recognised.
     */
    public static final String RATIO_FREE = "Free";
    public static final String RATIO_SQUARE = "1:1";
}
