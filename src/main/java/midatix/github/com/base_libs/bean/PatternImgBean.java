/*
 * Builds the list of images for one pattern group and holds each image's folder, colour and
 * suffix. initData looks the group up in the static PatternCatalog lists through findBanner. It
 * then settles the suffix from the argument, the catalog entry or the default, and takes the image
 * count from the catalog or else from countAssets. Finally it creates one bean per index, with a
 * colour that cycles. The beans keep no index, so only a bean's position in the returned list ties
 * it to file i + 1.
 */
package midatix.github.com.base_libs.bean;

import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.AppUtils;

import app.base.activity.PatternCatalog;
import app.shop.BannerLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One image of a pattern group. The images of a group live in the folder named by icon (the
 * group's only) as 1 + imageType, 2 + imageType, ...; color is the colour the image is shown on.
 */
public class PatternImgBean {
    /**
     * Background colours given to a group's images in turn: image 1 gets the first, and after the
     * last the list starts over.
     */
    private static final String[] COLORS = {
            "#F8D7DA", "#FCE8C3", "#FFF6BF", "#D4EDDA", "#D1ECF1",
            "#CCE0FF", "#E2D9F3", "#F5D0E6", "#E9ECEF", "#FFFFFF"
    };

    private String icon;
    private String color;
    private String imageType;

    public PatternImgBean(String icon, String color, String imageType) {
        this.icon = icon;
        this.color = color;
        this.imageType = imageType;
    }

    /**
     * Lists the images of the pattern group only, one bean per image in file order. imgType is
     * the file suffix; when it is empty the group's catalog entry gives it, else
     * BannerLoader.IMAGE_SUFFIX. The count is the catalog entry's number, or, for a group that is
     * not in the catalog, the number of such files in the assets folder named only. An unknown
     * group gives an empty list.
     */
    public static List<PatternImgBean> initData(String only, String imgType) {
        List<PatternImgBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(only)) {
            return list;
        }
        NewBannerBean bean = findBanner(only);
        String type = imgType;
        if (TextUtils.isEmpty(type) && bean != null) {
            type = bean.getImgType();
        }
        if (TextUtils.isEmpty(type)) {
            type = BannerLoader.IMAGE_SUFFIX;
        }
        int count = bean != null ? bean.getNumber() : 0;
        // A catalog entry whose number is 0 or less also falls back to counting files, just as a
        // missing entry does.
        if (count <= 0) {
            count = countAssets(only, type);
        }
        for (int i = 0; i < count; i++) {
            // The colour cycles every ten images: the 12th image (i = 11) gets COLORS[1].
            list.add(new PatternImgBean(only, COLORS[i % COLORS.length], type));
        }
        return list;
    }

    private static NewBannerBean findBanner(String only) {
        List<List<NewBannerBean>> lists = new ArrayList<>();
        // The lists are searched in the order patternList, bgList, allList and the first match
        // wins, so a group listed in several takes its entry from the earliest.
        lists.add(PatternCatalog.patternList);
        lists.add(PatternCatalog.bgList);
        lists.add(PatternCatalog.allList);
        for (List<NewBannerBean> catalog : lists) {
            for (NewBannerBean bean : catalog) {
                if (only.equals(bean.getOnly())) {
                    return bean;
                }
            }
        }
        return null;
    }

    private static int countAssets(String folder, String type) {
        // Without an application context the assets cannot be listed, so the group counts as
        // empty.
        if (AppUtils.applicationContext == null) {
            return 0;
        }
        try {
            String[] names = AppUtils.applicationContext.getAssets().list(folder);
            if (names == null) {
                return 0;
            }
            int count = 0;
            for (String name : names) {
                // Counts any file ending in the suffix, whatever the rest of its name, so every
                // such file in the folder adds to the count.
                if (name.endsWith(type)) {
                    count++;
                }
            }
            return count;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public String getImageType() {
        return imageType;
    }

    @Override
    public String toString() {
        return "PatternImgBean{icon='" + icon + "', color='" + color + "', imageType='" + imageType + "'}";
    }
}
