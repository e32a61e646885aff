/*
 * A plain mutable pair of chip text and group, with getters, setters and a toString that shows
 * both values.
 */
package midatix.github.com.base_libs.bean;

/**
 * One chip of the font filter: the text shown and the group it selects (a font country group or
 * a font style).
 */
public class FontTitleBean {
    private String title;
    /**
     * The bean itself does not record whether the group is a country group or a style.
     */
    private String group;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return "FontTitleBean{title='" + title + "', group='" + group + "'}";
    }
}
