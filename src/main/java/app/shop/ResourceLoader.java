/*
 * Keeps the shop's material catalogs in the shared PatternCatalog lists, filled from downloaded
 * JSON files with bundled asset JSON as the fallback. initJsonCache creates the files/json folder
 * and starts an asynchronous version check. When the server lists a newer version, the check
 * downloads a package, shows and hides progress through EventBus, and records the version. reload
 * clears the catalogs, selects the country's sort configuration, then rebuilds materials. Fonts,
 * frames and themes are built on demand and kept until cleared. loadList picks the JSON source for
 * all of them, and the bean type comes from a numeric jsonType.
 */
package app.shop;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.ConfigVersionBean;
import midatix.github.com.base_libs.bean.LanguageBean;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.NewFrameItemBean;
import midatix.github.com.base_libs.bean.ShopBean;
import midatix.github.com.base_libs.bean.ThemeItemBean;

import app.unzip.ConfigKeys;
import app.unzip.DownloadCallback;
import app.net.HttpFetcher;
import app.base.activity.PatternCatalog;
import util.debug.log.DebugLog;

import com.blankj.utilcode.util.FileUtils;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//刷新本地资源列表
//获取当前服务器版本
//加载出本地资源
public class ResourceLoader {
    /**
     * Set to true when a package download starts in handleItem.
     */
    public static boolean downloading = false;
    public static String pendingUrl = "";
    /**
     * Fallback for the stored version when none has been saved. If nothing is stored, the stored
     * value reads as 10, so a server version of 10 downloads nothing and deletes nothing. A stored
     * version below 10 with no newer server version makes handleItem delete files/json.
     */
    public static int defaultVersion = 10;//默认的服务器版本


    //加入首页列表，最多8个，pattern 不加入
    private static void addToHome(NewBannerBean item) {
        if (item.getGroup().equals("pattern")) {
            return;
        }
        if (PatternCatalog.homeList.size() < 8) {
            PatternCatalog.homeList.add(item);
        }
    }

    public static boolean testMode = false;


