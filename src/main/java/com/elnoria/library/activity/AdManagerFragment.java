/*
 * Supplies ad views and interstitial ads to activities that extend this class. Native or banner ad
 * views for the Home, Share and Edit placements are cached in static fields, so every instance
 * shares them until a destroy method clears them. loadNativeAd is the entry point: it moves a
 * cached view into the caller's layout, or else an init method builds a config map and creates a
 * NativeAdLoader whose onLoaded caches the view and calls loadNativeAd again to attach it.
 * Interstitials are prepared with initInsertAd, kept in static fields once loaded, and displayed
 * by showInsertAd.
 */
package com.elnoria.library.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import core.ads.base.AdConfig;
import core.ads.base.Dimens;
import core.ads.base.format.interstitial.InsertAd;
import core.ads.base.format.nativead.AdTypes;
import core.ads.base.listener.InsertAdListener;
import core.ads.base.listener.NativeAdCallback;
import core.ads.base.loader.NativeAdLoader;
import core.ads.ui.common.AdCommon;
import util.debug.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class AdManagerFragment extends FragmentActivity {
    /**
     * These flags choose ad unit keys: isonepic and isCollage are read by getKeyManager, and
     * isCollage, isdiy and isonepic by initSaveAndBackAd.
     */
    public boolean isCollage = false;
    public boolean isdiy = false;
    public boolean isonepic = false;
    public boolean islongpic = false;
    /**
     * Overwritten by every loadNativeAd call, so only the most recent caller receives loaded or
     * loadError.
     */
    private AdLoadListener adListener;

    // key types for getKeyManager
    private final int EditNativeBanner = 0;
    private final int EditBanner = 1;
    // load failures in a row per placement; loading stops after the third
    private static int loadEditError;
    /**
     * Static, so a view loaded for one activity instance is reused by the next until destoryEditAd
     * sets it back to null.
     */
    private static View EditBannerView;
    /**
     * Kept so that destoryEditAd can release the loader.
     */
    private static NativeAdLoader bannerNativeUtil;

    private static int loadShareError;
    private static View ShareNativeView;
    /**
     * An instance field, unlike the cached view, so only the instance that started the Share load
     * can release this loader in destoryShareAd.
     */
    private NativeAdLoader shareNativeUtil;

    private static int loadHomeError;
    private static View HomeNativeView;
    private NativeAdLoader homeNativeUtil;


    /**
     * insertAd is set only once an interstitial has loaded, while preloadinsertAd is set as soon
     * as one is created; initInsertAd starts no new load while either is non-null.
     */
    private static InsertAd insertAd;
    private static InsertAd preloadinsertAd;

    /**
     * When true, a Gift-scene interstitial that finishes loading is stored for showInsertAd
     * instead of being shown at once. This is separate from the closeGift() method, which clears
     * the instance field gift.
     */
    public static boolean closeGift = false;
    /**
     * Set to true when an interstitial is stored as ready and back to false when it closes;
     * showInsertAd requires it.
     */
    public static boolean AdLoaded = false;
    public static boolean AdReLoad = false;
    public static final int Ad_Result = 1111;
    public static final int Ad_Request = 1112;

    /**
     * Replaced by each initInsertGift call, independent of insertAd and preloadinsertAd.
     */
    private static InsertAd giftInsert;
    /**
     * True from initInsertGift until closeGift(); if the gift ad is closed before it loads, it is
     * not shown.
     */
    private boolean gift = false;

    public AdManagerFragment() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setAdListener(AdLoadListener adListener) {
        this.adListener = adListener;
    }

    /**
     * After three failures in a row the Home placement stops loading entirely, and only a success
     * resets the count. For example, fail, fail, success leaves the count at 0, but fail, fail,
     * fail blocks every later call.
     */
    private void initHomeNativeAd(final AdCommon.AdPlacement placement, Context context, RelativeLayout layout, AdLoadListener listener) {
        try {
            if (loadHomeError == 3) {
                return;
            }
            if (HomeNativeView != null) {
                loadNativeAd(placement, layout, listener);
                return;
            }

            // The loader reads native and adaptive unit keys, the native layout type and the
            // adaptive size in pixels from this map.
            Map<String, Object> map = new HashMap<>();
            map.put("GoogleNative", AdConfig.instance().get("NativeHome"));
            map.put("GoogleNative_TYPE", AdTypes.NativeType.Home);
            map.put("GoogleAdaptive", AdConfig.instance().get("AdaptiveHome"));
            map.put("GoogleAdaptive_WH", getWH(320, 150));

            // Kept in homeNativeUtil so destoryHomeAd can release it.
            homeNativeUtil = new NativeAdLoader(context, map, new NativeAdCallback() {
                @Override
                public void onFailed(int error) {
                    // Clears the cache so the next loadNativeAd call tries again, until the count
                    // reaches three.
                    loadHomeError += 1;
                    HomeNativeView = null;
                    if (listener != null) {
                        listener.loadError();
                    }
                }

                @Override
                public void onMessage(String msg) {
                    super.onMessage(msg);
                }

                @Override
                public void onLoaded(View view) {
                    // Caching the view before calling loadNativeAd lets that call find it and
                    // attach it to the layout.
                    loadHomeError = 0;
                    HomeNativeView = view;
                    DebugLog.log("","\u521d\u59cb\u5316 \u9996\u9875\u539f\u751f\u5e7f\u544a\u5b8c\u6210");

                    if (null != layout) {
                        loadNativeAd(placement, layout, listener);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initShareNativeAd(final AdCommon.AdPlacement placement, Context context, RelativeLayout layout, AdLoadListener listener) {
        try {
            if (loadShareError == 3) {
                return;
            }
            if (ShareNativeView != null) {
                loadNativeAd(placement, layout, listener);
                return;
            }
            DebugLog.log("","");

            Map<String, Object> map = new HashMap<>();
            map.put("GoogleNative", AdConfig.instance().get("NativeSave"));
            map.put("GoogleNative_TYPE", AdTypes.NativeType.Share);
            map.put("GoogleAdaptive", AdConfig.instance().get("AdaptiveSave"));
            map.put("GoogleAdaptive_WH", getWH(320, 150));

            shareNativeUtil = new NativeAdLoader(context, map, new NativeAdCallback() {
                @Override
                public void onFailed(int error) {
                    loadShareError += 1;
                    ShareNativeView = null;
                    if (listener != null) {
                        listener.loadError();
                    }
                }

                @Override
                public void onMessage(String msg) {
                    super.onMessage(msg);
                }

                @Override
                public void onLoaded(View view) {
                    DebugLog.log("","");
                    loadShareError = 0;
                    ShareNativeView = view;
                    if (null != layout) {
                        loadNativeAd(placement, layout, listener);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike Home and Share, a cached Edit view makes this return without attaching it, and a
     * failure leaves EditBannerView unchanged.
     */
    private void initEditBannerAd(final AdCommon.AdPlacement placement, Context context, RelativeLayout layout, AdLoadListener listener) {
        try {
            if (loadEditError == 3) {
                return;
            }
            if (EditBannerView != null) {
                return;
            }
            DebugLog.log("","");

            Map<String, Object> map = new HashMap<>();
            // Both unit keys come from getKeyManager, so they depend on the page type and the
            // isonepic and isCollage flags at the time of the load.
            map.put("GoogleNative", getKeyManager(EditNativeBanner));
            map.put("GoogleNative_TYPE", AdTypes.NativeType.Banner);
            map.put("GoogleAdaptive", getKeyManager(EditBanner));
            map.put("GoogleAdaptive_WH", getWH(340, 50));

            bannerNativeUtil = new NativeAdLoader(context, map, new NativeAdCallback() {
                @Override
                public void onMessage(String msg) {
                    super.onMessage(msg);
                }

                @Override
                public void onLoaded(View view) {
                    DebugLog.log("","");
                    loadEditError = 0;
                    EditBannerView = view;
                    if (null != layout) {
                        loadNativeAd(placement, layout, listener);
                    }
                }

                @Override
                public void onFailed(int error) {
                    DebugLog.log("","");
                    loadEditError += 1;

                    if (listener != null) {
                        listener.loadError();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * If the placement has a cached view, the view is detached from any previous parent and
     * becomes the only child of layout, then the listener gets loaded(layout). Otherwise the
     * matching init method starts a load that calls back here on success. A null layout does
     * nothing.
     */
    public void loadNativeAd(final AdCommon.AdPlacement placement, final RelativeLayout layout, AdLoadListener listener) {
        try {
            View loadView = null;
            switch (placement) {
                case Home:
                    loadView = HomeNativeView;
                    break;
                case Share:
                    loadView = ShareNativeView;
                    break;
                case Edit:
                    loadView = EditBannerView;
                    break;
            }

            adListener = listener;

            if (loadView != null && layout != null) {
                try {
                    // A view can have only one parent, so addView below would throw while the
                    // cached view is still attached to the layout of another screen.
                    ViewGroup parent = (ViewGroup) loadView.getParent();
                    if (parent != null) {
                        parent.removeView(loadView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (layout != null) {
                    // Clears the layout so that only the ad view is shown in it.
                    layout.removeAllViews();
                    layout.addView(loadView);
                    if (adListener != null) {
                        adListener.loaded(layout);
                    }
                }
            } else {
                if (layout == null) return;
                switch (placement) {
                    case Home:
                        // The loaders receive the application context rather than this activity.
                        initHomeNativeAd(placement, getApplicationContext(), layout, listener);
                        break;
                    case Share:
                        initShareNativeAd(placement, getApplicationContext(), layout, listener);
                        break;
                    case Edit:
                        initEditBannerAd(placement, getApplicationContext(), layout, listener);
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For EditNativeBanner on typeA or typeB pages, isonepic takes precedence over isCollage: with
     * both true the result is NativeBanner_Onepic, and with both false it is NativeBanner_Other.
     * Other page types and unknown type values give NativeBanner. AdCommon.pageType must be
     * non-null.
     */
    public String getKeyManager(int type) {
        switch (type) {
            case EditNativeBanner:
                if (AdCommon.pageType.equals(AdCommon.typeA) || AdCommon.pageType.equals(AdCommon.typeB)) {
                    DebugLog.log("" + isonepic);
                    DebugLog.log("" + isCollage);
                    if (isonepic) {
                        return AdConfig.instance().get("NativeBanner_Onepic");
                    } else if (isCollage) {
                        return AdConfig.instance().get("NativeBanner");
                    } else {
                        return AdConfig.instance().get("NativeBanner_Other");
                    }
                } else
                    return AdConfig.instance().get("NativeBanner");
            case EditBanner:
                return AdConfig.instance().get("AdaptiveBanner");
            default:
                return AdConfig.instance().get("NativeBanner");
        }

    }

    /**
     * Scales the design size w by h by the pixel value of Dimens.base divided by the display
     * density, and truncates the result to int. If base resolves to 1dp on a density of 3.0, it
     * gives 3.0 px, so 3.0*320/3 = 320 and 3.0*150/3 = 150.
     */
    private int[] getWH(float w, float h) {
        Resources resources = getResources();
        float standardWidth = resources.getDimension(Dimens.base);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        float density = dm.density;
        return new int[]{
                (int) (standardWidth * w / density),
                (int) (standardWidth * h / density)
        };
    }

    /**
     * Detaches the view, releases the loader and clears the cache so the next Edit load starts
     * fresh. loadEditError is not reset, so after three failures this does not re-enable loading.
     */
    public void destoryEditAd() {
        DebugLog.log("","");
        try {
            if (EditBannerView != null) {
                ViewGroup parent = (ViewGroup) EditBannerView.getParent();
                if (parent != null) {
                    parent.removeView(EditBannerView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bannerNativeUtil != null) {
            bannerNativeUtil.release();
            bannerNativeUtil = null;
        }
        EditBannerView = null;
    }

    public void destoryShareAd() {
        DebugLog.log("","");
        try {
            if (ShareNativeView != null) {
                ViewGroup parent = (ViewGroup) ShareNativeView.getParent();
                if (parent != null) {
                    parent.removeView(ShareNativeView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareNativeUtil != null) {
            shareNativeUtil.release();
            shareNativeUtil = null;
        }
        ShareNativeView = null;
    }

    public void destoryHomeAd() {
        DebugLog.log("","");
        try {
            if (HomeNativeView != null) {
                ViewGroup parent = (ViewGroup) HomeNativeView.getParent();
                if (parent != null) {
                    parent.removeView(HomeNativeView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (homeNativeUtil != null) {
            homeNativeUtil.release();
            homeNativeUtil = null;
        }
        HomeNativeView = null;
    }


    /**
     * Does nothing if an interstitial is already loaded, or below KitKat. Scenes not listed fall
     * through to the BackAndSave_Other key.
     */
    public void initInsertAd(AdCommon.InsertScene scene) {
        if (insertAd != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String key;
            switch (scene) {
                case BackAndSave:
                    key = initSaveAndBackAd();
                    break;
                case Gift:
                    key = AdConfig.instance().get("Gift");
                    break;
                case Enter:
                    key = AdConfig.instance().get("Enter");
                    break;
				case Magic:
					key = AdConfig.instance().get("BackAndSave_Magic");
					break;
                case Other:
                default:
                    key = AdConfig.instance().get("BackAndSave_Other");
                    break;
            }
            initInsertAd(key, scene);
        }
    }

    /**
     * On typeA or typeB pages the order is isCollage, then isdiy, then isonepic. For example,
     * isCollage false with isdiy true gives BackAndSave_Diy. Other page types always get
     * BackAndSave.
     */
    private String initSaveAndBackAd() {
        String key = null;
        if (AdCommon.pageType.equals(AdCommon.typeA) || AdCommon.pageType.equals(AdCommon.typeB)) {
            if (isCollage) {
                key = AdConfig.instance().get("BackAndSave");
            } else {
				if(isdiy){
					key = AdConfig.instance().get("BackAndSave_Diy");
                }else if(isonepic){
					key = AdConfig.instance().get("BackAndSave_OnePic");
				}else {
                	key = AdConfig.instance().get("BackAndSave");
            	}
            }
        } else {
            key = AdConfig.instance().get("BackAndSave");
        }
        return key;
    }

    private void initInsertAd(String key, final AdCommon.InsertScene scene) {
        DebugLog.log("","");

        // Also blocks while a load is still pending in preloadinsertAd, so only one interstitial
        // is in flight at a time.
        if (insertAd != null || preloadinsertAd != null) {
            DebugLog.log("","\u63d2\u9875\u5e7f\u544a\u52a0\u8f7d\u7684\u672a\u5c55\u793a\uff0c\u4e0d\u91cd\u65b0\u52a0\u8f7d");
            return;
        }
        preloadinsertAd = new InsertAd(this, key, new InsertAdListener() {
            @Override
            public void onLoaded() {
                // A Gift-scene ad is shown as soon as it loads unless the static closeGift is set;
                // every other scene is stored for a later showInsertAd.
                switch (scene) {
                    case Gift:
                        if (closeGift) {
                            insertAd = preloadinsertAd;
                            AdLoaded = true;
                        } else {
                            preloadinsertAd.show(AdManagerFragment.this);
                        }
                        break;
                    default:
                        DebugLog.log("","");
                        insertAd = preloadinsertAd;
                        AdLoaded = true;
                }
            }

            @Override
            public void onClosed() {
                DebugLog.log("","");
                // Clearing both references and AdLoaded lets the next initInsertAd load a new ad.
                insertAd = null;
                preloadinsertAd = null;
                AdLoaded = false;
                closeGift();
            }

            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onShown() {
                DebugLog.log("","\u63d2\u9875\u5e7f\u544a\u663e\u793a\u6210\u529f");
                AdReLoad = true;
            }

            @Override
            public void onFailed(int error) {
                DebugLog.log("","" + error);
                // Only the pending reference is cleared, which lets a later initInsertAd try
                // again.
                preloadinsertAd = null;
            }
        });
    }


    /**
     * Creates a new gift interstitial on each call with no guard, and shows it on load only if
     * closeGift() has not been called in the meantime.
     */
    public void initInsertGift() {
        gift = true;
        giftInsert = new InsertAd(this, AdConfig.instance().get("Gift"), new InsertAdListener() {
            @Override
            public void onLoaded() {
                if (giftInsert != null && gift) {
                    giftInsert.show(AdManagerFragment.this);
                }
            }

            @Override
            public void onClosed() {
                closeGift();
            }

            @Override
            public void onFailed(int error) {
            }

            @Override
            public void onShown() {

            }
        });
    }


    public void closeGift() {
        gift = false;
    }


    /**
     * Does nothing until an interstitial is stored as loaded; the references are cleared when it
     * closes, not when it is shown.
     */
    public void showInsertAd() {
        if (insertAd != null && AdLoaded) {
            insertAd.show(AdManagerFragment.this);
        }
    }

    /**
     * loaded receives the layout that now holds the ad view; loadError is called once for each
     * failed load.
     */
    public interface AdLoadListener {
        void loaded(RelativeLayout layout);

        void loadError();
    }


}
