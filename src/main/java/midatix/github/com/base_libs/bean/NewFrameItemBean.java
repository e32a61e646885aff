/*
 * Describes one frame inside a frame package and builds the paths for its icon from only and for
 * its sample image from id and the local flag. Callers set only, id and local first, then call
 * initLayoutBanner and initFrameSample; frameBeans and drawbeans hold nested frame items and
 * Frambean entries as the caller sets them.
 */
package midatix.github.com.base_libs.bean;

import app.shop.BannerLoader;

import java.util.ArrayList;
import java.util.List;

public class NewFrameItemBean extends ShopBean {
    private String only;
    private String group;
    private String layoutBannerOnline;
    private String parent;
    private int id;
    private boolean local;
    private boolean pro;
    private String sample;
    private List<NewFrameItemBean> frameBeans;
    private ArrayList<Frambean> drawbeans;
    public NewFrameItemBean() {
    }
    /**
     * drawbeans is printed through each Frambean's own toString.
     */
    @Override
    public String toString() {
        return "NewFrameItemBean{" +
                "group='" + group + '\'' +
                ", only='" + only + '\'' +
                ", parent='" + parent + '\'' +
                ", id=" + id +
                ", local=" + local +
                ", pro=" + pro +
                ", sample='" + sample + '\'' +
                ", drawbeans=" + drawbeans +
                '}';
    }
    public String getLayoutBannerOnline() {
        return layoutBannerOnline;
    }
    public String getSample() {
        return sample;
    }

    /**
     * Icon path, e.g. only "f3" gives "newFramer_2/frame_icon/f3" plus IMAGE_SUFFIX, the same
     * prefix NewBannerBean uses for the Frame group.
     */
    public void initLayoutBanner() {
        layoutBannerOnline = "newFramer_2/frame_icon/"+only+ BannerLoader.IMAGE_SUFFIX;
    }
    /**
     * Local items get a relative path and others a path with a leading slash; both are named by id
     * with a fixed .png extension, e.g. id 12 and local gives "framer/sample/12.png". Call it
     * after setLocal and setId, since the path is built once and not refreshed.
     */
    public void initFrameSample() {
        if(isLocal()){
            sample="framer/sample/"+id+".png";
        }else{
            sample = "/newFramer_2/frame_sample/"+id+".png";
        }
    }


    public void setLayoutBannerOnline(String layoutBannerOnline) {
        this.layoutBannerOnline = layoutBannerOnline;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getOnly() {
        return only;
    }

    public void setOnly(String only) {
        this.only = only;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public List<NewFrameItemBean> getFrameBeans() {
        return frameBeans;
    }

    public void setFrameBeans(List<NewFrameItemBean> frameBeans) {
        this.frameBeans = frameBeans;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public ArrayList<Frambean> getDrawbeans() {
        return drawbeans;
    }

    public void setDrawbeans(ArrayList<Frambean> drawbeans) {
        this.drawbeans = drawbeans;
    }
}
