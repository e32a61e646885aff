/*
 * Fills the static AppUtils fields once at process start, before any screen reads them: the
 * context, flavour, package tag and version, display scale, screen width, the automatic output
 * size and three UI typefaces. It then gives FontManager the context and has ResourceLoader build
 * its catalogs synchronously. The JSON cache setup is queued on the main looper, so it runs only
 * after onCreate has returned.
 */
package mobi.alriro.common.application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import app.shop.ResourceLoader;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;

/**
 * The application: sets the shared AppUtils values the screens read.
 */
public class FotoCollageApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.applicationContext = this;
        AppUtils.appContext = this;
        AppUtils.appFlavor = AppUtils.fotoCollageName;
        AppUtils.appTag = getPackageName();
        try {
            // If the lookup fails, the version becomes an empty string instead of staying unset.
            AppUtils.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.appVersion = "";
        }
        // These display values are read only here; nothing in this class updates them afterwards.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AppUtils.density = metrics.density;
        AppUtils.scaledDensity = metrics.scaledDensity;
        AppUtils.sizeScale = metrics.density;
        // Below, the width is capped at maxBitmapSizeLarge and then raised to at least
        // maxBitmapSize; with sizes of 1024 and 2048, a 720 px screen gets 1024, a 1440 px one
        // 1440 and a 3000 px one 2048.
        AppUtils.screenWidth = metrics.widthPixels;
        // The automatic output size follows the screen width, kept between the two output sizes.
        AppUtils.sampleSize = Math.max(AppUtils.maxBitmapSize, Math.min(metrics.widthPixels, AppUtils.maxBitmapSizeLarge));
        AppUtils.titleTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        AppUtils.mainTypeface = Typeface.SANS_SERIF;
        AppUtils.secondaryTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        FontManager.context = this;
        // The shop catalogs, from the downloaded JSON files or else the bundled ones.
        ResourceLoader.reload();
        ResourceLoader.loadFonts();
        ResourceLoader.loadFrames();
        // The server's version check runs once the start is done, against the server setting
        // (BannerLoader.baseUrl) in force by then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Plain this would be the Runnable, so the application is named explicitly.
                ResourceLoader.initJsonCache(FotoCollageApplication.this);
            }
        });
    }
}
