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

/**
 * Builds the global group list: diy, foto and hometime first, then remotely sorted groups inserted
 * at index 2.
 */
public class PatternManager {

    /**
     * Null until the first getPatterns or loadPatterns call. loadPatterns replaces it entirely.
     */
    public static List<ImageRes> patterns;


    public static List<ImageRes> getPatterns(Context context){
        if(patterns==null){
            loadPatterns(context);
        }
        return patterns;
    }

    public static void loadPatterns(Context context){

        patterns = new ArrayList<>();

        final NewBannerBean local1Bean = new NewBannerBean();
        local1Bean.setGroup("pattern");
        local1Bean.setOnly("diy");
        local1Bean.setOnline(false);
        local1Bean.setLocal(true);
        local1Bean.setBgIcon(ResProvider.iconDiy);
        addPattern(context,local1Bean);

        final NewBannerBean local2Bean = new NewBannerBean();
        local2Bean.setGroup("pattern");
        local2Bean.setOnly("foto");
        local2Bean.setOnline(false);
        local2Bean.setLocal(true);
        local2Bean.setBgIcon(ResProvider.iconFoto);
        addPattern(context,local2Bean);

        final NewBannerBean local3Bean = new NewBannerBean();
        local3Bean.setGroup("pattern");
        local3Bean.setOnly("hometime");
        local3Bean.setOnline(false);
        local3Bean.setLocal(true);
        local3Bean.setBgIcon(ResProvider.iconHometime);
        addPattern(context,local3Bean);
        // 自定义图案分类排序
        String param = (String) RemoteConfigStore.get(AppUtils.applicationContext,"Sort","Sort_Pattern","");
        DebugLog.log("param "+param);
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
        // Each group goes to index 2 in turn, so the order reverses. "a,b" gives diy, foto, b, a,
        // hometime.
        for (int i = 0; i < list.size(); i++) {
            moveToFront(context,list.get(i).getBean());
        }
    }
    private static void addPattern(Context context,NewBannerBean bean){
        patterns.add(createPattern(context,"","",bean));
    }

    /**
     * imgFile becomes the name, and iconFile is used for both the image and icon file names.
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

        int exitingPosition = 0;
        for (int i = 0; i < patterns.size(); i++) {
            if(((PatternImageRes) patterns.get(i)).getBannerBean().getOnly().equals(newBean.getOnly())){
                exitingPosition = i;
                if (StickerManager.isProLocked(newBean)) {
                    return;
                }else if(StickerManager.shouldShowAd(newBean)){
                    return;
                }else if(StickerManager.isNotDownloaded(newBean)){
                    return;
                }
            }
        }

        // 0 doubles as "not found" because diy always occupies index 0.
        if(exitingPosition==0){
            if (StickerManager.isProLocked(newBean)) {
                return;
            }else if(StickerManager.shouldShowAd(newBean)){
                return;
            }else if(StickerManager.isNotDownloaded(newBean)){
                return;
            }else {
                patterns.add(2,createPattern(context,"","",newBean));
            }

            return;
        }

        // Removes by position and reinserts at index 2.
        ImageRes item = patterns.get(exitingPosition);
        int i = 0;
        Iterator<ImageRes> sticker = patterns.iterator();
        while (sticker.hasNext()){
            sticker.next();
            if(i==exitingPosition){
                sticker.remove();
            }
            i++;
        }


        patterns.add(2,item);
    }

}
