/*
 * A mutable holder tying a NewBannerBean to a separate icon string, set and read through plain
 * accessors; either stays null until it is set.
 */
package midatix.github.com.base_libs.bean;

/**
 * Pairs a catalog banner with the name it was listed under in a remote sort order.
 */
public class LocalStickerBean {
    private NewBannerBean bean;
    private String icon;

    public NewBannerBean getBean() {
        return bean;
    }

    public void setBean(NewBannerBean bean) {
        this.bean = bean;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
