package core.ads.ui.common;

/**
 * Stand-in for the ads library's shared values: the text the loading dialog shows, the A/B page
 * variant the editor's ad keys depend on (none by default) and the names of the ad units,
 * placements and interstitial scenes.
 */
public class AdCommon {
    public static String loadText;
    public static final String typeA = "A";
    public static final String typeB = "B";
    public static String pageType = "";

    public enum UnitType {
        Sticker, Cutout, Bg, MagicWatermark, FotoPlay_Watermark, Other, Theme, FotoPlay_Music, TextToSpeech
    }

    public enum AdPlacement {
        Home, Share, Edit
    }

    public enum InsertScene {
        BackAndSave, Gift, Enter, Magic, Other
    }
}
