/*
 * Records the look and placement of one text sticker so Gson can save it as JSON and restore it:
 * drag and snap flags, rotation and translation, shadow settings, content and font, fill, gradient
 * and jump colors, background color or picture, outline, alignment, case, spacing, size, and box
 * width and height. Most accessors plainly read or write one field. Only setTextSize and
 * setBgColor also pass a message to DebugLog.log. Gson reads and writes the fields directly under
 * their @SerializedName keys, so accessor names play no part in the stored form.
 */
package midatix.github.com.base_libs.bean.history;

import com.google.gson.annotations.SerializedName;

import util.debug.log.DebugLog;

import java.util.Arrays;

/**
 * 文字的记录内容
 */

public class HistoryTextStickeBean {
    /**
     * Fields without an access modifier, like this one, are package-private. Other classes in this
     * package can therefore read and write them directly as well as through the accessors.
     */
    @SerializedName("a")
    boolean isAlreadyDrag;
    @SerializedName("b")
    boolean isAddSnapText;
    /**
     * oldLineCount has no getter or setter. It is filled only from JSON or by code in this
     * package, and toString prints it.
     */
    @SerializedName("c")
    int oldLineCount;
    @SerializedName("d")
    boolean sizeChange;
    /**
     * rotation, tranX and tranY all have setters, but only rotation has a getter. The translation
     * values are read back only by same-package code or through JSON.
     */
    @SerializedName("e")
    float rotation;//旋转角度
    @SerializedName("f")
    float tranX;
    @SerializedName("g")
    float tranY;
    /**
     * Some keys, starting here, use full names rather than letters. Renaming either kind of key
     * stops records saved under the old key from loading into that field.
     */
    @SerializedName("shadowAngle")
    float shadowAngle;//阴影角度
    /**
     * Gson uses the implicit no-argument constructor, so these defaults survive for records that
     * lack the key: shadowDistance 0.0, shadowColorIndex 0, shadowColorAlpha 250, and red, green
     * and blue 0.
     */
    @SerializedName("shadowDistance")
    double shadowDistance = 0.0;
    @SerializedName("shadowColorIndex")
    int shadowColorIndex = 0;//阴影颜色
    @SerializedName("hasShadow")
    boolean hasShadow;//有无阴影
    /**
     * The shadow color is kept as four separate ints rather than one packed value, and each part
     * is set and read on its own.
     */
    @SerializedName("shadowColorAlpha")
    int shadowColorAlpha = 250;
    @SerializedName("shadowColorRed")
    int shadowColorRed = 0;
    @SerializedName("shadowColorGreen")
    int shadowColorGreen = 0;
    @SerializedName("shadowColorBlue")
    int shadowColorBlue = 0;
    /**
     * initText and typeFaceName are package-private strings with accessors. Both stay null when a
     * record lacks their keys.
     */
    @SerializedName("initText")
    String initText;
    @SerializedName("typeFaceName")
    String typeFaceName;//字体对应typeface 的名称
    /**
     * The field is named postion, but its accessors are getPosition and setPosition. The stored
     * key is h either way.
     */
    @SerializedName("h")
    private int postion;//当前文字的位置
    @SerializedName("isRound")
    boolean isRound;
    @SerializedName("i")
    private String content;// 文字内容
    @SerializedName("j")
    private int textTypeFacePosition;//当前点击的字的位置
    @SerializedName("k")
    private int textColor;//对应位置的颜色
    /**
     * textColors, colorsBg and outLineColors are strings kept next to the int colors textColor,
     * colorBg and outLineColor. Each is set independently, so nothing here keeps a pair in step.
     */
    @SerializedName("textColors")
    private String textColors;//该文字的颜色值（包含透明度）
    @SerializedName("l")
    private int textColorPosition;//当前点击的字体颜色
    /**
     * gradientColors and jumpColos are stored and returned as the same array reference, not
     * copies. Editing a returned array changes this record.
     */
    @SerializedName("m")
    private String[] gradientColors;//渐变色
    @SerializedName("n")
    private int gradientState;//当前是第几个渐变色
    @SerializedName("o")
    private int gradientPosition;//当前点击的是那个
    @SerializedName("p")
    private String[] jumpColos;
    @SerializedName("q")
    private int jumpPosition;

