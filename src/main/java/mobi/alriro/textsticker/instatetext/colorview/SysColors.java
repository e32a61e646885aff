/*
 * Fixed colour tables stored as hex strings: a palette of 35 entries written in seven rows of
 * five, and ten two-colour gradients. Palette entries are parsed to colour ints on each call,
 * while gradients are returned as their raw string pair.
 */
package mobi.alriro.textsticker.instatetext.colorview;

import android.graphics.Color;

/**
 * The palette of the colour galleries and the two-colour gradients of the gradient gallery.
 */
public class SysColors {

    private static final String[] COLORS = {
            "#FFFFFF", "#C8C8C8", "#8C8C8C", "#4B4B4B", "#000000",
            "#FFD1DC", "#FF8FAB", "#FF4D6D", "#E0115F", "#A4133C",
            "#FFE5B4", "#FFB347", "#FF8C00", "#E65100", "#8B4513",
            "#FFFACD", "#FFEB3B", "#FFC107", "#C6A700", "#808000",
            "#D4F4DD", "#8BE78B", "#4CAF50", "#1B7F3B", "#0B3D20",
            "#D6F0FF", "#81D4FA", "#2196F3", "#1565C0", "#0D1B6E",
            "#E8D5FF", "#B388FF", "#7C4DFF", "#6A1B9A", "#3A0057"};

    private static final String[][] GRADIENTS = {
            {"#FA709A", "#FEE140"}, {"#21D4FD", "#B721FF"}, {"#92FE9D", "#00C9FF"},
            {"#FF4D1B", "#FFF42A"}, {"#724BCA", "#FFAEE8"}, {"#F7CE68", "#FBAB7E"},
            {"#6713D2", "#CC208E"}, {"#00DBDE", "#FC00FF"}, {"#24D292", "#D558C8"},
            {"#FFA8A8", "#CA3169"}};

    public static final int colorCount = COLORS.length;

    public static final int gradientCount = GRADIENTS.length;

    public static int colorAt(int index) {
        // Any index outside 0 to colorCount - 1 throws ArrayIndexOutOfBoundsException.
        return Color.parseColor(COLORS[index]);
    }

    public static String[] getGradientColors(int index) {
        // Returns the table's own array rather than a copy; the index range is the same as for
        // colorAt.
        return GRADIENTS[index];
    }
}
