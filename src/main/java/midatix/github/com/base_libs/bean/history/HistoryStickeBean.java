/*
 * Records one placed sticker so Gson can write it to JSON and read it back: the source file and
 * location type, three float arrays for translate, scale and rotate, two coordinate pairs, a name,
 * a custom flag, an optional nested text record, and frame color and width. The short keys in
 * @SerializedName are what gets stored. Fields and accessors can therefore be renamed freely, but
 * changing a key stops existing data from loading into that field. The accessors only read and
 * write fields, and the public fields have no accessors at all.
 */
package midatix.github.com.base_libs.bean.history;

import app.image.Res;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class HistoryStickeBean {
    /**
     * Public with no accessor, so callers assign and read it directly.
     */
    @SerializedName("a")
    public String historyFileName;
    @SerializedName("b")
    private String fileName;
    @SerializedName("c")
    private Res.ResType locationType;
    @SerializedName("d")
    private float[] matrixTran;
    @SerializedName("e")
    private float[] matrixScale;
    @SerializedName("f")
    private float[] matrixRotate;
    @SerializedName("g")
    private float topX;
    @SerializedName("h")
    private float topY;
    @SerializedName("i")
    private float allX;
    @SerializedName("j")
    private float allY;
    @SerializedName("k")
    private String stickName;//当前的这个贴纸的名字
    @SerializedName("l")
    private boolean isDiySticker;//是否是用户自定义的贴纸
    /**
     * Nested text record, written under key m with its own keys inside it. It stays null when a
     * record has no m key.
     */
    @SerializedName("m")
    private HistoryTextStickeBean historyTextStickeBean;

    /**
     * Gson builds this class through its implicit no-argument constructor, so these initializers
     * remain in force for records that lack the key: frameColor stays -1 and frameWidth stays 10.
     */
    @SerializedName("frameColor")
    public int frameColor = -1;
    /**
     * The stored key is spelled fameWidth, so saved JSON must use that spelling even though the
     * field is named frameWidth.
     */
    @SerializedName("fameWidth")
    public float frameWidth = 10;

    public float getAllX() {
        return allX;
    }

    public float getAllY() {
        return allY;
    }

    public String getFileName() {
        return fileName;
    }

    public HistoryTextStickeBean getHistoryTextStickeBean() {
        return historyTextStickeBean;
    }

    public boolean isDiySticker() {
        return isDiySticker;
    }

    public Res.ResType getLocationType() {
        return locationType;
    }

    /**
     * The matrix getters and setters hand over the array itself, not a copy. Writing into a
     * returned array therefore changes this record.
     */
    public float[] getMatrixRotate() {
        return matrixRotate;
    }

    public float[] getMatrixScale() {
        return matrixScale;
    }

    public float[] getMatrixTran() {
        return matrixTran;
    }

    public String getStickName() {
        return stickName;
    }

    public float getTopX() {
        return topX;
    }

    public float getTopY() {
        return topY;
    }

    public void setAllX(float allX) {
        this.allX = allX;
    }

    public void setAllY(float allY) {
        this.allY = allY;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHistoryTextStickeBean(HistoryTextStickeBean historyTextStickeBean) {
        this.historyTextStickeBean = historyTextStickeBean;
    }

    public void setDiySticker(boolean diySticker) {
        isDiySticker = diySticker;
    }

    public void setLocationType(Res.ResType locationType) {
        this.locationType = locationType;
    }

    public void setMatrixRotate(float[] matrixRotate) {
        this.matrixRotate = matrixRotate;
    }

    public void setMatrixScale(float[] matrixScale) {
        this.matrixScale = matrixScale;
    }

    /**
     * Arrays.toString prints the contents of each array, and prints null for an array that was
     * never set.
     */
    @Override
    public String toString() {
        return "HistoryStickeBean{" +
                "fileName='" + fileName + '\'' +
                ", locationType=" + locationType +
                ", matrixTran=" + Arrays.toString(matrixTran) +
                ", matrixScale=" + Arrays.toString(matrixScale) +
                ", matrixRotate=" + Arrays.toString(matrixRotate) +
                ", topX=" + topX +
                ", topY=" + topY +
                ", allX=" + allX +
                ", allY=" + allY +
                ", stickName='" + stickName + '\'' +
                ", isDiySticker=" + isDiySticker +
                ", historyTextStickeBean=" + historyTextStickeBean +
                ", historyFileName='" + historyFileName + '\'' +
                ", frameColor=" + frameColor +
                ", frameWidth=" + frameWidth +
                '}';
    }

    public void setMatrixTran(float[] matrixTran) {
        this.matrixTran = matrixTran;
    }

    public void setStickName(String stickName) {
        this.stickName = stickName;
    }

    public void setTopX(float topX) {
        this.topX = topX;
    }

    public void setTopY(float topY) {
        this.topY = topY;
    }
}