    /**
     * None of the alpha, position or index ints are range-checked here. Whatever a caller or the
     * JSON supplies is stored as given, and a missing key leaves 0 unless an initializer sets
     * something else.
     */
    @SerializedName("r")
    private int textAlpha;
    @SerializedName("s")
    private int colorBg;//背景颜色
    @SerializedName("colorsBg")
    private String colorsBg;//背景多种颜色
    @SerializedName("t")
    private int colorBgPosition;//背景颜色点击位置
    @SerializedName("u")
    private int picBgPosition;//背景图片的点击位置
    @SerializedName("v")
    private String picBgPath;//背景图片的路径
    @SerializedName("w")
    private int bgAlpha;//背景的透明度

    @SerializedName("x")
    private int outLineColor;//文字的边框
    @SerializedName("outLineColors")
    private String outLineColors;//文字的边框
    @SerializedName("y")
    private int outLineColorPosition;


    @SerializedName("z")
    private float outLineWidth;//文字的边框的宽度

    /**
     * Keys A to L are upper-case letters and stay separate from the lower-case keys a to z,
     * because JSON keys are case-sensitive.
     */
    @SerializedName("A")
    private int gravityType;//居左居中居右

    @SerializedName("B")
    private int caseIndex;//文字的大小写

    @SerializedName("C")
    private float spacingMult;//文字间距

    @SerializedName("D")
    private float spacing;//文字行间距

    @SerializedName("E")
    private int shadowColorProgress;//阴影颜色 进度调

    /**
     * The accessors for this field and for mShadowRadius drop the m prefix: getShadowDy,
     * setShadowDy, getShadowRadius and setShadowRadius.
     */
    @SerializedName("F")
    private float mShadowDy;

    @SerializedName("G")
    private float mShadowRadius;//阴影半径

    @SerializedName("H")
    private boolean isGradient;//决定边框的渐变还是填充还是background中

    @SerializedName("I")
    private boolean isSpan;//决定文字的描边加粗

    @SerializedName("J")
    private boolean isBgColor;//决定文字的背景(颜色和图片)
    /**
     * textSize uses its full name as its key. setTextSize logs every value before storing it.
     */
    @SerializedName("textSize")
    private float textSize;//字体大小

    /**
     * width and height are plain ints under keys K and L. Nothing here ties them to textSize, so
     * callers set each one separately.
     */
    @SerializedName("K")
    private int width;
    @SerializedName("L")
    private int height;

    public int getShadowColorBlue() {
        return shadowColorBlue;
    }

    public void setShadowColorAlpha(int shadowColorAlpha) {
        this.shadowColorAlpha = shadowColorAlpha;
    }

    public int getShadowColorGreen() {
        return shadowColorGreen;
    }

    public void setShadowColorBlue(int shadowColorBlue) {
        this.shadowColorBlue = shadowColorBlue;
    }

    public int getShadowColorIndex() {
        return shadowColorIndex;
    }

    public void setShadowColorGreen(int shadowColorGreen) {
        this.shadowColorGreen = shadowColorGreen;
    }

    public int getShadowColorProgress() {
        return shadowColorProgress;
    }

    public void setShadowColorIndex(int shadowColorIndex) {
        this.shadowColorIndex = shadowColorIndex;
    }

    public int getShadowColorRed() {
        return shadowColorRed;
    }

    public void setShadowColorProgress(int shadowColorProgress) {
        this.shadowColorProgress = shadowColorProgress;
    }

    /**
     * shadowDistance is a double while the other shadow measures are floats, so this getter and
     * its setter take and return double.
     */
    public double getShadowDistance() {
        return shadowDistance;
    }

    public void setShadowColorRed(int shadowColorRed) {
        this.shadowColorRed = shadowColorRed;
    }

    public float getSpacingMult() {
        return spacingMult;
    }

    public void setShadowDistance(double shadowDistance) {
        this.shadowDistance = shadowDistance;
    }

