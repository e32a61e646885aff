/*
 * Image resource holding a banner bean and a list of pattern image beans behind getters and
 * setters, and it reuses the ImageRes loaders unchanged.
 */
package app.image;

import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.PatternImgBean;

import java.util.List;

public class PatternImageRes extends ImageRes {
    private String showName;

    private NewBannerBean bannerBean;

    /**
     * setPatterns keeps the caller's list reference, so later changes the caller makes to that
     * list show through getPatterns.
     */
    private List<PatternImgBean> patterns;

    public NewBannerBean getBannerBean() {
        return bannerBean;
    }

    public List<PatternImgBean> getPatterns() {
        return patterns;
    }

    public void setBannerBean(NewBannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    public void setPatterns(List<PatternImgBean> patterns) {
        this.patterns = patterns;
    }

    @Override
    public String toString() {
        // Labels itself BgImageRes and leaves out the banner and pattern fields.
        return "BgImageRes{" +
                "" +
                ", showName='" + showName + '\'' +
                ", imageFileName='" + imageFileName + '\'' +
                ", imageType=" + imageType +
                ", iconFileName='" + iconFileName + '\'' +
                ", iconID=" + iconId +
                ", iconType=" + iconType +
                ", context=" + context +
                ", asyncIcon=" + asyncIcon +
                '}';
    }

}
