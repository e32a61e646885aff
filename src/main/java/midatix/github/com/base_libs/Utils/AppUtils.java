/*
 * Holds process-wide state for the shared library as public static fields (screen metrics,
 * typefaces, flags, file and key names, flavor names) and static helpers that read that state.
 * Several helpers need fields to be filled in elsewhere before they are used: applicationContext
 * for file, config, screen and vibration calls, appFlavor for the feedback and upgrade-page
 * branching, and density and screenWidth for size conversion. Navigation helpers look up activity
 * classes by name at runtime. The feedback helpers build a send intent that attaches a
 * flavor-specific log file through FileProvider. A single canClick flag, reset by a delayed
 * Handler post, throttles taps across the helpers that check it.
 */
package midatix.github.com.base_libs.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

import midatix.github.com.base_libs.R;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import c.a.a.a.frames.FrameAnimator;
import app.unzip.ConfigKeys;
import app.shop.FileUtil;
import util.debug.log.DebugLog;
import thirdparty.particle.core.FireworkEmitter;

/**
 * No shown code creates an instance; every member is static, so all values are shared by the whole
 * process and a write from one screen is seen by all others.
 */
public class AppUtils {
    /**
     * Stays 0 until assigned, so dipToPixels returns 0 for any input before then.
     */
    public static float density;
    public static float scaledDensity = 1.0f;
    public static int screenWidth;
    public static float widthScale;
    public static float heightScale;
    public static float sizeScale;
    public static boolean isTablet = false;
    public static Typeface titleTypeface;
    public static Typeface mainTypeface;
    public static Typeface secondaryTypeface;
    public static boolean shouldAnimate = true;
    public static float screenScale;
    public static float textScale = 1.0f;
    public static float baseScale;
    public static String tempSavePath = "/temp_save/";
    public static String saveKey = "save";
    public static String savePathKey = "savepath";
    public static boolean isRunning;
    public static boolean isLoading;
    public static boolean isAdShown;
    /**
     * Shared tap gate used by isClickAllowed, isClickAllowedNow and openProPage; it is false while
     * a delayed reset is pending.
     */
    public static boolean canClick = true;
    public static String assetBaseUrl = "file:///android_asset/";
    public static String defaultKey = "default";
    /**
     * Compared with the *Name fields below to choose subjects, log names and target activities;
     * the feedback helpers and openProPage call equals on it, so it must be set before they run.
     */
    public static String appFlavor;
    public static Bitmap previewBitmap;
    public static int screenType;
    public static int maxBitmapSize = 1024;
    public static int maxTextureSize = 2048;
    public static Bitmap thumbBitmap;
    /**
     * Computed once at class load from the initial maxTextureSize: 2048 * 0.5 = 1024; later writes
     * to maxTextureSize do not update it.
     */
    public static int halfMaxSize = (int) (maxTextureSize * 0.5f);
    public static int defaultPadding = 8;
    public static String outputPath;
    public static boolean isEnabled = true;
    public static int gridGap = 16;
    public static int smallGap = 12;
    public static String addFilterKey = "add_filter";
    public static String addStickerKey = "add_sticker";
    public static boolean isBusy;
    public static boolean isReady;
    public static boolean isCrashed;
    public static String appTag;
    public static Bitmap watermarkBitmap;
    public static String cutoutFolder = "/.cutout";

    /**
     * Truncates toward zero: with density 2.75, 10 dip gives 27.5 and returns 27.
     */
    public static int dipToPixels(float dip){
        return (int)(dip * density);
    }
    /**
     * Gives the same result as dipToPixels, computed from the shared density field.
     */
    public static int dipToPixelsFor(Context context, float dip) {
        return (int)(dip * density);
    }

    /**
     * Restarts the frame animation each time the animator runs the second callback, so the loop
     * continues only while view stays non-null and VISIBLE; hiding the view ends it. The first
     * callback does nothing.
     */
    public static void loopAnimateView(final View view, final ImageView imageView, final int resId) {

        FrameAnimator.animate(resId, imageView, new Runnable() {
            public void run() {
            }
        }, new Runnable() {
            public void run() {
                if(view!=null&&view.getVisibility()==View.VISIBLE)
                    AppUtils.loopAnimateView(view, imageView, resId);
            }
        });
    }

    public static String savePicString;

    /**
     * Builds a new Gson per call; when T is parameterized, pass the full generic Type, because a
     * plain Class loses the element type.
     */
    public static <T> T parseJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * Created lazily by getInstance and replaced by resetInstance.
     */
    private static AppSettings sharedInstance;