    public void setSizeChange(boolean sizeChange) {
        this.sizeChange = sizeChange;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setSpan(boolean span) {
        isSpan = span;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setSpacingMult(float spacingMult) {
        this.spacingMult = spacingMult;
    }

    public int getTextColorPosition() {
        return textColorPosition;
    }

    public String getTextColors() {
        return textColors;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextTypeFacePosition() {
        return textTypeFacePosition;
    }

    public void setTextColorPosition(int textColorPosition) {
        this.textColorPosition = textColorPosition;
    }

    public String getTypeFaceName() {
        return typeFaceName;
    }

    public void setTextColors(String textColors) {
        this.textColors = textColors;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Logs the new size through DebugLog.log before assigning it. The log runs on every call,
     * including when the value is unchanged.
     */
    public void setTextSize(float textSize) {
        DebugLog.log("textSize = " + textSize);
        this.textSize = textSize;
    }

    public int getCaseIndex() {
        return caseIndex;
    }

    public void setTranX(float tranX) {
        this.tranX = tranX;
    }

    public float getShadowDy() {
        return mShadowDy;
    }

    public void setTranY(float tranY) {
        this.tranY = tranY;
    }

    public float getShadowRadius() {
        return mShadowRadius;
    }

    public void setTypeFaceName(String typeFaceName) {
        this.typeFaceName = typeFaceName;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isAddSnapText() {
        return isAddSnapText;
    }

    public void setCaseIndex(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    public boolean isAlreadyDrag() {
        return isAlreadyDrag;
    }

    public void setShadowDy(float shadowDy) {
        mShadowDy = shadowDy;
    }

    /**
     * The getter for hasShadow reuses the field name itself instead of an is prefix.
     */
    public boolean hasShadow() {
        return hasShadow;
    }

    public void setShadowRadius(float shadowRadius) {
        mShadowRadius = shadowRadius;
    }

    public boolean isRound() {
        return isRound;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    /**
     * sizeChange is read through isSizeChange and written by setSizeChange, even though the field
     * has no is prefix.
     */
    public boolean isSizeChange() {
        return sizeChange;
    }

    public void setAddSnapText(boolean addSnapText) {
        isAddSnapText = addSnapText;
    }

    public void setAlreadyDrag(boolean alreadyDrag) {
        isAlreadyDrag = alreadyDrag;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public int getColorBg() {
        return colorBg;
    }

    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
    }

    public int getColorBgPosition() {
        return colorBgPosition;
    }

    /**
     * Sets isBgColor, but the logged label reads setColorBg. Look for that text in the logs when
     * tracing this flag.
     */
    public void setBgColor(boolean bgColor) {
        DebugLog.log("setColorBg = " + bgColor);
        isBgColor = bgColor;
    }

    public String getColorsBg() {
        return colorsBg;
    }

    public void setColorBgPosition(int colorBgPosition) {
        this.colorBgPosition = colorBgPosition;
    }

    public String getContent() {
        return content;
    }

    public void setColorsBg(String colorsBg) {
        this.colorsBg = colorsBg;
    }

    public String[] getGradientColors() {
        return gradientColors;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGradientPosition() {
        return gradientPosition;
    }

    /**
     * setGradient, setSpan, setRound, setAlreadyDrag and setAddSnapText drop the is prefix of
     * their fields, matching their isGradient-style getters.
     */
    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }

    public int getGradientState() {
        return gradientState;
    }

    public void setGradientColors(String[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    public int getGravityType() {
        return gravityType;
    }

    public void setGradientPosition(int gradientPosition) {
        this.gradientPosition = gradientPosition;
    }

    public int getHeight() {
        return height;
    }

    public void setGradientState(int gradientState) {
        this.gradientState = gradientState;
    }

    public String getInitText() {
        return initText;
    }

    public void setGravityType(int gravityType) {
        this.gravityType = gravityType;
    }

    public boolean isBgColor() {
        return isBgColor;
    }

    public void setHasShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
    }

    public boolean isGradient() {
        return isGradient;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSpan() {
        return isSpan;
    }

    public void setInitText(String initText) {
        this.initText = initText;
    }

    public String[] getJumpColos() {
        return jumpColos;
    }

    public void setJumpColos(String[] jumpColos) {
        this.jumpColos = jumpColos;
    }

    public int getJumpPosition() {
        return jumpPosition;
    }

    public void setJumpPosition(int jumpPosition) {
        this.jumpPosition = jumpPosition;
    }

    public int getOutLineColor() {
        return outLineColor;
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
    }

    public int getOutLineColorPosition() {
        return outLineColorPosition;
    }

    public void setOutLineColorPosition(int outLineColorPosition) {
        this.outLineColorPosition = outLineColorPosition;
    }

    public String getOutLineColors() {
        return outLineColors;
    }

    public void setOutLineColors(String outLineColors) {
        this.outLineColors = outLineColors;
    }

    public float getOutLineWidth() {
        return outLineWidth;
    }

    public void setOutLineWidth(float outLineWidth) {
        this.outLineWidth = outLineWidth;
    }

    public String getPicBgPath() {
        return picBgPath;
    }

    public void setPicBgPath(String picBgPath) {
        this.picBgPath = picBgPath;
    }

    public int getPicBgPosition() {
        return picBgPosition;
    }

    public void setPicBgPosition(int picBgPosition) {
        this.picBgPosition = picBgPosition;
    }

    public int getPosition() {
        return postion;
    }

    /**
     * Writes the field postion. Apart from JSON and same-package access, this is the only way into
     * it.
     */
    public void setPosition(int postion) {
        this.postion = postion;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getShadowAngle() {
        return shadowAngle;
    }

    public void setRound(boolean round) {
        isRound = round;
    }

    public int getShadowColorAlpha() {
        return shadowColorAlpha;
    }

    public void setShadowAngle(float shadowAngle) {
        this.shadowAngle = shadowAngle;
    }

    /**
     * Prints most fields, but the label shadowRadius shows shadowDistance, while mShadowRadius
     * shows the radius itself. isRound, typeFaceName, textSize, textColors, colorsBg and
     * outLineColors are left out. Arrays go through Arrays.toString, so a null array prints as
     * null.
     */
    @Override
    public String toString() {
        return "HistoryTextStickeBean{" +
                "postion=" + postion +
                ", content='" + content + '\'' +
                ", textTypeFacePosition=" + textTypeFacePosition +
                ", textColor=" + textColor +
                ", textColorPosition=" + textColorPosition +
                ", gradientColors=" + Arrays.toString(gradientColors) +
                ", gradientState=" + gradientState +
                ", gradientPosition=" + gradientPosition +
                ", jumpColos=" + Arrays.toString(jumpColos) +
                ", jumpPosition=" + jumpPosition +
                ", TextAlpha=" + textAlpha +
                ", colorBg=" + colorBg +
                ", colorBgPosition=" + colorBgPosition +
                ", picBgPosition=" + picBgPosition +
                ", picBgPath='" + picBgPath + '\'' +
                ", bgAlpha=" + bgAlpha +
                ", outLineColor=" + outLineColor +
                ", outLineColorPosition=" + outLineColorPosition +
                ", outLineWidth=" + outLineWidth +
                ", gravityType=" + gravityType +
                ", mCaseIndex=" + caseIndex +
                ", spcaingMult=" + spacingMult +
                ", mSpcaing=" + spacing +
                ", shadowColorProgress=" + shadowColorProgress +
                ", mShadowDy=" + mShadowDy +
                ", mShadowRadius=" + mShadowRadius +
                ", isGradient=" + isGradient +
                ", isSpan=" + isSpan +
                ", isBgColor=" + isBgColor +
                ", width=" + width +
                ", height=" + height +
                ", isAlreadDrag=" + isAlreadyDrag +
                ", isAddSnapText=" + isAddSnapText +
                ", oldLineCount=" + oldLineCount +
                ", sizeChange=" + sizeChange +
                ", rotation=" + rotation +
                ", tranX=" + tranX +
                ", tranY=" + tranY +
                ", shadowAngle=" + shadowAngle +
                ", shadowRadius=" + shadowDistance +
                ", shadowColorIndex=" + shadowColorIndex +
                ", hasShadow=" + hasShadow +
                ", shadowColorAlpha=" + shadowColorAlpha +
                ", shadowColorRed=" + shadowColorRed +
                ", shadowColorGreen=" + shadowColorGreen +
                ", shadowColorBlue=" + shadowColorBlue +
                ", initText='" + initText + '\'' +
                '}';
    }
}
