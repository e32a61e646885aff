/*
 * Builds and reorders the shared sticker list shown as banner entries, and answers per-item
 * questions about ads, purchases, pro locks and downloaded files. initStickers fills the static
 * stickers list with four fixed entries, optionally the catalog list, then remote-config entries
 * inserted or moved through placeSticker, and finally an optional setting entry. Ad suppression is
 * kept in SharedPreferences: the disable methods write false and the matching is...AdShown methods
 * read it with a default of true. shouldShowAd, isProLocked and isNotDownloaded combine those
 * flags with purchase and pro checks, and placeSticker uses all three to decide whether an entry
 * may appear.
 */
package app.sticker;

import android.content.Context;
import android.content.SharedPreferences;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.LocalStickerBean;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.ui.res.IconRes;
import app.base.activity.PatternCatalog;
import core.app.base.common.pro.billing.PurchaseChecker;
import core.app.base.common.pro.billing.ProChecker;
import app.shop.FileUtil;
import util.debug.log.DebugLog;
import app.image.BannerImageRes;
import app.image.ImageRes;
import app.image.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StickerManager {
    /**
     * Lazily built by getStickers; every entry is a BannerImageRes, which the index-based methods
     * cast to without checking.
     */
    public static List<ImageRes> stickers;
    /**
     * Holds banner beans kept outside the list, keyed by id; initStickers only puts the easter-egg
     * bean here, and the remote sort order looks ids up in it first.
     */
    public static Map<String, NewBannerBean> banners;

    /**
     * Appends to the end of stickers, so it must run after initStickers has created the list; name
     * and path are left empty.
     */
    private static void addSticker(Context context, NewBannerBean banner) {
        stickers.add(createEntry(context, "", "", banner));
    }

    /**
     * Calls getStickers so the list is built on first use, then leaves out a trailing setting
     * entry; for example seven entries ending in setting give 6.
     */
    public static int getStickerCount(Context context) {
        List list = getStickers(context);
        return ((BannerImageRes) list.get(list.size() - 1)).getBannerBean().getOnly().equals("setting") ? stickers.size() - 1 : stickers.size();
    }

    /**
     * Builds the list only while it is null; a later direct initStickers call replaces both static
     * collections.
     */
    public static List<ImageRes> getStickers(Context context) {
        if (stickers == null) {
            initStickers(context);
        }
        return stickers;
    }

    /**
     * Order matters: the four fixed entries take indices 0 to 3 before any placeSticker call,
     * which inserts at index 4 and so needs at least four entries.
     */
    public static void initStickers(Context context) {
        stickers = new ArrayList<>();
        banners = new HashMap<>();
        NewBannerBean historyStickerBean = new NewBannerBean();
        historyStickerBean.setGroup("sticker");
        historyStickerBean.setOnly("history");
        historyStickerBean.setLocal(true);
        historyStickerBean.setNumber(84);
        historyStickerBean.setOnline(false);
        historyStickerBean.setEn("History Sticker");
        historyStickerBean.initLanguage(PatternCatalog.languageMaps);
        historyStickerBean.setBgIcon(IconRes.historyIcon);
        addSticker(context, historyStickerBean);
        NewBannerBean onlinestickerBean = new NewBannerBean();
        onlinestickerBean.setGroup("sticker");
        onlinestickerBean.setOnly("online");
        onlinestickerBean.setLocal(true);
        onlinestickerBean.setOnline(false);
        onlinestickerBean.setEn("Online Sticker");
        onlinestickerBean.initLanguage(PatternCatalog.languageMaps);
        onlinestickerBean.setBgIcon(IconRes.onlineIcon);
        addSticker(context, onlinestickerBean);
        NewBannerBean diystickerBean = new NewBannerBean();
        diystickerBean.setGroup("sticker");
        diystickerBean.setOnly("diy");
        diystickerBean.setLocal(true);
        diystickerBean.setOnline(false);
        diystickerBean.setEn("Diy Sticker");
        diystickerBean.setBgIcon(IconRes.diyIcon);
        addSticker(context, diystickerBean);
        NewBannerBean fotostickerBean = new NewBannerBean();
        fotostickerBean.setGroup("sticker");
        fotostickerBean.setOnly("foto");
        fotostickerBean.setLocal(true);
        fotostickerBean.setNumber(84);
        fotostickerBean.setOnline(false);
        fotostickerBean.initLanguage(PatternCatalog.languageMaps);
        fotostickerBean.setBgIcon(IconRes.fotoIcon);
        addSticker(context, fotostickerBean);
        // The easter-egg bean is kept only in banners, so it reaches the list only if the remote
        // sort order names easteregg and placeSticker accepts it.
        NewBannerBean easterEggBean = new NewBannerBean();
        easterEggBean.setGroup("sticker");
        easterEggBean.setOnly("easteregg");
        easterEggBean.setAd(false);
        easterEggBean.setPro(false);
        easterEggBean.setFakepro(false);
        easterEggBean.setNumber(12);
        easterEggBean.setBackColor("#000000");
        easterEggBean.setColor("#ffeec2");
        easterEggBean.setEn("Easter\u00a0Egg");
        easterEggBean.setBanner("easteregg.webp");
        easterEggBean.setSample("img_easteregg_online.jpg");
        easterEggBean.setImgType(".png");
        easterEggBean.setColumn(3);
        easterEggBean.initLanguage(PatternCatalog.languageMaps);
        // Reuses the foto bean's group, which is sticker.
        easterEggBean.initBanner(fotostickerBean.getGroup());
        easterEggBean.initLayoutBanner();
        banners.put("easteregg", easterEggBean);
        // For this flavor the whole catalog list is appended after the fixed entries, so later
        // placeSticker calls for those ids move existing entries rather than insert new ones.
        if (AppUtils.appFlavor.equals(AppUtils.squareQuickName)) {
            for (NewBannerBean sb : PatternCatalog.stickerList) {
                addSticker(context, sb);
            }
        }
        // Reads a comma-separated id list from remote config, with an empty string as the default.
        String param = (String) RemoteConfigStore.get(AppUtils.applicationContext, "Sort", "Sort_Sticker", "");
        DebugLog.log("param " + param);
        String[] ids = param.split(",");
        List<LocalStickerBean> sortList = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            NewBannerBean stickerBanner = banners.get(ids[i]);
            // Ids missing from banners are matched against the catalog by id; every matching
            // catalog entry is added, and an id with no match is dropped.
            if (stickerBanner == null) {
                for (int j = 0; j < PatternCatalog.stickerList.size(); j++) {
                    if (PatternCatalog.stickerList.get(j).getOnly().equals(ids[i])) {
                        LocalStickerBean sticker = new LocalStickerBean();
                        sticker.setBean(PatternCatalog.stickerList.get(j));
                        sticker.setIcon(ids[i]);
                        sortList.add(sticker);
                    }
                }
            } else {
                LocalStickerBean listedSticker = new LocalStickerBean();
                listedSticker.setBean(stickerBanner);
                listedSticker.setIcon(ids[i]);
                sortList.add(listedSticker);
            }
        }
        // Each accepted entry goes to index 4 and pushes earlier ones back, so placed entries end
        // up in reverse of the config order: ids a,b give history, online, diy, foto, b, a.
        for (int i = 0; i < sortList.size(); i++) {
            placeSticker(context, sortList.get(i).getBean());
        }
        // The setting entry is added only outside that flavor and only when more than six entries
        // exist, and since it is appended last, getStickerCount and isSettingLast can find it at
        // the end.
        if (!AppUtils.appFlavor.equals(AppUtils.squareQuickName) && stickers.size() > 6) {
            DebugLog.log("\u8bbe\u7f6e ");
            NewBannerBean settingBean = new NewBannerBean();
            settingBean.setGroup("sticker");
            settingBean.setOnly("setting");
            settingBean.setBgIcon(IconRes.settingIcon);
            addSticker(context, settingBean);
        }
    }

    /**
     * Wraps a bean in a BannerImageRes that loads both image and icon from assets using the same
     * path.
     */
    private static BannerImageRes createEntry(Context context, String name, String imagePath, NewBannerBean banner) {
        BannerImageRes bannerImageRes = new BannerImageRes();
        bannerImageRes.setContext(context);
        bannerImageRes.setImageType(Res.ResType.ASSERT);
        bannerImageRes.setIconType(Res.ResType.ASSERT);
        bannerImageRes.setImageFileName(imagePath);
        bannerImageRes.setIconFileName(imagePath);
        bannerImageRes.setName(name);
        bannerImageRes.setBannerBean(banner);
        return bannerImageRes;
    }

    /**
     * Looks up the purchase state by the bean's buy key.
     */
    public static boolean isBought(NewBannerBean layout) {
        return PurchaseChecker.isPurchased(layout.getBuyKey());
    }

    /**
     * Unlike getStickerCount this reads the field directly, so initStickers must already have run.
     */
    public static boolean isSettingLast() {
        List list = stickers;
        return ((BannerImageRes) list.get(list.size() - 1)).getBannerBean().getOnly().equals("setting");
    }

    /**
     * brush_sticker shares the sticker ad store; groups other than sticker, brush_sticker, bg and
     * pattern are left unchanged.
     */
    public static void disableAd(NewBannerBean layout) {
        if (layout.getGroup().equals("sticker") || layout.getGroup().equals("brush_sticker")) {
            disableStickerAd(layout);
        } else if (layout.getGroup().equals("bg")) {
            disableBgAd(layout);
        } else if (layout.getGroup().equals("pattern")) {
            disablePatternAd(layout);
        }
    }

    /**
     * Writes false for the item's id in the bgadshow store; commit writes synchronously, so
     * isBgAdShown sees the change at once.
     */
    public static void disableBgAd(NewBannerBean layout) {
        SharedPreferences.Editor sh = AppUtils.applicationContext.getSharedPreferences("bgadshow", 0).edit();
        sh.putBoolean(layout.getOnly(), false);
        sh.commit();
    }

    public static void disablePatternAd(NewBannerBean layout) {
        SharedPreferences.Editor sh = AppUtils.applicationContext.getSharedPreferences("patternadshow", 0).edit();
        sh.putBoolean(layout.getOnly(), false);
        sh.commit();
    }

    /**
     * Uses the upper-cased id as both preferences file name and key, matching what shouldShowAd
     * passes to isStickerAdShown.
     */
    public static void disableStickerAd(NewBannerBean layout) {
        SharedPreferences.Editor sh = AppUtils.applicationContext.getSharedPreferences(layout.getOnly().toUpperCase(), 0).edit();
        sh.putBoolean(layout.getOnly().toUpperCase(), false);
        sh.commit();
    }

    /**
     * An ad is due only when the bean is ad-marked, its stored flag has not been turned off, it is
     * not bought, AppUtils.isAdShown is false and the user is not pro; other groups return false.
     * For example an ad-marked sticker whose flag was disabled returns false.
     */
    public static boolean shouldShowAd(NewBannerBean layout) {
        if (layout.getGroup().equals("sticker")) {
            return (!layout.isAd() || !isStickerAdShown(layout.getOnly().toUpperCase()) || isBought(layout) || AppUtils.isAdShown || ProChecker.isProUser(AppUtils.applicationContext)) ? false : true;
        } else if (layout.getGroup().equals("bg")) {
            return (!layout.isAd() || !isBgAdShown(layout) || isBought(layout) || AppUtils.isAdShown || ProChecker.isProUser(AppUtils.applicationContext)) ? false : true;
        } else if (layout.getGroup().equals("pattern")) {
            return (!layout.isAd() || !isPatternAdShown(layout) || isBought(layout) || AppUtils.isAdShown || ProChecker.isProUser(AppUtils.applicationContext)) ? false : true;
        } else if (layout.getGroup().equals("brush_sticker")) {
            return (!layout.isAd() || !isStickerAdShown(layout.getOnly().toUpperCase()) || isBought(layout) || AppUtils.isAdShown || ProChecker.isProUser(AppUtils.applicationContext)) ? false : true;
        } else {
            return false;
        }
    }

    /**
     * Defaults to true when no value was stored for the id, so ads stay on until disableBgAd runs.
     */
    public static boolean isBgAdShown(NewBannerBean layout) {
        return AppUtils.applicationContext.getSharedPreferences("bgadshow", 0).getBoolean(layout.getOnly(), true);
    }

    /**
     * Checks for the item's first image file, built from id, number and image type; for the
     * easter-egg bean, number 12 and type .png give easteregg/12.png under /.stickers/. Fonts are
     * checked by id alone, and other groups count as downloaded.
     */
    public static boolean isNotDownloaded(NewBannerBean layout) {
        if (layout.getGroup().equals("sticker") || layout.getGroup().equals("brush_sticker")) {
            return !FileUtil.exists("/.stickers/", layout.getOnly() + File.separator + layout.getNumber() + layout.getImgType());
        } else if (layout.getGroup().equals("bg")) {
            return !FileUtil.exists("/.newbackgroud/", layout.getOnly() + File.separator + layout.getNumber() + layout.getImgType());
        } else if (layout.getGroup().equals("pattern")) {
            return !FileUtil.exists("/.pattern/", layout.getOnly() + File.separator + layout.getNumber() + layout.getImgType());
        } else if (layout.getGroup().equals("font")) {
            return !FileUtil.exists("/.font/", layout.getOnly());
        } else {
            return false;
        }
    }

    /**
     * Frame number 3 is checked as 3/1.png under /.framer/.
     */
    public static boolean isFramerNotDownloaded(int number) {
        return !FileUtil.exists("/.framer/", number + File.separator + "1.png");
    }

    public static boolean isPatternAdShown(NewBannerBean layout) {
        return AppUtils.applicationContext.getSharedPreferences("patternadshow", 0).getBoolean(layout.getOnly(), true);
    }

    /**
     * True only for pro beans that are neither bought nor covered by a pro account.
     */
    public static boolean isProLocked(NewBannerBean layout) {
        return layout.isPro() && !isBought(layout) && !ProChecker.isProUser(AppUtils.applicationContext);
    }

    /**
     * Takes the already upper-cased id that serves as both preferences file and key; an unset
     * value means true.
     */
    public static boolean isStickerAdShown(String sticker) {
        return AppUtils.applicationContext.getSharedPreferences(sticker, 0).getBoolean(sticker, true);
    }

    // Inserts the sticker at position 4, or moves an existing entry there, unless it is locked or not downloaded
    public static void placeSticker(Context context, NewBannerBean layout) {
        // Before initStickers the list is null and the call changes nothing.
        if (stickers != null) {
            // Zero stands for no match; the loop keeps the last matching index, and a match found
            // only at index 0 leaves the value at zero and is handled like no match.
            int existingIndex = 0;
            for (int i = 0; i < stickers.size(); i++) {
                if (((BannerImageRes) stickers.get(i)).getBannerBean().getOnly().equals(layout.getOnly())) {
                    // A matching entry whose bean is locked, ad-gated or missing its files leaves
                    // the list untouched.
                    if (isProLocked(layout) || shouldShowAd(layout) || isNotDownloaded(layout)) {
                        DebugLog.log("Icon " + layout.getOnly());
                        return;
                    }
                    existingIndex = i;
                }
            }
            if (existingIndex == 0) {
                if (isProLocked(layout) || shouldShowAd(layout) || isNotDownloaded(layout)) {
                    DebugLog.log("Icon " + layout.getOnly());
                    return;
                }
                // Index 4 is the slot right after the four fixed entries.
                stickers.add(4, createEntry(context, "", "", layout));
            } else if (existingIndex != 0) {
                // Removing by position and re-adding at 4 moves the entry: one at 7 lands at 4
                // while those at 4 to 6 shift to 5 to 7, and one below 4 also ends at 4.
                ImageRes image = stickers.get(existingIndex);
                int index = 0;
                Iterator<ImageRes> it = stickers.iterator();
                while (it.hasNext()) {
                    it.next();
                    if (index == existingIndex) {
                        it.remove();
                    }
                    index++;
                }
                stickers.add(4, image);
            }
        }
    }
}
