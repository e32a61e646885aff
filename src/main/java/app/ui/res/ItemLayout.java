/*
 * Plain settings holder for an item: enabled flag, total, title, columns, width, height, margin
 * and a current width. Only enabled, height and currentWidth have setters, so total, title,
 * columns, width and margin can be set only through the full constructor. The eight static text
 * slots belong to the class, not to any instance.
 */
package app.ui.res;

public class ItemLayout {

    private boolean enabled;

    /**
     * Static and public, so every ItemLayout reads and writes the same eight values; each stays
     * null until something assigns it.
     */
    public static String textSlot1;
    public static String textSlot2;
    public static String textSlot3;
    public static String textSlot4;
    public static String textSlot5;
    public static String textSlot6;
    public static String textSlot7;
    public static String textSlot8;




    private int total;
    private int columns;   //一行几个按键
    private int height;  //item布局高
    private int width;  //item布局宽
    private int margin; //间隔
    private String title;
    private int currentWidth;
    public int getMargin() {
        return margin;
    }
    public int getWidth() {
        return width;
    }
    public int getColumns() {
        return columns;
    }

    public String getTitle() {
        return title;
    }

    public int getCurrentWidth() {return currentWidth;    }
    public int getHeight() {
        return height;
    }
    public int getTotal() {
        return total;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setCurrentWidth(int currentWidth) {
        this.currentWidth = currentWidth;
    }
    public void setHeight(int height) {
        this.height = height;
    }


    /**
     * Leaves every field at its default: enabled false, numbers 0, title null.
     */
    public ItemLayout() {}
    /**
     * The column argument is stored in columns; currentWidth starts equal to width and changes
     * afterwards only through setCurrentWidth.
     */
    public ItemLayout(boolean isEnabled,int total, String title, int column, int width, int height, int margin){
        enabled=isEnabled;
        this.total=total;
        this.title=title;
        this.columns=column;
        this.width=width;
        this.height=height;
        this.currentWidth=width;
        this.margin=margin;
    }
}
