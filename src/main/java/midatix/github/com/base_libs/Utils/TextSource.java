/*
 * Holds one text's content and style: font, size, alignment, shadow, fill colour or gradient or
 * texture, an optional background effect, and an outline. It only stores values, and each getter
 * returns the stored object itself. The text style, arrays and bitmaps handed out are therefore
 * shared, and changing them changes this text. The colour indexes record which palette or texture
 * entry was picked, so the edit panels can show the same selection again.
 */
package midatix.github.com.base_libs.Utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * One text of the text layer: its content and every style the edit panels set on it. The text
 * views draw from here, so a text keeps its look when it is reopened.
 */
public class TextSource {

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    public enum ShadowPosition {
        NONE, CENTER, RIGHT, RIGHT_BOTTOM, BOTTOM, LEFT_BOTTOM
    }

    /**
     * Fill mode of the glyphs: with texture fill on, the text is painted with a texture (its own
     * shader bitmap, else the background's texture) instead of its colour.
     */
    public static class TextStyle {
        /**
         * Off by default, so new text is filled with its colour.
         */
        private boolean textureFill;

        public boolean isTextureFill() {
            return textureFill;
        }

        public void setTextureFill(boolean textureFill) {
            this.textureFill = textureFill;
        }
    }

    /**
     * Empty by default. The constructor stores the content as given, while setContent and saveText
     * turn null into an empty string.
     */
    private String content = "";
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Starts at 0; it records a font's position and sits next to the Typeface itself.
     */
    private int fontIndex;
    private float textSize;
    private Alignment alignment = Alignment.CENTER;
    private ShadowPosition shadowLayer = ShadowPosition.NONE;

    private int textColor = Color.WHITE;
    /**
     * Below the palette size a palette index; from the palette size up the palette size plus a
     * gradient or texture position; -1 when none was picked.
     */
    private int textColorIndex = -1;
    /**
     * Fully opaque (255) by default, on the 0 to 255 scale.
     */
    private int alpha = 255;
    /**
     * Null means no gradient. setGradient always sets the colours and the status together.
     */
    private String[] gradientColors;
    private int gradientStatus;
    private Bitmap shaderBitmap;
    /**
     * Final and created with the text, so getTextStyle always returns the same object and callers
     * change it in place.
     */
    private final TextStyle textStyle = new TextStyle();

    /**
     * Null until one is set. TextEffects.Effect.draw takes its opacity from bgAlpha.
     */
    private TextEffects.Effect backgroundEffect;
    /**
     * Off by default.
     */
    private boolean bgEnabled;
    /**
     * Read by TextEffects.Effect.draw each time it paints, so a change here shows on the next
     * draw.
     */
    private int bgAlpha = 255;
    private int bgColorIndex = -1;

    private boolean outlined;
    /**
     * The outline is 2 units wide and black by default, but it is only used while outlined is
     * true.
     */
    private float outlineWidth = 2;
    private int outlineColor = Color.BLACK;
    /**
     * -1 means no palette colour is picked for the outline.
     */
    private int outlineColorIndex = -1;

    public TextSource(String content, Typeface typeface, float textSize) {
        this.content = content;
        this.typeface = typeface;
        this.textSize = textSize;
    }

    /**
     * Takes the confirmed text as the content; with trimEnd, trailing spaces and empty lines are
     * dropped so they do not pad the text's box.
     */
    public void saveText(String text, boolean trimEnd) {
        if (text == null) {
            text = "";
        }
        // The regex removes only trailing whitespace, including newlines. For example, "Hi \n\n"
        // is stored as "Hi", while leading spaces and inner lines are kept.
        content = trimEnd ? text.replaceAll("\\s+$", "") : text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public ShadowPosition getShadowLayer() {
        return shadowLayer;
    }

    public void setShadowLayer(ShadowPosition shadowLayer) {
        this.shadowLayer = shadowLayer;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    public void setTextColorIndex(int textColorIndex) {
        this.textColorIndex = textColorIndex;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public String[] getGradientColors() {
        // Returns the stored array itself, not a copy.
        return gradientColors;
    }

    public int getGradientStatus() {
        return gradientStatus;
    }

    /**
     * Null colours turn the gradient off.
     */
    public void setGradient(String[] gradientColors, int gradientStatus) {
        this.gradientColors = gradientColors;
        this.gradientStatus = gradientStatus;
    }

    public Bitmap getShaderBitmap() {
        return shaderBitmap;
    }

    /**
     * The bitmap is kept by reference, so recycling it elsewhere also affects this text.
     */
    public void setShaderBitmap(Bitmap shaderBitmap) {
        this.shaderBitmap = shaderBitmap;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public TextEffects.Effect getBackgroundEffect() {
        return backgroundEffect;
    }

    public void setBackgroundEffect(TextEffects.Effect backgroundEffect) {
        this.backgroundEffect = backgroundEffect;
    }

    public boolean isBgEnabled() {
        return bgEnabled;
    }

    public void setBgEnabled(boolean bgEnabled) {
        this.bgEnabled = bgEnabled;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    /**
     * Like the text colour index: a palette index, or the palette size plus a texture position;
     * -1 for no background.
     */
    public int getBgColorIndex() {
        return bgColorIndex;
    }

    public void setBgColorIndex(int bgColorIndex) {
        this.bgColorIndex = bgColorIndex;
    }

    public boolean isOutlined() {
        return outlined;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public int getOutlineColorIndex() {
        return outlineColorIndex;
    }

    public void setOutlineColorIndex(int outlineColorIndex) {
        this.outlineColorIndex = outlineColorIndex;
    }
}
