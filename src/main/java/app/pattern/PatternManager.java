/*
 * Builds and keeps, in the static patterns list, the ordered pattern groups that the pager views
 * show. getPatterns builds the list on first use. The three local groups diy, foto and hometime
 * come first. Then moveToFront moves or inserts each group named in the remote Sort_Pattern
 * setting at index 2. Every entry is a PatternImageRes wrapping a NewBannerBean, and the views
 * find a group by the bean's getOnly key.
 */
package app.pattern;

import android.content.Context;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.LocalStickerBean;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.PatternImgBean;

import app.image.ImageRes;
import app.image.PatternImageRes;
import app.image.Res;
import util.debug.log.DebugLog;
import app.sticker.StickerManager;
import app.base.activity.PatternCatalog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PatternManager {

    /**
     * Shared by every caller; getPatterns returns this same list object, so changes made here are
     * seen by all views holding it.
     */
    public static List<ImageRes> patterns;


    public static List<ImageRes> getPatterns(Context context){
        if(patterns==null){
            loadPatterns(context);
        }
        return patterns;
    }

    /**
     * Always starts a new list, so a second call replaces the one getPatterns hands out.
     */
    public static void loadPatterns(Context context){

        patterns = new ArrayList<>();

        final NewBannerBean diyBean = new NewBannerBean();
        diyBean.setGroup("pattern");
        diyBean.setOnly("diy");
        diyBean.setOnline(false);
        diyBean.setLocal(true);
        diyBean.setBgIcon(DrawableIds.iconDiy);
        addPattern(context,diyBean);

        final NewBannerBean fotoBean = new NewBannerBean();
        fotoBean.setGroup("pattern");
        fotoBean.setOnly("foto");
        fotoBean.setOnline(false);
        fotoBean.setLocal(true);
        fotoBean.setBgIcon(DrawableIds.iconFoto);
        addPattern(context,fotoBean);

        final NewBannerBean hometimeBean = new NewBannerBean();
        hometimeBean.setGroup("pattern");
        hometimeBean.setOnly("hometime");
        hometimeBean.setOnline(false);
        hometimeBean.setLocal(true);
        hometimeBean.setBgIcon(DrawableIds.iconHometime);
        addPattern(context,hometimeBean);
        // 自定义图案分类排序
        String param = (String) RemoteConfigStore.get(AppUtils.applicationContext,"Sort","Sort_Pattern","");
        DebugLog.log("param "+param);
        // The setting is a comma-separated list of group keys; every catalog entry whose key
        // matches is collected, in setting order.
        String[] group = param.split(",");
        List<LocalStickerBean> list = new ArrayList<>();

        for (int j = 0; j < group.length; j++) {

            for (int i = 0; i < PatternCatalog.patternList.size(); i++) {
                if (PatternCatalog.patternList.get(i).getOnly().equals(group[j])) {
                    LocalStickerBean local = new LocalStickerBean();
                    NewBannerBean bean = PatternCatalog.patternList.get(i);
                    local.setBean(bean);
                    local.setIcon(group[j]);
                    DebugLog.log("图案排序 "+local.getIcon());
                    list.add(local);
                }

            }
        }
        // Each call inserts at index 2, so the last key ends up first. Example: keys a,b give diy,
        // foto, b, a, hometime when both groups are available.
        for (int i = 0; i < list.size(); i++) {
            moveToFront(context,list.get(i).getBean());
        }
    }
    private static void addPattern(Context context,NewBannerBean bean){
        patterns.add(createPattern(context,"","",bean));
    }

    /**
     * Both the image and the icon file names take iconFile, while imgFile becomes the name; the
     * group's pattern list comes from PatternImgBean.initData with the bean's key and image type.
     */
    private static PatternImageRes createPattern(Context context, String imgFile, String iconFile, NewBannerBean bean){
        PatternImageRes patternImageRes = new PatternImageRes();
        patternImageRes.setContext(context);
        patternImageRes.setImageType(Res.ResType.ASSERT);
        patternImageRes.setIconType(Res.ResType.ASSERT);
        patternImageRes.setImageFileName(iconFile);
        patternImageRes.setIconFileName(iconFile);
        patternImageRes.setName(imgFile);
        patternImageRes.setBannerBean(bean);
        patternImageRes.setPatterns(PatternImgBean.initData(bean.getOnly(),bean.getImgType()));
        return patternImageRes;
    }

    /**
     * 将这个贴纸包移动到第三位（在diy，foto之后）
     */
    public static void moveToFront(Context context,NewBannerBean newBean){
        if(patterns==null){
            return;
        }

        // Stays 0 when no entry has the key, which sends the bean down the insert path below; a
        // match that is pro-locked, ad-gated or not downloaded leaves the list unchanged.
        int existingPosition = 0;
        for (int i = 0; i < patterns.size(); i++) {
            if(((PatternImageRes) patterns.get(i)).getBannerBean().getOnly().equals(newBean.getOnly())){
                existingPosition = i;
                if (StickerManager.isProLocked(newBean)) {
                    return;
                }else if(StickerManager.shouldShowAd(newBean)){
                    return;
                }else if(StickerManager.isNotDownloaded(newBean)){
                    return;
                }
            }
        }

        if(existingPosition==0){
            if (StickerManager.isProLocked(newBean)) {
                return;
            }else if(StickerManager.shouldShowAd(newBean)){
                return;
            }else if(StickerManager.isNotDownloaded(newBean)){
                return;
            }else {
                // When called from loadPatterns, index 2 exists because the three local groups are
                // added first.
                patterns.add(2,createPattern(context,"","",newBean));
            }

            return;
        }

        // Moves an existing entry by removing it by position and putting it back at index 2.
        // Example: an entry at 5 goes to 2, and entries 2 to 4 shift to 3 to 5.
        ImageRes item = patterns.get(existingPosition);
        int i = 0;
        Iterator<ImageRes> iterator = patterns.iterator();
        while (iterator.hasNext()){
            iterator.next();
            if(i==existingPosition){
                iterator.remove();
            }
            i++;
        }


        patterns.add(2,item);
    }

}
