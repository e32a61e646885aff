/*
 * Base description of a selectable item: a name, an icon from a resource id or an asset file, a
 * separate pressed-state icon, and display settings for text, color and shape. loadBitmap turns
 * the icon into a bitmap according to iconType. getResources supplies the Resources used here and
 * by the subclasses, taking them from the item's context when set and from the application context
 * otherwise. Items are filled in through setters after construction.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import midatix.github.com.base_libs.Utils.AppUtils;
import photo.crop.BitmapLoader2;

public class Res {
    private String name = "";
    protected int iconDraw;

    protected String iconFileName;

    /**
     * 点击状态的图标文件名
     */
    protected String selectIconFileName;
    /**
     * 点击状态的图标资源
     */
    protected int selectIconDraw;

    /**
     * -1 means no icon id; loadBitmap returns null at once only when this is -1 and iconFileName
     * is also null.
     */
    protected int iconId = -1;
    protected ResType iconType;
    protected Context context;
    protected Boolean asyncIcon = false;
    private boolean isNew = false;
    private String managerName;
    //是否有显示字体
    private boolean showTextEnabled = false;
    //显示的字体
    private String showText;
    //字体大小
    private int textSize;
    //字体颜色
    private int textColor = Color.TRANSPARENT;
    //是否为圆形layout
    private boolean isCircle = false;

    /**
     * 在线资源名称 区别于name
     */
    protected String onlineResName;

    public void setOnlineResName(String onlineResName) {
        this.onlineResName = onlineResName;
    }

    public void setSelectIconDraw(int selectIconDraw) {
        this.selectIconDraw = selectIconDraw;
    }

    protected boolean online = false;

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public enum ResType {
        /**
         * Source kind that decides which loader a resource uses; ASSERT is the spelling used for
         * assets throughout.
         */
        RES, ASSERT, FILTERED, ONLINE,CACHE,COLOR,GRADIENT
    }


    public Res(){

    }
    /**
     * RES icons load by iconId and ASSERT icons by iconFileName. Any other or null iconType gives
     * null even when an icon is set, because the first check only exits early when neither an icon
     * name nor an id is present.
     */
    public Bitmap loadBitmap() {
        if (iconFileName == null && iconId == -1)
            return null;
        if (iconType == ResType.RES) {
            return BitmapLoader2
                    .getResourceBitmap(getResources(),
                            iconId);
        } else if (iconType == ResType.ASSERT) {
            return BitmapLoader2
                    .getAssetBitmap(getResources(), iconFileName);
        }

        return null;

    }

    public int getIconDraw() {
        return iconDraw;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public int getIconId() {
        return iconId;
    }

    public ResType getIconType() {
        return iconType;
    }

    public String getName() {
        return name;
    }

    /**
     * Without setContext, resources come from AppUtils.applicationContext, which then has to be
     * set before any bitmap is loaded.
     */
    public Resources getResources() {
        if (context != null) {
            return context.getResources();
        }
        return AppUtils.applicationContext
                .getResources();
    }

    public int getSelectIconDraw() {
        return selectIconDraw;
    }

     public String getShowText() {
        return showText;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isOnline() {
        return this.online;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setIconDraw(int iconDraw) {
        this.iconDraw = iconDraw;
    }


    @Override
    public String toString() {
        return "WBRes{" +
                "name='" + name + '\'' +
                ", iconFileName='" + iconFileName + '\'' +
                ", iconDraw=" + iconDraw +
                ", selectIconFileName='" + selectIconFileName + '\'' +
                ", selecticonDraw=" + selectIconDraw +
                ", iconID=" + iconId +
                ", iconType=" + iconType +
                ", context=" + context +
                ", asyncIcon=" + asyncIcon +
                ", isNew=" + isNew +
                ", managerName='" + managerName + '\'' +
                ", isShowText=" + showTextEnabled +
                ", showText='" + showText + '\'' +
                ", textColor=" + textColor +
                ", isCircle=" + isCircle +
                ", onlineResName='" + onlineResName + '\'' +
                ", isOnline=" + online +
                '}';
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIconType(ResType iconType) {
        this.iconType = iconType;
    }


    public void setShowTextEnabled(boolean showTextEnabled) {
        this.showTextEnabled = showTextEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