    //如果是testMode 处理 type=testCollage 的条目
    //不是testMode 处理 type=collage 的条目
    public static void fetchVersion(final Context context, String url) {
        DebugLog.log("", "" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpFetcher.fetch(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every array entry whose type matches the current mode is handled, so several
                // matching entries each run their own version check and may each start a download.
                // A malformed body or entry ends the loop for the remaining entries.
                try {
                    String info = response.body().string();
                    DebugLog.log("", "" + info);
                    JSONArray array = new JSONArray(info);//转成array
                    for (int i = 0; i < array.length(); i++) {//遍历数组
                        JSONObject jsonObject = array.getJSONObject(i);
                        String type = jsonObject.getString("type");
                        if (testMode) {
                            if ("testCollage".equals(type)) {
                                DebugLog.log("");
                                handleItem(jsonObject);
                            }
                        } else {
                            if ("collage".equals(type)) {
                                DebugLog.log("");
                                handleItem(jsonObject);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //获取远程配置的版本
            private void handleItem(JSONObject jsonObject) throws JSONException {
                // Both fields are required. A missing key throws JSONException, which stops
                // processing in onResponse.
                int version = jsonObject.getInt("version");
                String downName = jsonObject.getString("down_name");
                DebugLog.log("" + version + "" + downName);
                //获取 远程配置的版本
                int remoteVersion = (int) RemoteConfigStore.get(AppUtils.applicationContext, "remote_config", ConfigKeys.versionKey, defaultVersion);
                DebugLog.log("" + version + "" + remoteVersion + "" + defaultVersion);
                //testMode 或服务器上的version 大于本地记录时下载
                if (testMode || version > remoteVersion) {
                    downloading = true;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", "showProgress");
                    //通知显示进度条
                    EventBus.getDefault().post(map);
                    DebugLog.log("");
                    // The new version is written only inside onDownloaded. If the download never
                    // reports completion, the old number stays stored and the next check compares
                    // against it again.
                    Downloader.with(context).setCallback(new DownloadCallback() {
                        @Override
                        public void onDownloaded() {
                            try {
                                DebugLog.log("");
                                DebugLog.log("");
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("type", "hideProgress");
                                EventBus.getDefault().post(map);
                                RemoteConfigStore.put(AppUtils.applicationContext, "remote_config", ConfigKeys.versionKey, version);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start(downName);
                } else {
                    // Only reached when no download runs. Example: stored 8, server 8, so 10 > 8
                    // and the downloaded JSON folder is deleted, leaving loadList to fall back to
                    // assets.
                    if (defaultVersion > remoteVersion) {
                        String path = AppUtils.applicationContext.getFilesDir() + "/json";
                        FileUtils.delete(path);
                    }
                }
            }
        });
    }

    //创建json文件夹并获取远程版本
    public static void initJsonCache(Context context) {
        //创建 json文件夹
        try {
            // The folder is created before the version check so downloaded files have a place to
            // go. A failure here is only printed, and the version check still runs.
            File jsonDir = new File(AppUtils.applicationContext.getFilesDir() + "/json/");
            if (!jsonDir.exists()) {
                jsonDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fetchRemoteVersion(context);
    }

    //获取远程版本号
    private static void fetchRemoteVersion(Context context) {
        // Forces production mode, so only entries of type "collage" are acted on.
        testMode = false;
        fetchVersion(context, BannerLoader.baseUrl + "version/version.json");
    }

    public static void loadFonts() {
        try {
            // Built once: a non-empty font list is returned as is until something clears it.
            if (!(PatternCatalog.fontList.size() == 0)) {
                return;
            }
            // After a crash the path is empty, so the file check in loadList fails and only the
            // bundled asset is parsed.
            String fontPath = AppUtils.isCrashed ? "" : AppUtils.getFilesDirectory().toString() + "/json/font.json";
            List<NewBannerBean> bannerList = (List<NewBannerBean>) (List) loadList(fontPath, "json/shop/font.json", 0);
            DebugLog.log("" + bannerList);

            for (NewBannerBean item : bannerList) {
                List<NewBannerBean> fontItemsBeans = item.getBeans();
                for (int i = 0; i < fontItemsBeans.size(); i++) {
                    fontItemsBeans.get(i).initBanner("font");
                    //用于快速查找是否存在一样的字体
                    PatternCatalog.fancyMaps.put(fontItemsBeans.get(i).getType(), fontItemsBeans.get(i).getType());
                }
                item.initBanner("font");

                // Banners whose country field contains the lowercased default key are inserted at
                // the front. With two matches A then B, the order ends as B, A, ahead of all
                // others.
                if (item.getCountry().contains(AppUtils.defaultKey.toLowerCase())) {
                    PatternCatalog.fontList.add(0, item);
                } else {
                    PatternCatalog.fontList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadFrames() {
        try {
            // Languages are reloaded on every call, even when the frame list is already built and
            // the method returns next.
            loadLanguages();
            if (!(PatternCatalog.frameList.size() == 0)) {
                return;
            }
            String framePath = AppUtils.isCrashed ? "" : AppUtils.getFilesDirectory().toString() + "/json/frame.json";
            List<NewBannerBean> frameList = (List<NewBannerBean>) (List) loadList(framePath, "json/frame.json", 2);
            DebugLog.log("" + frameList.size());
            List<NewBannerBean> bannerLists = new ArrayList<>();
            for (NewBannerBean item : frameList) {
                item.initLayoutBanner();
                List<NewFrameItemBean> frameBeans = item.getFrameBeans();
                for (int i = 0; i < frameBeans.size(); i++) {
                    frameBeans.get(i).initFrameSample();
                }
                bannerLists.add(item);
            }
            // Needs a non-null config bean. Otherwise the exception is caught and only the frames
            // already added stay in the list.
            int sort = PatternCatalog.configVersionBeans.getSort();
            for (int i = 0; i < bannerLists.size(); i++) {
                // The first frame banner always keeps position 0. Promoted banners go to index 1,
                // so later matches land before earlier ones. Example: X, Y and Z both tagged with
                // sort, then W, gives X, Z, Y, W.
                if (i == 0) {
                    PatternCatalog.frameList.add(0, bannerLists.get(i));
                } else {
                    DebugLog.log("" + bannerLists.get(i).getTag() + "" + sort);
                    // A tag counts as new only when it is above 100 and equals the config's sort
                    // value. Tags of 100 or less are never promoted, even when they equal sort.
                    if (bannerLists.get(i).getTag() > 100 && bannerLists.get(i).getTag() == sort) {
                        PatternCatalog.frameList.add(1, bannerLists.get(i));
                    } else {
                        PatternCatalog.frameList.add(bannerLists.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //all_list
    public static void loadMaterials() {
        try {
            loadLanguages();//load language
            // No emptiness guard here, so calling this without reload first appends a second copy
            // of every item to allList and the group lists.
            String filepath = AppUtils.isCrashed ? "" : AppUtils.getFilesDirectory().toString() + "/json/material.json";
            List<NewBannerBean> list = (List<NewBannerBean>) (List) loadList(filepath, "json/material.json", 0);
            DebugLog.log("" + list);
            for (NewBannerBean item : list) {
                item.initBanner(item.getGroup());
                item.initLayoutBanner();
                PatternCatalog.allList.add(item);
            }

            int sort = PatternCatalog.configVersionBeans.getSort();//从 所有列表中获取 tag==sort的元素
            //初始化 all list 加载到各自的 列表中
            int stickerIndex = 0;
            int bgIndex = 0;
            // Routes every allList item by group. Groups other than sticker, brush_sticker, bg and
            // pattern stay only in allList.
            for (int index = 0; index < PatternCatalog.allList.size(); index++) {
                NewBannerBean item = PatternCatalog.allList.get(index);
                //加入到不同的列表
                //加入 新添加的到 顶部位置
                if (item.getGroup().equals("sticker")) {

                    //新添加到顶部
                    if (item.getTag() > 100 && item.getTag() == sort) {
                        PatternCatalog.stickerList.add(stickerIndex, item);
                        addToHome(item);
                        stickerIndex++;
                    } else {
                        PatternCatalog.stickerList.add(item);
                    }
                } else if (item.getGroup().equals("brush_sticker")) {
                    //新添加到顶部 第二个位置
                    if (item.getTag() > 100 && item.getTag() == sort) {
                        // Promoted brush stickers go to the second slot, or to slot 0 while the
                        // list is empty. They are never added to the home list.
                        PatternCatalog.brushStickerList.add(Math.min(1, PatternCatalog.brushStickerList.size()), item);
                    } else {
                        PatternCatalog.brushStickerList.add(item);
                    }
                } else if (item.getGroup().equals("bg") || item.getGroup().equals("pattern")) {
                    //新添加到顶部
                    if (item.getTag() > 100 && item.getTag() == sort) {
                        // bg and pattern items share one list and one promotion index. Pattern
                        // items are also kept in patternList, and addToHome skips them.
                        PatternCatalog.bgList.add(bgIndex, item);
                        addToHome(item);
                        bgIndex++;
                    } else {
                        PatternCatalog.bgList.add(item);
                    }
                    if (item.getGroup().equals("pattern")) {
                        PatternCatalog.patternList.add(item);
                    }
                }
            }
            //home
            if (PatternCatalog.homeList.size() == 0) {
                for (int index = 0; index < PatternCatalog.allList.size(); index++) {
                    if (PatternCatalog.homeList.size() >= 8) {
                        // Returning here ends the whole method, so the log below runs only when
                        // fewer than 8 home items were found.
                        return;
                    }
                    NewBannerBean item = PatternCatalog.allList.get(index);
                    //首页列表为空时按顺序补充 sticker 和背景
                    if (item.getGroup().equals("sticker")) {
                        addToHome(item);
                    } else if (item.getGroup().equals("bg") || item.getGroup().equals("pattern")) {
                        addToHome(item);
                    }
                }
            }
            DebugLog.log("" + PatternCatalog.homeList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadLanguages() {
        String jsonPath = AppUtils.isCrashed ? "" : AppUtils.getFilesDirectory().toString() + "/json/language.json";
        // Parsed as LanguageBean (jsonType 1). This call sits outside the try, so an exception
        // from loadList reaches the caller.
        List<ShopBean> list = loadList(jsonPath, "json/language.json", 1);
        try {
            // A fresh map replaces the old one on each call. With duplicate keys, the later entry
            // wins.
            PatternCatalog.languageMaps = new HashMap<>();
            for (ShopBean item : list) {
                PatternCatalog.languageMaps.put(((LanguageBean) item).getKey(), (LanguageBean) item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清空本地资源集合
    //重新加载版本配置和素材
    public static synchronized void reload() {
        PatternCatalog.allList.clear();
        PatternCatalog.homeList.clear();
        PatternCatalog.languageMaps.clear();
        PatternCatalog.stickerList.clear();
        PatternCatalog.bgList.clear();
        PatternCatalog.patternList.clear();
        PatternCatalog.fontList.clear();
        PatternCatalog.frameList.clear();
        PatternCatalog.brushStickerList.clear();
        DebugLog.log("");
        // Must run before loadMaterials, which reads the selected config's sort value to decide
        // which items are new.
        loadConfigVersion();
        loadMaterials();
    }

    //设置 版本号
    private static void loadConfigVersion() {
        try {
            // Does nothing until some config bean has already been set, and keeps that bean when
            // no entry matches below.
            if (PatternCatalog.configVersionBeans == null) {
                return;
            }
            List<ConfigVersionBean> configVersionBeans = new ArrayList<>();
            List<ShopBean> configVersionList = loadList(AppUtils.isCrashed ? "" : AppUtils.getFilesDirectory().toString() + "/json/sort.json", "json/sort.json", 4);
            DebugLog.log("" + configVersionList);
            for (ShopBean item : configVersionList) {
                configVersionBeans.add((ConfigVersionBean) item);
            }
            DebugLog.log("" + AppUtils.defaultKey);
            for (int i = 0; i < configVersionBeans.size(); i++) {
                // Substring match on the lowercased country codes: a default key "us" matches an
                // entry listing "us,ca". The first matching entry wins, and its single-sticker
                // value is stored.
                if (configVersionBeans.get(i).getCountriesCode().toLowerCase().contains(AppUtils.defaultKey.toLowerCase())) {//选取出 版本
                    PatternCatalog.configVersionBeans = configVersionBeans.get(i);

                    String singleSticker = configVersionBeans.get(i).getSingleSticker();
                    RemoteConfigStore.put(AppUtils.applicationContext, "sticker_online_only", "refresh_local_item", singleSticker);
                    return;
                }
            }
            //没有匹配的国家时使用 all
            for (int i = 0; i < configVersionBeans.size(); i++) {
                // Used only when no country entry matched. If there is no "all" entry either, the
                // previous bean stays selected.
                if (configVersionBeans.get(i).getCountriesCode().toLowerCase(Locale.ROOT).equals("all")) {//选取出 版本
                    PatternCatalog.configVersionBeans = configVersionBeans.get(i);
                    String singleSticker = configVersionBeans.get(i).getSingleSticker();
                    RemoteConfigStore.put(AppUtils.applicationContext, "sticker_online_only", "refresh_local_item", singleSticker);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<ThemeItemBean> loadThemes() {
        try {
            // Themes are cached after the first successful build and returned as is. This method
            // does not clear them.
            if (PatternCatalog.themeList.size() > 0) {
                return PatternCatalog.themeList;
            }
            int sort = PatternCatalog.configVersionBeans.getSort();
            // Unlike the other loaders, this path ignores the crash flag, so a downloaded theme
            // file is always preferred when present.
            List<ShopBean> maintainList = loadList(AppUtils.getFilesDirectory().toString() + "/json/theme.json", "json/theme.json", 3);
            DebugLog.log("" + maintainList);

            for (int j = 0; j < maintainList.size(); j++) {//新添加的放到顶部
                ThemeItemBean item = (ThemeItemBean) maintainList.get(j);
                // Same new-item rule as frames, but promoted themes go to index 0, so later
                // matches come first.
                if (item.getTag() > 100 && item.getTag() == sort) {
                    PatternCatalog.themeList.add(0, item);
                } else {
                    PatternCatalog.themeList.add(item);
                }
            }
            return PatternCatalog.themeList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle a null list.
        return null;
    }

    //优先使用下载的json，为空或解析失败时使用assets中的json
    public static List<ShopBean> loadList(String jsonPath, String assetsPath, int jsonType) {
        DebugLog.log("online " + "");

        //获取指定 目录下的 字符串 然后解析成 bean对象
        String onlineJson = "";
        String assetsJson;
        File file = new File(jsonPath);
        // The asset is read in both branches so it is ready as the fallback. An empty path never
        // exists, so only the asset is used.
        if (file.exists()) {
            onlineJson = readFile(jsonPath);
            assetsJson = readAsset(assetsPath);
        } else {
            assetsJson = readAsset(assetsPath);
        }

        if (jsonType == 0) {
            try {
                // A non-empty downloaded file is preferred. If parsing it throws, the catch parses
                // the asset instead. An exception from that second parse reaches the caller.
                if (!TextUtils.isEmpty(onlineJson)) {
                    DebugLog.log("");
                    return (List<ShopBean>) AppUtils.parseJson(onlineJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                } else {
                    DebugLog.log("");
                    return (List<ShopBean>) AppUtils.parseJson(assetsJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                DebugLog.log("");
                e.printStackTrace();
                return (List<ShopBean>) AppUtils.parseJson(assetsJson, new TypeToken<List<NewBannerBean>>() {
                }.getType());
            }

        } else if (jsonType == 1) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    return (List<ShopBean>) AppUtils.parseJson(onlineJson, new TypeToken<List<LanguageBean>>() {
                    }.getType());
                } else {
                    return (List<ShopBean>) AppUtils.parseJson(assetsJson, new TypeToken<List<LanguageBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                return (List<ShopBean>) AppUtils.parseJson(assetsJson, new TypeToken<List<LanguageBean>>() {
                }.getType());
            }

        } else if (jsonType == 2) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    return (List<ShopBean>) AppUtils.parseJson(onlineJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                } else {
                    return (List<ShopBean>) AppUtils.parseJson(assetsJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                DebugLog.log("");
                return (List<ShopBean>) AppUtils.parseJson(assetsJson, new TypeToken<List<NewBannerBean>>() {
                }.getType());
            }

        } else if (jsonType == 3) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    return (List<ShopBean>) AppUtils.parseJson(onlineJson, new TypeToken<List<ThemeItemBean>>() {
                    }.getType());
                } else {
                    return (List<ShopBean>) AppUtils.parseJson(assetsJson, new TypeToken<List<ThemeItemBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                DebugLog.log("");

                return (List<ShopBean>) AppUtils.parseJson(assetsJson, new TypeToken<List<ThemeItemBean>>() {
                }.getType());
            }

        } else {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    return (List<ShopBean>) AppUtils.parseJson(onlineJson, new TypeToken<List<ConfigVersionBean>>() {
                    }.getType());
                } else {
                    return (List<ShopBean>) AppUtils.parseJson(assetsJson, new TypeToken<List<ConfigVersionBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                DebugLog.log("");
                return (List<ShopBean>) AppUtils.parseJson(assetsJson, new TypeToken<List<ConfigVersionBean>>() {
                }.getType());
            }

        }
    }


    public static String readAsset(String assetsPath) {
        // Lines are joined with no separator. For JSON this only drops whitespace between tokens.
        // A missing asset yields an empty string.
        StringBuilder result = new StringBuilder();
        try {
            AssetManager assetManager = AppUtils.applicationContext.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    assetManager.open(assetsPath), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static String readFile(String path) {
        StringBuffer buffer = new StringBuffer();
        try {
            FileInputStream inputStream = new FileInputStream(path);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader buffReader = new BufferedReader(inputStreamReader);
            // Reads one character at a time until -1. On an IOException the characters read so far
            // are returned, and a missing file gives an empty string.
            int ch = 0;
            while ((ch = buffReader.read()) > -1) {
                buffer.append((char) ch);
            }
            buffReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

}
