/*
 * Turns a pattern pack into a list of sticker resources, choosing how to build each sticker from
 * the pack banner's only value. A diy pack scans sticker files on storage into a separate list.
 * Foto and hometime packs build asset stickers from a path pattern. Every other pack resolves the
 * same pattern through BannerLoader and marks the stickers downloaded. getItem and getCount read
 * the pack list, while getDiyCount and getDiySticker read the scanned list, which exists only
 * after loadDiyStickers has run.
 */
package app.pattern;

import android.content.Context;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.PatternImgBean;
import midatix.github.com.base_libs.sticker.StickerRes;

import app.image.PatternImageRes;
import app.image.Res;
import app.image.ResProvider;
import app.shop.BannerLoader;
import app.shop.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerAdapter implements ResProvider {
    private List<StickerRes> stickers;
    private List<StickerRes> diyStickers;
    private Context context;

    public StickerAdapter(Context context, PatternImageRes res) {
        this.context = context;
        // With no resource the sticker list stays null, so getCount reports 0.
        if (res == null) return;
        stickers = new ArrayList<>();
        // A diy pack leaves stickers empty; its entries go into diyStickers instead.
        if (res.getBannerBean().getOnly().equals("diy")) {
            loadDiyStickers();
        } else if (res.getBannerBean().getOnly().equals("foto")) {
            List<PatternImgBean> patternImgBeans = res.getPatterns();
            if (patternImgBeans != null) {
                for (int i = 0; i < patternImgBeans.size(); i++) {
                    String path = patternImgBeans.get(i).getIcon();
                    String color = patternImgBeans.get(i).getColor();
                    // For icon "pack", image type ".png" and i = 0 this gives "pack/1.png", used
                    // as both name and icon file name; numbering is 1-based.
                    String displayPath = path + "/" + (i + 1) + patternImgBeans.get(i).getImageType();
                    stickers.add(createSticker(context, displayPath, displayPath, color, Res.ResType.ASSERT));
                }
            }
        } else if (res.getBannerBean().getOnly().equals("hometime")) {
            List<PatternImgBean> patternImgBeans = res.getPatterns();
            if (patternImgBeans != null) {
                for (int i = 0; i < patternImgBeans.size(); i++) {
                    String path = patternImgBeans.get(i).getIcon();
                    String color = patternImgBeans.get(i).getColor();
                    String displayPath = path + "/" + (i + 1) + patternImgBeans.get(i).getImageType();
                    stickers.add(createSticker(context, displayPath, displayPath, color, Res.ResType.ASSERT));
                }
            }
        } else if (res.getBannerBean().getOnly().equals("golden") || res.getBannerBean().getOnly().equals("love")) {
            List<PatternImgBean> patternImgBeans = res.getPatterns();
            if (patternImgBeans != null) {
                for (int i = 0; i < patternImgBeans.size(); i++) {
                    String path = patternImgBeans.get(i).getIcon();
                    String color = patternImgBeans.get(i).getColor();
                    // Each sticker path is the downloaded pack's file icon + "/" + (i + 1) + type.
                    String patternPath = BannerLoader.getPatternPath(path + "/" + (i + 1) + patternImgBeans.get(i).getImageType());
                    stickers.add(createAssetSticker(context, patternPath, patternPath, color, Res.ResType.ASSERT));
                }
            }
        } else {
            List<PatternImgBean> patternImgBeans = res.getPatterns();
            if (patternImgBeans != null) {
                for (int i = 0; i < patternImgBeans.size(); i++) {
                    String path = patternImgBeans.get(i).getIcon();
                    String color = patternImgBeans.get(i).getColor();
                    String patternPath = BannerLoader.getPatternPath(path + "/" + (i + 1) + patternImgBeans.get(i).getImageType());
                    stickers.add(createAssetSticker(context, patternPath, patternPath, color, Res.ResType.ASSERT));
                }
            }
        }
    }

    // Recursively collects sticker files below the given directory; an empty or missing file is
    // skipped (and deleted).
    private void collectDiyFiles(File file, List<StickerRes> resultList) {
        // A null listing from listFiles, as on an I/O error, ends this branch without sorting.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) return;
            for (int i = 0; i < files.length; i++) {
                collectDiyFiles(files[i], resultList);
            }
        } else {
            if (file == null || file.length() == 0) {
                file.delete();
                return;
            }
            String path = file.getAbsolutePath();
            // The name is diy_ plus the part after the last slash, so /a/b/star.png gives
            // diy_star.png.
            String name = "diy_" + path.substring(path.lastIndexOf("/") + 1);
            StickerRes sticker = new StickerRes();
            sticker.setContext(context);
            sticker.setName(name);
            sticker.setIconFileName(path);
            sticker.setImage(path);
            // Both icon and image load from the file's absolute path as CACHE resources.
            sticker.setIconType(Res.ResType.CACHE);
            sticker.setImageType(Res.ResType.CACHE);
            resultList.add(sticker);
        }
        // Sorting runs after every call, for files and directories alike, so the list is ordered
        // by StickerRes's own comparison when the outermost call returns.
        Collections.sort(resultList, new Comparator<StickerRes>() {
            @Override
            public int compare(StickerRes first, StickerRes second) {
                return first.compareTo(second);
            }
        });
    }

    private StickerRes createSticker(Context context, String name, String path, String image, Res.ResType resType) {
        StickerRes sticker = new StickerRes();
        sticker.setContext(context);
        sticker.setName(name);
        sticker.setIconType(resType);
        sticker.setIconFileName(path);
        sticker.setImage(image);
        sticker.setImageType(resType);
        return sticker;
    }

    /**
     * Same as createSticker except the sticker is flagged as downloaded.
     */
    private StickerRes createAssetSticker(Context context, String name, String path, String image, Res.ResType resType) {
        StickerRes sticker = new StickerRes();
        sticker.setContext(context);
        sticker.setName(name);
        sticker.setIconType(resType);
        sticker.setIconFileName(path);
        sticker.setImage(image);
        sticker.setImageType(resType);
        sticker.setDownloaded(true);
        return sticker;
    }

    @Override
    public Res getItem(int position) { return stickers.get(position); }

    public int getDiyCount() { return diyStickers.size(); }

    /**
     * Positions are 1-based: position 1 returns the first scanned sticker.
     */
    public StickerRes getDiySticker(int position) { return diyStickers.get(position - 1); }

    // External stickers come first, followed by the internal ones.
    public void loadDiyStickers() {
        diyStickers = new ArrayList<>();
        String folderName = FileUtil.folderName(context.getPackageName());
        // The internal folder is the storage root plus the package-derived folder name and the
        // small-sticker folder.
        String internalPath = FileUtil.getStorageDir("").getAbsolutePath() + "/" + folderName + AppUtils.smallStickerFolder;
        collectDiyFiles(new File(internalPath), diyStickers);
        // Each scan is sorted and then reversed, so both groups run in descending order of
        // StickerRes's comparison.
        Collections.reverse(diyStickers);
        File extDir = FileUtil.getStorageDir(AppUtils.smallStickerFolder);
        List<StickerRes> extStickers = new ArrayList<>();
        collectDiyFiles(extDir, extStickers);
        Collections.reverse(extStickers);
        // Copying the merged list back keeps diyStickers as the same list object that getDiyCount
        // and getDiySticker read.
        extStickers.addAll(diyStickers);
        diyStickers.clear();
        diyStickers.addAll(extStickers);
    }

    @Override
    public int getCount() {
        return stickers == null ? 0 : stickers.size();
    }
}
