/*
 * Wraps each frame category from PatternCatalog.frameList in a BannerBeanRes and keeps the result
 * in one static list, built on first use by getCaches or rebuilt on demand by buildCaches.
 * getDrawBeans looks up one frame's draw beans in that list by category index and frame index, so
 * it returns null until the list exists.
 */
package mobi.alriro.newsticker.frame;

import android.content.Context;

import midatix.github.com.base_libs.bean.Frambean;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.NewFrameItemBean;

import app.image.BannerBeanRes;
import app.image.ImageRes;
import app.image.Res;

import app.base.activity.PatternCatalog;

import java.util.ArrayList;
import java.util.List;

public class FrameDataCache {

    /**
     * Shared by all callers and null until buildCaches runs; entries keep the order of
     * PatternCatalog.frameList.
     */
    public static List<ImageRes> frameCaches;

    private static void addCache(Context context,NewBannerBean bannerBean){
        frameCaches.add(createFrameItem(context, "", "", bannerBean));
    }

    public static ArrayList<Frambean> getDrawBeans(int catalogIndex,int frameIndex){
        try {
            if (frameCaches != null){
                // The cast holds for entries made here, since addCache only adds BannerBeanRes
                // objects.
                BannerBeanRes beanRes = (BannerBeanRes) frameCaches.get(catalogIndex);
                NewBannerBean bannerBean = beanRes.getBannerBean();
                NewFrameItemBean itemBean = bannerBean.getFrameBeans().get(frameIndex);

                return itemBean.getDrawbeans();
            }
        }catch (Exception e){
            // An out-of-range index or a failed cast ends up here and falls through to the null
            // return.
            e.printStackTrace();
        }
        return null;
    }

    public static List<ImageRes> getCaches(Context context) {
        if (frameCaches == null) {
            buildCaches(context);
        }

        return frameCaches;
    }

    public static void buildCaches(Context context) {
        // A fresh list replaces any earlier one, so a rebuild never appends to old entries.
        frameCaches = new ArrayList<>();
        for (NewBannerBean bannerBean : PatternCatalog.frameList){
            addCache(context,bannerBean);
        }
    }

    /**
     * addCache passes empty strings for name and image name; image and icon are both asset-type
     * resources and share the same file name.
     */
    private static BannerBeanRes createFrameItem(Context context, String name, String imageName, NewBannerBean bannerBean) {
        BannerBeanRes frameItem = new BannerBeanRes();
        frameItem.setContext(context);
        frameItem.setImageType(Res.ResType.ASSERT);
        frameItem.setIconType(Res.ResType.ASSERT);

        frameItem.setImageFileName(imageName);
        frameItem.setIconFileName(imageName);

        frameItem.setName(name);
        frameItem.setBannerBean(bannerBean);
        return frameItem;
    }

}
