/*
 * Builds and caches a shared static list of sticker entries for a picker. loadStickers first adds
 * one built-in brush chosen by app flavor, then the brush stickers except brush_light. It then
 * adds either a settings entry (when isCrashed) or every sticker that is not pro-locked, ad-gated
 * or undownloaded. Finally it reorders the list using the remote config "Sort_Sticker" names,
 * moving each named brush to position 1 with promoteSticker. getStickers builds the list once and
 * returns the same instance afterwards.
 */
package photo.sticker;

import android.content.Context;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.LocalStickerBean;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.ui.res.IconRes;
import app.image.BannerImageRes;
import app.image.ImageRes;
import app.image.Res.ResType;
import app.sticker.StickerManager;
import app.base.activity.PatternCatalog;
import util.debug.log.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StickerCatalog {
    public static List<ImageRes> stickers;

    // Moves a matching sticker to position 1, or inserts it there when it is not listed yet.
    public static boolean promoteSticker(Context context, NewBannerBean newBannerBean) {
        // With no list loaded there is nothing to reorder, and this counts as success.
        if (stickers == null) {
            return true;
        }
        // Index 0 is never moved, so 0 also stands for "no match found".
        int currentPos = 0;
        // If several entries match, the last one wins. A matching bean that is locked, ad-gated or
        // not downloaded stops the move and leaves the list unchanged.
        for (int pos = 0; pos < stickers.size(); pos++) {
            if (((BannerImageRes) stickers.get(pos)).getBannerBean().getOnly().equals(newBannerBean.getOnly())) {
                if (StickerManager.isProLocked(newBannerBean) || StickerManager.shouldShowAd(newBannerBean) || StickerManager.isNotDownloaded(newBannerBean)) {
                    return false;
                }
                currentPos = pos;
            }
        }
        if (currentPos == 0) {
            if (StickerManager.isProLocked(newBannerBean) || StickerManager.shouldShowAd(newBannerBean) || StickerManager.isNotDownloaded(newBannerBean)) {
                return false;
            }
            // add(1, ...) needs at least one element. loadStickers always adds its flavor bean
            // first, so that holds.
            stickers.add(1, createItem(context, "", "", newBannerBean));
            return true;
        }
        ImageRes currentItem = stickers.get(currentPos);
        DebugLog.log("bean " + newBannerBean.getOnly());
        // Removes the entry by index, then reinserts it at 1. Example: [A, B, C, D] promoting D
        // gives [A, B, C], then [A, D, B, C].
        Iterator<ImageRes> it = stickers.iterator();
        int index = 0;
        while (it.hasNext()) {
            it.next();
            if (index == currentPos) {
                it.remove();
            }
            index++;
        }
        stickers.add(1, currentItem);
        return true;
    }

    public static void loadStickers(Context context) {
        // Each call replaces the shared list, so earlier references from getStickers keep the old
        // one.
        stickers = new ArrayList<>();
        int pos;
        if (AppUtils.appFlavor.equals(AppUtils.photoEditorName)) {
            NewBannerBean bean = new NewBannerBean();
            bean.setGroup("brush_sticker");
            bean.setOnly("brush_animalface");
            bean.setLocal(true);
            bean.setNumber(24);
            bean.setImgType(".webp");
            bean.setOnline(false);
            bean.setColumn(3);
            bean.setBgIcon(IconRes.animalFaceIcon);
            addBean(context, bean);
        } else {
            NewBannerBean bean = new NewBannerBean();
            bean.setGroup("brush_sticker");
            bean.setOnly("brush_light");
            bean.setLocal(true);
            bean.setNumber(16);
            bean.setImgType(".png");
            bean.setOnline(false);
            bean.setColumn(3);
            bean.setBgIcon(IconRes.lightIcon);
            addBean(context, bean);
        }
        // The isCrashed path skips the general sticker list and ends with a settings entry.
        if (AppUtils.isCrashed) {
            for (NewBannerBean bannerBean : PatternCatalog.brushStickerList) {
                if (!"brush_light".equals(bannerBean.getOnly())) {
                    addBean(context, bannerBean);
                }
            }
            NewBannerBean settingBean = new NewBannerBean();
            settingBean.setGroup("brush_sticker");
            settingBean.setOnly("setting");
            settingBean.setBgIcon(IconRes.settingIcon);
            addBean(context, settingBean);
        } else {
            for (NewBannerBean bannerBean : PatternCatalog.brushStickerList) {
                if (!"brush_light".equals(bannerBean.getOnly())) {
                    addBean(context, bannerBean);
                }
            }
            for (NewBannerBean bannerBean : PatternCatalog.stickerList) {
                if (!StickerManager.isProLocked(bannerBean) && !StickerManager.shouldShowAd(bannerBean) && !StickerManager.isNotDownloaded(bannerBean)) {
                    addBean(context, bannerBean);
                }
            }
        }
        String stickerSort = (String) RemoteConfigStore.get(AppUtils.applicationContext, "Sort", "Sort_Sticker", "");
        String[] names = stickerSort.split(",");
        List<LocalStickerBean> stickerBeans = new ArrayList<>();
        // Names are promoted in listed order and each goes to position 1, so the last name ends up
        // first. For "a,b", b sits at 1 and a at 2. brush_light is never promoted.
        for (int i = 0; i < names.length; i++) {
            for (int j = 0; j < PatternCatalog.brushStickerList.size(); j++) {
                if (PatternCatalog.brushStickerList.get(j).getOnly().equals(names[i]) && !"brush_light".equals(names[i])) {
                    DebugLog.log("brushbean " + PatternCatalog.brushStickerList.get(j).getOnly());
                    LocalStickerBean localBean = new LocalStickerBean();
                    localBean.setBean(PatternCatalog.brushStickerList.get(j));
                    localBean.setIcon(names[i]);
                    stickerBeans.add(localBean);
                }
            }
        }
        for (pos = 0; pos < stickerBeans.size(); pos++) {
            promoteSticker(context, stickerBeans.get(pos).getBean());
        }
    }

    /**
     * Builds an asset-typed entry whose image and icon both use iconPath. The callers here pass
     * empty name and path, so the banner bean carries the identity.
     */
    private static BannerImageRes createItem(Context context, String name, String iconPath, NewBannerBean newBannerBean) {
        BannerImageRes item = new BannerImageRes();
        item.setContext(context);
        item.setImageType(ResType.ASSERT);
        item.setIconType(ResType.ASSERT);
        item.setImageFileName(iconPath);
        item.setIconFileName(iconPath);
        item.setName(name);
        item.setBannerBean(newBannerBean);
        return item;
    }

    /**
     * Lazily loads on first use. Later calls return the cached list even with a different context.
     */
    public static List<ImageRes> getStickers(Context context) {
        if (stickers == null) {
            loadStickers(context);
        }
        return stickers;
    }

    private static void addBean(Context context, NewBannerBean bean) {
        stickers.add(createItem(context, "", "", bean));
    }
}
