/*
 * Image resource that also carries a banner bean, with plain get and set access and no loading
 * logic of its own.
 */
package app.image;

import midatix.github.com.base_libs.bean.NewBannerBean;

public class BannerBeanRes extends ImageRes {
    private NewBannerBean bannerBean;

    public BannerBeanRes() {
    }
    public NewBannerBean getBannerBean() {
        return bannerBean;
    }

    public void setBannerBean(NewBannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }
}
