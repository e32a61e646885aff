/*
 * Holds one template entry as a plain data holder on top of ShopBean: an id, a ratio string, a
 * group and a name, child entries of this same type, frame entries and a list of int arrays. Each
 * field has a matching getter and setter that stores or returns it with no checks, so a list stays
 * null until a caller sets it.
 */
package midatix.github.com.base_libs.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板的每一项
 */

public class ThemeItemBean extends ShopBean{
    private int id;
    private String ratio;//8:10
    private String group;//分组的
    private String name;
    /**
     * Children are of this same type, so an entry can hold further entries nested to any depth.
     */
    private List<ThemeItemBean> themebeans;
    private ArrayList<Frambean> frambean;//相框

    public ArrayList<Frambean> getFrambean() {
        return frambean;
    }

    private int tag;

    public int getTag() {
        return tag;
    }

    public void setFrambean(ArrayList<Frambean> frambean) {
        this.frambean = frambean;
    }

    private List<int[]> touchbean;

    public List<int[]> getTouchbean() {
        return touchbean;
    }

    public void setTouchbean(List<int[]> touchbean) {
        this.touchbean = touchbean;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ThemeItemBean> getThemebeans() {
        return themebeans;
    }

    public void setThemebeans(List<ThemeItemBean> themebeans) {
        this.themebeans = themebeans;
    }

    /**
     * Prints six fields and leaves out frambean and tag. The int arrays in touchbean print as a
     * type and hash rather than their numbers, because List.toString uses each element's own
     * toString.
     */
    @Override
    public String toString() {
        return "ThemeItemBean{" +
                "id=" + id +
                ", ratio='" + ratio + '\'' +
                ", group='" + group + '\'' +
                ", name='" + name + '\'' +
                ", themebeans=" + themebeans +
                ", touchbean=" + touchbean +
                '}';
    }
}
