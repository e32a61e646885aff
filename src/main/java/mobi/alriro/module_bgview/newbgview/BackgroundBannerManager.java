/*
 * Builds and orders a shared static list of background banner items, and keeps a map of banner
 * beans keyed by the names a remote sort setting may use. loadBanners fills bannerItems with
 * locally defined beans, picking one of two sets by AppUtils.isCrashed. It also registers extra
 * beans that go only into bannerMap. It then either appends every bean of PatternCatalog.bgList or
 * reorders the list by a comma-separated remote-config value. Reordering resolves each name
 * through bannerMap or matchesIcon, then hands the bean to placeBanner, which moves or inserts it
 * at index 2. All state is static, so every caller sees the same list and map; getBannerItems
 * builds them on first use.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.LocalStickerBean;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.base.activity.PatternCatalog;
import app.image.BgImageRes;
import app.image.ImageRes;
import app.image.Res.ResType;
import app.sticker.StickerManager;

import util.debug.log.DebugLog;

import mobi.alriro.module_bgview.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BackgroundBannerManager {
    /**
     * Null until loadBanners runs. Every entry added in this class is a BgImageRes made by
     * createBannerItem, which is why later loops cast entries to BgImageRes.
     */
    public static List<ImageRes> bannerItems;

    /**
     * Set only by the non-crash branch of loadBanners. loadBanners does not reset it, so if no
     * suitable pattern is found it keeps its previous value, starting at 0.
     */
    public static int defaultPatternIndex =0;

    /**
     * Appends to the end of bannerItems, so it must only run after loadBanners has created the
     * list.
     */
    private static void addBanner(Context context, NewBannerBean newBannerBean) {
        bannerItems.add(createBannerItem(context, "", "", newBannerBean));
    }

    /**
     * Builds the list only once, on the first call; later calls return the same list even with a
     * different context. Calling loadBanners again replaces it.
     */
    public static List<ImageRes> getBannerItems(Context context) {
        if (bannerItems == null) {
            loadBanners(context);
        }
        return bannerItems;
    }

    /**
     * Used as the only value of the local banners built in the crash branch of loadBanners.
     */
    public static String photoKey ="photo",blurKey ="blur",mosaicKey ="mosaic",doubleBlurKey ="doubleblur",whiteKey ="white",blackKey ="black",gradientKey ="gradient",colorKey ="color",pickerKey="picker";
    /**
     * Null until loadBanners finds a pattern banner other than diy.
     */
    public static String defaultPatternOnly;
    /**
     * Keys are the names the remote sort list uses. bg beans are keyed by their only value, but
     * pattern beans get a "pattern" suffix, e.g. "fotopattern" for only "foto", matching the form
     * matchesIcon expects.
     */
    public static Map<String, NewBannerBean> bannerMap;

    /**
     * Rebuilds both collections from scratch, so any earlier order or insertions are lost. The
     * call order inside matters: the local items must be in bannerItems before placeBanner runs,
     * because placeBanner searches the list and inserts at index 2.
     */
    public static void loadBanners(Context context) {
        bannerItems = new ArrayList<>();
        bannerMap = new HashMap<>();
        // replaced by the last local banner of the chosen branch; its group is passed to initBanner below
        NewBannerBean groupBean = new NewBannerBean();
        // Crash branch: nine local bg beans are appended in this fixed order. None are put in
        // bannerMap, and none get a background icon here.
        if (AppUtils.isCrashed) {
            NewBannerBean bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly(whiteKey);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setLocal(true);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly(blackKey);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setLocal(true);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly(pickerKey);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setLocal(true);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly(blurKey);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setLocal(true);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly(mosaicKey);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setLocal(true);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly(doubleBlurKey);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setLocal(true);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly(gradientKey);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setLocal(true);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly(photoKey);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setLocal(true);
            addBanner(context, bean);

            //default color
            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly(colorKey);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setLocal(true);
            addBanner(context, bean);
            // The color bean's group is "bg", so initBanner below receives "bg" in this branch.
            groupBean = bean;

        } else {
            // The order matters. diy lands at index 0 and color at index 1, and placeBanner always
            // inserts at index 2, so these two stay first after sorting.
            NewBannerBean bean = new NewBannerBean();
            bean.setGroup("pattern");
            bean.setOnly("diy");
            bean.setOnline(false);
            bean.setLocal(true);
            bean.setBgIcon(R.drawable.bg_editor);
            addBanner(context, bean);
            //default color
            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly(colorKey);
            bean.setLocal(true);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setBgIcon(R.drawable.bg_color);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly("golden");
            bean.setEn("Golden");
            bean.setOnline(false);
            bean.setLocal(true);
            bean.setNumber(11);
            bean.setImgType(".webp");
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setBgIcon(R.drawable.pattern_icon_gold_bg);
            // For bg beans the map key equals the only value, so a sort name like "golden" finds
            // this exact object, which is also in bannerItems.
            bannerMap.put("golden", bean);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly("dark");
            bean.setEn("Dark");
            bean.setOnline(false);
            bean.setLocal(true);
            bean.setNumber(14);
            bean.setImgType(".webp");
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setBgIcon(R.drawable.pattern_icon_dark_bg);
            bannerMap.put("dark", bean);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly("valentine");
            bean.setEn("Valentine");
            bean.setOnline(false);
            bean.setLocal(true);
            bean.setNumber(17);
            bean.setImgType(".webp");
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setBgIcon(R.drawable.pattern_icon_valentine_bg);
            bannerMap.put("valentine", bean);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("bg");
            bean.setOnly("valentine2");
            bean.setEn("Valentine2");
            bean.setOnline(false);
            bean.setLocal(true);
            bean.setNumber(10);
            bean.setImgType(".webp");
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setBgIcon(R.drawable.pattern_icon_valentine_bg2);
            bannerMap.put("valentine2", bean);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("pattern");
            bean.setOnly("foto");
            bean.setOnline(false);
            bean.setLocal(true);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setBgIcon(R.drawable.pattern_icon_foto_bg);
            // The map key "fotopattern" differs from the only value "foto". A sort name must use
            // the suffixed form to find it.
            bannerMap.put("fotopattern", bean);
            addBanner(context, bean);

            bean = new NewBannerBean();
            bean.setGroup("pattern");
            bean.setOnly("hometime");
            bean.setOnline(false);
            bean.setLocal(true);
            bean.initLanguage(PatternCatalog.languageMaps);
            bean.setBgIcon(R.drawable.pattern_icon_hometime_bg);
            bannerMap.put("hometimepattern", bean);
            addBanner(context, bean);
            // Its group is "pattern", so in this branch initBanner below receives "pattern".
            groupBean = bean;

        }

        // This bean and the five after it are registered only in bannerMap, not in bannerItems.
        // They appear in the list only if the remote sort names them and placeBanner accepts them.
        NewBannerBean bean = new NewBannerBean();
        bean.setGroup("bg");
        bean.setOnly("xmas2");
        bean.setAd(false);
        bean.setPro(false);
        bean.setFakepro(false);
        bean.setBgCollage(true);
        bean.setNumber(14);
        bean.setBackColor("#000000");
        bean.setColor("#ffffff");
        bean.setEn("Marry\u00a0Christmas\u00a0II");

        bean.setBanner("bg_xmas2.webp");
        bean.setSample("bg_img_xmas2_online.webp");
        bean.setImgType(".jpg");
        bean.setColumn(4);
        bean.setCover(false);
        bean.initLanguage(PatternCatalog.languageMaps);
        bean.initBanner(groupBean.getGroup());
        bean.initLayoutBanner();
        bannerMap.put("xmas2", bean);

        bean = new NewBannerBean();
        bean.setGroup("bg");
        bean.setOnly("mouth");
        bean.setAd(false);
        bean.setPro(false);
        bean.setFakepro(false);
        bean.setBgCollage(true);
        bean.setNumber(15);
        bean.setBackColor("#000000");
        bean.setColor("#ffffff");
        bean.setEn("Queen's\u00a0kiss");

        bean.setBanner("bg_mouth.webp");
        bean.setSample("bg_img_mouth_online.webp");
        bean.setImgType(".jpg");
        bean.setColumn(4);
        bean.setCover(false);
        bean.initLanguage(PatternCatalog.languageMaps);
        bean.initBanner(groupBean.getGroup());
        bean.initLayoutBanner();
        bannerMap.put("mouth", bean);

        bean = new NewBannerBean();
        bean.setGroup("bg");
        bean.setOnly("toy");
        bean.setAd(false);
        bean.setPro(false);
        bean.setFakepro(false);
        bean.setBgCollage(true);
        bean.setNumber(20);
        bean.setBackColor("#000000");
        bean.setColor("#ffffff");
        bean.setEn("Fairy\u00a0Tales");

        bean.setBanner("bg_toy.webp");
        bean.setSample("bg_img_toy_online.webp");
        bean.setImgType(".jpg");
        bean.setColumn(4);
        bean.setCover(false);
        bean.initLanguage(PatternCatalog.languageMaps);
        bean.initBanner(groupBean.getGroup());
        bean.initLayoutBanner();
        bannerMap.put("toy", bean);

        bean = new NewBannerBean();
        bean.setGroup("bg");
        bean.setOnly("dessert");
        bean.setAd(false);
        bean.setPro(false);
        bean.setFakepro(false);
        bean.setBgCollage(true);
        bean.setNumber(21);
        bean.setBackColor("#000006");
        bean.setColor("#ffffff");
        bean.setEn("Dessert\u00a0Shop");

        bean.setBanner("bg_dessert.webp");
        bean.setSample("bg_img_dessert_online.jpg");
        bean.setImgType(".jpg");
        bean.setColumn(4);
        bean.setCover(false);
        bean.initLanguage(PatternCatalog.languageMaps);
        bean.initBanner(groupBean.getGroup());
        bean.initLayoutBanner();
        bannerMap.put("dessert", bean);

        bean = new NewBannerBean();
        bean.setGroup("bg");
        bean.setOnly("kimo");
        bean.setAd(false);
        bean.setPro(false);
        bean.setFakepro(false);
        bean.setBgCollage(true);
        bean.setNumber(15);
        bean.setBackColor("#000000");
        bean.setColor("#ffffff");
        bean.setEn("Trip\u00a0to\u00a0Japan");

        bean.setBanner("bg_kimo.webp");
        bean.setSample("bg_img_kimo_online.jpg");
        bean.setImgType(".jpg");
        bean.setColumn(4);
        bean.setCover(false);
        bean.initLanguage(PatternCatalog.languageMaps);
        bean.initBanner(groupBean.getGroup());
        bean.initLayoutBanner();
        bannerMap.put("kimo", bean);

        bean = new NewBannerBean();
        bean.setGroup("bg");
        bean.setOnly("makeups");
        bean.setAd(false);
        bean.setPro(false);
        bean.setFakepro(false);
        bean.setBgCollage(true);
        bean.setNumber(16);
        bean.setBackColor("#000000");
        bean.setColor("#ffffff");
        bean.setEn("Girls\u00a0age");

        bean.setBanner("bg_makeups.webp");
        bean.setSample("bg_img_makeups_online.jpg");
        bean.setImgType(".jpg");
        bean.setColumn(4);
        bean.setCover(false);
        bean.initLanguage(PatternCatalog.languageMaps);
        bean.initBanner(groupBean.getGroup());
        bean.initLayoutBanner();
        bannerMap.put("makeups", bean);

        // Crash path: every bgList bean is appended in catalog order, with no remote sorting. The
        // six listed only values are flagged local first, which placeBanner later checks through
        // isLocal.
        if (AppUtils.isCrashed) {
            for (NewBannerBean bannerOnline : PatternCatalog.bgList) {
                if (bannerOnline.getOnly().equals("lovered") || bannerOnline.getOnly().equals("love") || bannerOnline.getOnly().equals("sweet_heart") ||
                        bannerOnline.getOnly().equals("funny_heart") || bannerOnline.getOnly().equals("valentine") || bannerOnline.getOnly().equals("golden")) {
                    bannerOnline.setLocal(true);
                }
                addBanner(context, bannerOnline);
            }
        } else {
            // The setting entry is appended after the local items and before sorting, so in this
            // branch it starts at index 8.
            NewBannerBean newBannerBean = new NewBannerBean();
            newBannerBean.setGroup("bg");
            newBannerBean.setOnly("setting");
            newBannerBean.setBgIcon(R.drawable.classify_newbg_setting);
            addBanner(context,newBannerBean);
            // The default is "", and split then yields a single empty name. That name matches
            // nothing: no "" key is put in bannerMap, and matchesIcon returns false for empty
            // names. So nothing is reordered.
            String bgSort = (String) RemoteConfigStore.get(context, "Sort","Sort_Bg", "");
            DebugLog.log("背景排序 " + bgSort);

            String[] names = bgSort.split(",");
            List<LocalStickerBean> sortList = new ArrayList<>();
            for (int j = 0; j < names.length; j++) {
                // A bannerMap hit takes priority. Only a miss scans bgList, and one name can match
                // several bgList beans, each of which is added in catalog order.
                NewBannerBean mappedBean = bannerMap.get(names[j]);
                if (mappedBean == null) {
                    for (int i = 0; i < PatternCatalog.bgList.size(); i++) {
                        if ((PatternCatalog.bgList.size() > 0) && (matchesIcon(i, names[j]))) {
                            DebugLog.log("icon " + PatternCatalog.bgList.get(i).getOnly());
                            LocalStickerBean localStickerBean = new LocalStickerBean();
                            localStickerBean.setBean(PatternCatalog.bgList.get(i));
                            localStickerBean.setIcon(names[j]);
                            sortList.add(localStickerBean);
                        }
                    }
                } else {
                    LocalStickerBean localStickerBean = new LocalStickerBean();
                    localStickerBean.setBean(mappedBean);
                    localStickerBean.setIcon(names[j]);
                    sortList.add(localStickerBean);
                }
            }
            // Each placement inserts at index 2, so the sort list ends up reversed. Example:
            // "dark,golden" on diy, color, golden, dark gives diy, color, dark, golden after dark,
            // then diy, color, golden, dark after golden.
            for (int i = 0; i < sortList.size(); i++) {
                    placeBanner(context, sortList.get(i).getBean());
            }
            // Picks the first pattern entry after sorting, skipping diy. With no remote sort the
            // list is diy, color, golden, dark, valentine, valentine2, foto, hometime, setting, so
            // this yields index 6 and "foto".
            for (int i = 0; i < bannerItems.size(); i++) {
                NewBannerBean itemBean = ((BgImageRes) bannerItems.get(i)).getBannerBean();
                if (itemBean.getGroup().equals("pattern")) {
                    if (!itemBean.getOnly().equals("diy")) {
                        defaultPatternOnly = ((BgImageRes) bannerItems.get(i)).getBannerBean().getOnly();
                        defaultPatternIndex =i;
                        break;
                    }
                }
            }

        }


    }

    /**
     * Both image and icon use ResType.ASSERT with the same file name. Every caller here passes ""
     * for the name and file name, so the item is identified by its banner bean.
     */
    private static BgImageRes createBannerItem(Context context, String name, String fileName, NewBannerBean newBannerBean) {
        BgImageRes bannerItem = new BgImageRes();
        bannerItem.setContext(context);
        ResType resType = ResType.ASSERT;
        bannerItem.setImageType(resType);
        bannerItem.setIconType(resType);
        bannerItem.setImageFileName(fileName);
        bannerItem.setIconFileName(fileName);
        bannerItem.setName(name);
        bannerItem.setBannerBean(newBannerBean);
        return bannerItem;
    }

    /**
     * Checks whether the bgList bean at index is the one a sort name refers to. For a pattern bean
     * the name must contain "pattern" and equal its only value once "pattern" is stripped. For
     * other beans the name must equal the only value exactly. Empty names never match.
     */
    public static boolean matchesIcon(int index, String name) {
        boolean matches = false;
        NewBannerBean newBannerBean = PatternCatalog.bgList.get(index);
        if (newBannerBean.getGroup().equals("pattern")) {
            DebugLog.log("iconname " + name);
            if (!TextUtils.isEmpty(name)) {
                if (name.contains("pattern")) {
                    // Removes every occurrence, e.g. "hometimepattern" becomes "hometime" and
                    // matches only "hometime". A pattern bean never matches a name without the
                    // suffix.
                    String only = name.replaceAll("pattern", "");
                    DebugLog.log("识别 " + only);
                    if (newBannerBean.getOnly().equals(only)) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                }
            }
        } else {
            if (!TextUtils.isEmpty(name)) {
                if (newBannerBean.getOnly().equals(name)) {
                    matches = true;
                } else {
                    matches = false;
                }
            }
        }
        return matches;
    }

    /**
     * Moves a bean already in bannerItems, or inserts a new one, at index 2. Beans that are not
     * local must pass the StickerManager pro, ad and download checks, or the method returns
     * without changes. Does nothing while bannerItems is null.
     */
    public static void placeBanner(Context context, NewBannerBean newBannerBean) {

        DebugLog.log("bean " + newBannerBean);
        if (bannerItems != null) {
            // existingIndex stays 0 when no entry matches; the existingIndex == 0 branch below then treats the bean as
            // absent and inserts a new item.
            int existingIndex = 0;
            for (int i = 0; i < bannerItems.size(); i++) {
                NewBannerBean bean = ((BgImageRes) bannerItems.get(i)).getBannerBean();
                // An entry matches on both only and group. A local match is taken at once. A
                // non-local match makes the new bean pass the gate checks, then scanning
                // continues, so the last non-local match wins.
                if (bean.getOnly().equals(newBannerBean.getOnly()) && bean.getGroup().equals(newBannerBean.getGroup())) {
                    if (((BgImageRes) bannerItems.get(i)).getBannerBean().isLocal()) {
                        existingIndex = i;
                        break;
                    }
                    if (StickerManager.isProLocked(newBannerBean) || StickerManager.shouldShowAd(newBannerBean) || StickerManager.isNotDownloaded(newBannerBean)) {
                        return;
                    }
                    existingIndex = i;
                }
            }
            //数组没有bannerbean 前面展示
            if (existingIndex == 0) {
                if (newBannerBean.isLocal()) {
                    bannerItems.add(2, createBannerItem(context, "", "", newBannerBean));
                    return;
                }
                if (StickerManager.isProLocked(newBannerBean) || StickerManager.shouldShowAd(newBannerBean) || StickerManager.isNotDownloaded(newBannerBean)) {
                    return;
                }
                bannerItems.add(2, createBannerItem(context, "", "", newBannerBean));
                return;
            } else { //数组有bannerbean 去除原来的位置已经前面展示
                ImageRes item;
                int index = 0;
                // The item is taken out at existingIndex and re-inserted at index 2, which shifts the
                // entries between them down by one.
                item = bannerItems.get(existingIndex);
                // Removes exactly one element, the one at existingIndex. Example: from index 6 it
                // is removed, the entries at 2 to 5 move to 3 to 6, and the item returns at 2.
                Iterator<ImageRes> it = bannerItems.iterator();
                while (it.hasNext()) {
                    it.next();
                    if (index == existingIndex) {
                        it.remove();
                    }
                    index++;
                }
                // If existingIndex was 1, the item moves one step later, to index 2, rather than
                // earlier.
                bannerItems.add(2, item);
            }
        }
    }
}
