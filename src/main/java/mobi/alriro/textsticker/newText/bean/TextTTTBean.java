/*
 * A plain field holder for one preset. The defaults mean no gradient, span, mask, outline or
 * background colour, full text and background alpha, and list positions of -1, so a preset only
 * sets what differs.
 */
package mobi.alriro.textsticker.newText.bean;

/**
 * A preset text style: the sticker fields it sets, and its icon.
 */
public class TextTTTBean {
    public int iconRes;

    public String textColorString;
    public int textAlpha = 255;
    public int textColorPosition = -1;
    public boolean gradientEnabled;
    public int gradientState;
    /**
     * Empty arrays rather than null, so their length can be read without a null check.
     */
    public String[] gradientColors = new String[0];
    public int gradientPosition = -1;
    public String[] colorRes = new String[0];
    public boolean spanEnabled;
    public String[] jumpColors = new String[0];
    public String[] spanColorRes = new String[0];
    public String maskName = "";

    public float outlineWidth;
    public boolean strokeEnabled;
    public int outlineColorPosition = -1;

    public String bgColorString = "";
    public int bgAlpha = 255;
    public int bgColorPosition = -1;

    public int shadowColor;
    /**
     * The shadow starts at alpha 250 with blur 10 and angle 40, but hasShadow is false, so it
     * stays off until a preset turns it on.
     */
    public int shadowColorAlpha = 250;
    public int shadowColorRed;
    public int shadowColorGreen;
    public int shadowColorBlue;
    public float shadowOffsetX;
    public float shadowOffsetY;
    public float shadowBlur = 10;
    public float shadowAngle = 40;
    public int shadowColorIndex;
    public boolean hasShadow;
    public boolean round = true;

    public TextTTTBean(int iconRes) {
        this.iconRes = iconRes;
    }
}