    /**
     * Creates the instance on the first call and returns that same one until resetInstance swaps
     * it.
     */
    public static AppSettings getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AppSettings();
        }
        return sharedInstance;
    }


    public static String fotoCollageName="FotoCollage";
    public static String stickerFolder="/.diysticker";
    public static String collageMakerName="CollageMaker";
    public static String smallStickerFolder = "/.diysticker_small";
    public static String inSquareName="InSquare";
    public static String photoEditorName="PhotoEditor";
    public static String squareQuickName="SquareQuick";
    public static String collagePlayName="CollagePlay";
    public static String adjustPicName="fotocollagepic_adjust.jpg";
    public static String isCollageKey="iscollage?";
    public static String onePicCacheName="onpic_cacheone";
    public static Bitmap onePicCacheImage;
    public static String emptyText ="";
    public static String backupCacheName="cachenamekackup.jpg";
    public static String isOnePicKey="isOnepic?";
    public static String mixMode="mix";
    public static String isLongPicKey="islongpic?";
    public static String maxMode="max";
    public static String isMultiPicKey="isMultipic?";
    public static String autoMode="auto";
    public static String homeStartKey = "homeStart";
    public static String isMagicKey="isMagic?";
    public static int maxBitmapSizeLarge=2048;
    public static int thumbnailSize = 250;
    public static int jpegQuality = 90;
    public static boolean isSaveEnabled;

    /**
     * Requires applicationContext to be set; while it is still null this throws
     * NullPointerException.
     */
    public static File getFilesDirectory(){
        return applicationContext.getFilesDir();}

    public static int getMaxTextureSize() {
        return maxTextureSize;
    }

    public static int sampleSize;
    /**
     * Truncates the product: screenWidth 1080 and scale 0.25 give 270.
     */
    public static int scaleToScreenWidth(float scale){
        return (int)(AppUtils.screenWidth*scale);
    }

    public static boolean isProVersion ;
    public static boolean isPremium;
    public static boolean isInitialized;
    public static boolean isWatermarkOn;
    public static boolean isSubscribed;
    /**
     * Read by getFilesDirectory, isInPromotionWindow, isSmallScreen and vibrate.
     */
    public static Context applicationContext;
    public static Context appContext;

    /*
    * request codes
    * */
    public static int requestCodeShop=5511;
    /**
     * Passed as the request code by startActivityForResultByName, so results from every page it
     * opens arrive in onActivityResult with this code.
     */
    public static int requestCodeEdit=5510;

    /**
     * Looks up activities that accept an ACTION_SEND intent of type text/html. When one belongs to
     * the package checked in the loop, the intent targets that activity directly; otherwise the
     * work goes to sendFeedbackChooser. Unlike the chooser variant, nothing here is inside a
     * try/catch, so a null appFlavor or a FileProvider failure reaches the caller.
     */
    public static void sendFeedbackEmail(Activity activity, String feedback) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");

        List<ResolveInfo> pkgAppsList = activity.getPackageManager().
                queryIntentActivities( emailIntent, 0);

        String packageName = null;
        for (ResolveInfo currentInfo : pkgAppsList)
        {
            // The stored value is the matched activity's class name, which setClassName below
            // needs together with the package.
            if (currentInfo.activityInfo.packageName.equals("com.google.android.gm"))
            {
                packageName = currentInfo.activityInfo.name;

                if(packageName != null && !packageName.isEmpty()){
                    break;// got it
                }
            }
        }

        // Null means no matching activity was found, so the system chooser is used instead.
        if(packageName==null){
            sendFeedbackChooser(activity, feedback);
        }else {
            emailIntent.setClassName("com.google.android.gm", packageName);
            String[] strings = {""};
            if(appFlavor.equals(squareQuickName)){
                strings = new String[]{""};
            } else if(appFlavor.equals(collageMakerName)){
                strings = new String[]{""};
            } else if(appFlavor.equals(collagePlayName)){
                strings = new String[]{""};
            }else {
                strings = new String[]{""};
            }
            emailIntent.putExtra(Intent.EXTRA_EMAIL, strings);// String[] {emailAddress, emailAddress2}
            // Stays in effect for any appFlavor that matches none of the branches below; those
            // flavors also get no subject extra.
            String logName = "crash_default.log";
            if(appFlavor.equals(collageMakerName)){
                // appVersion is appended with no separator, and a null appVersion is joined as the
                // text "null".
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to CollageMaker" + appVersion);// subject

                logName = "crash_yc.log";
            } else if(appFlavor.equals(fotoCollageName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to FotoCollage" + appVersion);// subject

                logName = "crash.log";
            } else if(appFlavor.equals(inSquareName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to InSquare" + appVersion);// subject

                logName = "crash_in.log";
            } else if(appFlavor.equals(photoEditorName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to PhotoEditor" + appVersion);// subject

                logName = "crash_pe.log";
            } else if(appFlavor.equals(squareQuickName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to SquareQuickLite" + appVersion);// subject

                logName = "crash_sql.log";
            } else if(appFlavor.equals(collagePlayName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to PhotoCollage" + appVersion);// subject

                logName = "crash_cp.log";
            }

            // TextUtils.isEmpty treats null and "" alike, so both get the fixed placeholder text.
            if (!TextUtils.isEmpty(feedback))
                emailIntent.putExtra(Intent.EXTRA_TEXT, feedback);// text
            else
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        "feedback and suggestion");// text
            // The path is the storage root, then the folder name, then ".log/" and the flavor's
            // log name. No separator is added between the root and the folder name, so any slash
            // there must come from getFolderName's value.
            File file = new File(FileUtil.getStorageDir("").getAbsolutePath()
                    + AppSettings.getFolderName() + ".log/"+logName);

            // The authority is the app's package name, so a FileProvider must be declared with
            // that authority and a path covering this file, or getUriForFile throws
            // IllegalArgumentException.
            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    activity.getPackageName(), file));
            activity.startActivity(emailIntent);
        }
    }

    public static String appVersion;

    /**
     * Later getInstance calls return this fresh instance; references already held elsewhere keep
     * the old one.
     */
    public static void resetInstance() {
        sharedInstance = new AppSettings();
    }

    /**
     * The first call returns true and closes the shared gate; calls made before delayMillis has
     * passed return false. Example: with 800, a tap at 0 ms passes and one at 300 ms is refused.
     */
    public static boolean isClickAllowed(long delayMillis) {
        if (canClick) {
            canClick = false;

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, normally the main thread, which also keeps the reset on the thread
            // that reads the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClick = true;
                }
            }, delayMillis);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same gate as isClickAllowed with a fixed 500 ms window, so a tap 200 ms after an accepted
     * one returns false.
     */
    public static boolean isClickAllowedNow() {
        if (canClick) {
            canClick = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClick = true;
                }
            }, 500);

            return true;
        } else {
            return false;
        }
    }
    /**
     * Treats null and finishing activities as destroyed. isDestroyed exists only from API 17, so
     * older devices report false once past the finishing check.
     */
    public static boolean isActivityDestroyed(Activity activity){
        if(activity==null||activity.isFinishing())
            return true;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(activity.isDestroyed())
                return true;
            else return false;
        }else return false;
    }
    public static boolean isInPromotionWindow(){
        // Both bounds default to 0 when the keys are absent, so now > 0 && now < 0 is false and no
        // promotion is reported.
        long startTime=(long)RemoteConfigStore.get(applicationContext,"remote_config", ConfigKeys.promotionStart,0L);
        long endTime=(long)RemoteConfigStore.get(applicationContext,"remote_config", ConfigKeys.promotionEnd,0L);
        long now=System.currentTimeMillis();
        // Strict comparisons exclude both endpoints: a now equal to startTime or endTime counts as
        // outside the window.
        boolean isInPromotionTime=now>startTime&&now<endTime;//check if in promotion time
        return isInPromotionTime;
    }
    public static boolean isLoaded;
    public static boolean isFirstLaunch;

    public static boolean isSmallScreen(){
        boolean isSmall=false;
        // Reads the width live from DisplayUtils, unlike isLowResolution, which uses the cached
        // screenWidth.
        int width = DisplayUtils.getScreenWidth(applicationContext);
        // A width of 720 counts as small; 1080 does not.
        if(width<=720)
            isSmall=true;
        else isSmall=false;
        return isSmall;
    }
    public static boolean isLowResolution(){
        // Uses the cached field, which is 0 until assigned, so this returns true before the screen
        // width has been stored.
        return AppUtils.screenWidth<=1280;
    }
    /**
     * Appends "\n" after every line, so the result ends with a newline unless the file is empty. A
     * missing or unreadable file is logged, and whatever was read so far (or "") is returned. Uses
     * the platform default charset.
     */
    public static String readFileToString(String fileName){
        String lines="";
        try {
            InputStream inputStream = new FileInputStream(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String receiveString;
            while ((receiveString = bufferedReader.readLine()) != null ) {
                lines+=receiveString+"\n";
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            DebugLog.log("TestFile","The File doesn't not exist.");
        } catch (IOException e) {
            DebugLog.log("TestFile",e.getMessage());
        }
        return lines;
    }

    /**
     * className must be fully qualified for Class.forName to resolve it.
     */
    public static void startActivityByClassName(Context ctx,String className){
        Intent intent=new Intent();
        try {
            intent.setClass(ctx,Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        ctx.startActivity(intent);
    }

    /**
     * Creates three emitters per drawable, thirty in all. Each gets a random start rotation in
     * 0..359, the same acceleration, and its own angle range (190–260, 280–350 or 45–135) paired
     * with its origin.
     */
    public static void showFireworks(Activity activity) {
        int[] drawableId = new int[] { R.drawable.fws_1, R.drawable.fws_2, R.drawable.fws_3,
                R.drawable.fws_4, R.drawable.fws_5, R.drawable.fws_6, R.drawable.fws_7,
                R.drawable.fws_8, R.drawable.fws_9, R.drawable.fws_0 };
        int w = DisplayUtils.getScreenWidth(activity);
        int h = DisplayUtils.getScreenHeight(activity);
        // each drawable is emitted from the right edge, the left edge and above the top centre
        for (int i = 0; i < drawableId.length; i++) {
            int drawable = drawableId[i];
            FireworkEmitter emitter = new FireworkEmitter(activity, 5, drawable, 4000L);

            emitter.setSpeedAndAngleRange(0.12f, 0.4f, 190, 260);
            emitter.setRotation(new Random().nextInt(360));
            emitter.setAcceleration(0.0003f, 90);

            // On a 1080 x 1920 screen the three origins are (1180, 640), (-100, 640) and (540,
            // -500): 100 px outside each side at a third of the height, and 500 px above the
            // horizontal centre.
            emitter.emit(w + 100, h / 3, 10, 4000);
            emitter = new FireworkEmitter(activity, 5, drawable, 4000L);
            emitter.setSpeedAndAngleRange(0.12f, 0.4f, 280, 350);
            emitter.setRotation(new Random().nextInt(360));
            emitter.setAcceleration(0.0003f, 90);
            emitter.emit(-100, h / 3, 10, 4000);
            emitter = new FireworkEmitter(activity, 5, drawable, 4000L);
            emitter.setSpeedAndAngleRange(0.12f, 0.4f, 45, 135);
            emitter.setRotation(new Random().nextInt(360));
            emitter.setAcceleration(0.0003f, 90);
            emitter.emit(w / 2, -500, 10, 4000);

        }
    }

    /**
     * Starts the named activity with requestCodeEdit. A missing class only prints a stack trace
     * and starts nothing, so callers cannot tell from here whether a page opened.
     */
    public static void startActivityForResultByName(Activity activity, String className){
        Class activityClass = null;
        try {
            activityClass = Class.forName(className);
            Intent intent=new Intent(activity,activityClass);
            activity.startActivityForResult(intent,requestCodeEdit);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    public static boolean isMultiPic;
    /**
     * The shared click gate runs first, so a second call within 500 ms is ignored. The
     * collagePlayName, collageMakerName and photoEditorName branches apply their own transition
     * and return; the other branches fall through to the fade transition at the end. Any
     * exception, including one from a null appFlavor, is caught and printed.
     */
    public static void openProPage(Activity activity){
        try {
            if (!isClickAllowedNow())
                return;
            if (appFlavor.equals(collagePlayName)) {
                startActivityForResultByName(activity,
                        "photoeditor.collagemaker.collage.photocollage.ProActivity");
                // overridePendingTransition must come after startActivity to affect the transition
                // just started.
                activity.overridePendingTransition(R.anim.dialog_new_appear,R.anim.dialog_new_hide);
                return;
            } else if (appFlavor.equals(fotoCollageName)) {
                // Inside the promotion window the holiday purchase activity opens instead of the
                // regular one; the collageMakerName branch below uses the same check.
                if (isInPromotionWindow()){
                    startActivityForResultByName(activity,
                            "com.example.module_sub.BuyProHolidayActivity");
                }else startActivityForResultByName(activity,
                        "mobi.alriro.fotocollage.BuyProActivity");
            } else if (appFlavor.equals(collageMakerName)){
                if(isInPromotionWindow()){
                    startActivityForResultByName(activity,
                            "com.example.module_sub.BuyProHolidayActivity");
                }else {
                    startActivityForResultByName(activity,
                            "xyz.youworkshop.collagemaker.SubActivity");
                }
                // Passing 0 for both disables the enter and exit animations for this page.
                activity.overridePendingTransition(0,0);
                return;
            } else if (appFlavor.equals(inSquareName)) {
                startActivityForResultByName(activity,
                        "mobi.alriro.quicksquarenew.SubActivity2");
            } else if (appFlavor.equals(photoEditorName)) {
                startActivityForResultByName(activity,
                        "piccollage.collagemaker.photoeditor.activity.SubActivity2");
                activity.overridePendingTransition(0,0);
                return;
            } else if (appFlavor.equals(squareQuickName)) {
                startActivityForResultByName(activity,
                        "nocrop.photoeditor.squarequick.BuyProLiteActivity");
            }
            activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Casts context to Activity, so any other Context throws ClassCastException, which the catch
     * does not handle.
     */
    public static void openShopActivity(Context context,int status){
        try {
            Intent intent=new Intent(context,Class.forName("com.example.module_shop.shop.activity.ShopActivity"));
            // Extras for the shop screen: isFinish is always true and status is passed on
            // unchanged.
            intent.putExtra("isFinish",true);
            intent.putExtra("status",status);
            ((Activity)context).startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the same subject, text and log attachment as sendFeedbackEmail, but with type
     * application/octet-stream and an empty CC list, and lets the user pick the app through a
     * chooser. All failures, including FileProvider errors and a null appFlavor, are caught and
     * printed.
     */
    public static void sendFeedbackChooser(Activity activity, String feedback) {
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            emailIntent.setType("application/octet-stream");
            String[] strings = {""};
            if(appFlavor.equals(squareQuickName)){
                strings = new String[]{""};
            } else if(appFlavor.equals(collageMakerName)){
                strings = new String[]{""};
            } else if(appFlavor.equals(collagePlayName)){
                strings = new String[]{""};
            }else {
                strings = new String[]{""};
            }
            String[] CC = new String[0];
            emailIntent.putExtra(Intent.EXTRA_EMAIL, strings);// String[] {emailAddress, emailAddress2}
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            String logName = "crash_default.log";
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, strings);
            if(appFlavor.equals(collageMakerName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to CollageMaker" + appVersion);// subject

                logName = "crash_yc.log";
            } else if(appFlavor.equals(fotoCollageName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to FotoCollage" + appVersion);// subject

                logName = "crash.log";
            } else if(appFlavor.equals(inSquareName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to InSquare" + appVersion);// subject

                logName = "crash_in.log";
            } else if(appFlavor.equals(photoEditorName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to PhotoEditor" + appVersion);// subject

                logName = "crash_pe.log";
            } else if(appFlavor.equals(squareQuickName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to SquareQuickLite" + appVersion);// subject

                logName = "crash_sql.log";
            } else if(appFlavor.equals(collagePlayName)){
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to PhotoCollage" + appVersion);// subject

                logName = "crash_cp.log";
            }

            if (!TextUtils.isEmpty(feedback))
                emailIntent.putExtra(Intent.EXTRA_TEXT, feedback);// text
            else
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        "feedback and suggestion");// text
            File file = new File(FileUtil.getStorageDir("").getAbsolutePath()
                    + AppSettings.getFolderName() + ".log/"+logName);

            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    activity.getPackageName(), file));
            activity.startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
            // Runs right after the chooser is started, not after any mail is sent.
            DebugLog.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Overwrites an existing file from the start. The result of createNewFile is ignored because
     * FileOutputStream creates or truncates the file anyway. Missing parent directories make the
     * call fail, which is logged and printed rather than thrown. The bytes use the platform
     * default charset.
     */
    public static void writeStringToFile(String strPath, String strLog) {
        try {
            File f = new File(strPath);
            f.createNewFile();
            FileOutputStream out = new FileOutputStream(f);
            byte[] bytes = strLog.getBytes();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            DebugLog.error("" + e.getMessage());
            e.printStackTrace();
        }
    }
    public static void vibrateShort() {
        // A 30 ms pulse through vibrate.
        vibrate(30);
    }
    /**
     * Needs applicationContext and the device's vibrator service. A null context, or a
     * SecurityException when the vibrate permission is missing, is caught and printed inside the
     * try, so callers never see a failure.
     */
    public static void vibrate(int milliseconds) {
        try {
            Vibrator vibrator = (Vibrator) applicationContext
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
