/*
 * Serves as the shared base of the app's screens and as the process-wide store of the shop
 * catalog. The static lists and maps are plain mutable collections that the loader fills and every
 * screen reads, so their contents last as long as the process and every activity sees the same
 * ones. Each setContentView override calls paddingRootView, which either leaves padding to a
 * subclass or pads the content root below the status bar. The language helper reads the stored
 * choice and refreshes info. The progress dialog helpers hop to the main thread, and the
 * permission helper asks only for what is still missing.
 */
package app.base.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.bean.ConfigVersionBean;
import midatix.github.com.base_libs.bean.LanguageBean;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.ThemeItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base activity of the app and holder of the shop catalog that ResourceLoader fills from the
 * JSON files (materials, fonts, frames, themes, languages and the sort config).
 * <p>
 * Screens pad their own root below the status bar: a screen that does so says so by returning
 * true from isNeedGetHole() and doing the padding in its paddingRootView() override, which runs
 * right after every setContentView.
 */
public class PatternCatalog extends AppCompatActivity {

    /**
     * Every material entry of material.json, in file order.
     */
    public static List<NewBannerBean> allList = new ArrayList<>();
    /**
     * At most 8 sticker and background entries for the home screen.
     */
    public static List<NewBannerBean> homeList = new ArrayList<>();
    /**
     * Background entries (group "bg" or "pattern").
     */
    public static List<NewBannerBean> bgList = new ArrayList<>();
    public static List<NewBannerBean> stickerList = new ArrayList<>();
    public static List<NewBannerBean> brushStickerList = new ArrayList<>();
    public static List<NewBannerBean> patternList = new ArrayList<>();
    /**
     * One entry per font country group; each entry's getBeans() holds its fonts.
     */
    public static List<NewBannerBean> fontList = new ArrayList<>();
    public static List<NewBannerBean> frameList = new ArrayList<>();
    public static List<ThemeItemBean> themeList = new ArrayList<>();

    /**
     * The sort.json entry chosen for this device's country. It starts as an empty entry (sort 0)
     * so getSort() can always be read; ResourceLoader replaces it when it loads sort.json.
     */
    public static ConfigVersionBean configVersionBeans = new ConfigVersionBean();

    /**
     * Display names by language, keyed by LanguageBean.getKey().
     */
    public static Map<String, LanguageBean> languageMaps = new HashMap<>();
    /**
     * Font types already in the catalog, mapped to themselves, for a quick "exists" check.
     */
    public static Map<String, String> fancyMaps = new HashMap<>();
    /**
     * Text appended to an item's display name for its trailing number (number to suffix). An
     * unknown number gets no suffix.
     */
    public static Map<String, String> suffixMap = new HashMap<>();

    /**
     * Language codes. NewBannerBean tests "code starts with the device language" in a fixed order
     * and LanguageActivity stores one of them as the chosen language. Chinese carries the country,
     * as language_COUNTRY.
     */
    public static final String envalue = "en";
    public static final String arvalue = "ar";
    public static final String azvalue = "az";
    public static final String bgvalue = "bg";
    /**
     * A device language of "zh" is a prefix of both cnvalue and twvalue, so the fixed test order
     * decides which of the two matches.
     */
    public static final String cnvalue = "zh_CN";
    public static final String twvalue = "zh_TW";
    public static final String hrvalue = "hr";
    public static final String czvalue = "cs";
    public static final String dkvalue = "da";
    public static final String nlvalue = "nl";
    public static final String frvalue = "fr";
    public static final String devalue = "de";
    public static final String grvalue = "el";
    /**
     * India: Hindi.
     */
    public static final String invalue = "hi";
    public static final String huvalue = "hu";
    /**
     * Indonesian; Android reports its language as "in".
     */
    public static final String inIDvalue = "in_ID";
    public static final String itvalue = "it";
    public static final String jpvalue = "ja";
    public static final String krvalue = "ko";
    public static final String myvalue = "ms";
    public static final String irvalue = "fa";
    public static final String plvalue = "pl";
    public static final String ptvalue = "pt";
    public static final String rovalue = "ro";
    public static final String ruvalue = "ru";
    public static final String rsvalue = "sr";
    public static final String skvalue = "sk";
    public static final String esvalue = "es";
    public static final String sevalue = "sv";
    public static final String thvalue = "th";
    public static final String trvalue = "tr";

    /**
     * Stored instead of a language code when the user lets the app follow the system language.
     */
    public static final String defaultvalue = "default";

    /**
     * The language code in effect: the one chosen in settings, or the system language when the
     * choice is defaultvalue. getsplocalinfo refreshes it.
     */
    public static String info = Locale.getDefault().getLanguage();

    /**
     * SharedPreferences file and key of the chosen language. The settings LanguageActivity writes
     * one of the language codes above, or defaultvalue, there.
     */
    public static final String LANGUAGE_STORE = "language";
    public static final String LANGUAGE_KEY = "language";

    /**
     * Request code sent with the permission prompt; the answer comes back in
     * onRequestPermissionsResult with this code, which tells it apart from the screen's other
     * requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    public enum Category {
        Sticker, Bg, Font, Pattern
    }

    public enum Kind {
        Frame
    }

    /**
     * Set to true before super.onCreate by a screen whose content is meant to lie under the
     * status bar; such a screen is never padded here.
     */
    protected boolean mIsTranslucentActivity = false;

    /**
     * Created by the first showProcessDialog and reused after that; it is only touched on the main
     * thread and is dropped in onDestroy.
     */
    private Dialog processDialog;

    /**
     * Returns the language chosen in settings, or defaultvalue when none was chosen, and updates
     * info to the code in effect.
     */
    public static String getsplocalinfo(Context context) {
        // MODE_PRIVATE keeps the file to this app, and the default argument covers a key that was
        // never written.
        SharedPreferences sp = context.getSharedPreferences(LANGUAGE_STORE, Context.MODE_PRIVATE);
        String local = sp.getString(LANGUAGE_KEY, defaultvalue);
        // A stored empty string counts as no choice, so the app falls back to following the system
        // language.
        if (local == null || local.length() == 0) {
            local = defaultvalue;
        }
        // Worked cases: stored "fr" sets info to "fr" and returns "fr". Stored "default" on a
        // German device sets info to "de" but still returns "default", so callers can tell a
        // followed system language from a chosen one.
        if (defaultvalue.equals(local)) {
            info = Locale.getDefault().getLanguage();
        } else {
            info = local;
        }
        return local;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Padding runs after the super call because the content root only holds the layout once it
        // is set; the two overloads below follow the same order.
        super.setContentView(layoutResID);
        paddingRootView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        paddingRootView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        paddingRootView();
    }

    /**
     * Runs after every setContentView. Screens that return true from isNeedGetHole() override this
     * to pad their own root. For the others, the content root is pushed below the status bar when
     * StatusBarUtils allows it and the window is already laid out under the status bar (a theme
     * or flag set before setContentView), unless the screen is translucent.
     */
    protected void paddingRootView() {
        // A screen that handles the status bar itself, or one meant to lie under it, keeps its
        // root as laid out.
        if (isNeedGetHole() || mIsTranslucentActivity) {
            return;
        }
        // If the window does not reach under the bar, the content already starts below it, and
        // padding it would leave an empty strip.
        if (!StatusBarUtils.shouldPadStatusBar(this) || !isLaidOutUnderStatusBar()) {
            return;
        }
        View root = findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        // Only the top padding is replaced, with the bar height, so repeated setContentView calls
        // set the same value instead of adding up. The other three sides keep what the layout
        // gave.
        root.setPadding(root.getPaddingLeft(), StatusBarUtils.getStatusBarHeight(this),
                root.getPaddingRight(), root.getPaddingBottom());
    }

    /**
     * True when this screen reaches into the status bar (and notch) area itself and pads its own
     * root in paddingRootView().
     */
    protected boolean isNeedGetHole() {
        return false;
    }

    private boolean isLaidOutUnderStatusBar() {
        Window window = getWindow();
        if (window == null) {
            return false;
        }
        // Either of these window flags lets the content extend behind the status bar, so one of
        // them is enough to answer true.
        int flags = window.getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            return true;
        }
        // Otherwise the decor view's system UI flags decide, since
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN also places the layout under the bar.
        int ui = window.getDecorView().getSystemUiVisibility();
        return (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /**
     * Shows a spinner that cannot be cancelled. Calling it again while shown does nothing, and it
     * is not shown once the screen is finishing.
     */
    public void showProcessDialog() {
        // Dialogs are built and shown on the main thread, so a call from another thread reposts
        // itself there and returns; the reposted call then runs the checks below.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProcessDialog();
                }
            });
            return;
        }
        // A finishing or destroyed activity has no usable window for the dialog to attach to, so
        // nothing is shown.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (processDialog == null) {
            processDialog = new Dialog(this);
            processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ProgressBar progressBar = new ProgressBar(this);
            // 16 dp in pixels, truncated; for example, density 2.625 gives 42 px.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            progressBar.setPadding(padding, padding, padding, padding);
            processDialog.setContentView(progressBar);
            processDialog.setCancelable(false);
            processDialog.setCanceledOnTouchOutside(false);
            // A transparent window background leaves only the spinner visible, without the
            // dialog's default frame.
            if (processDialog.getWindow() != null) {
                processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // The isShowing test makes repeated calls harmless, and the same dialog object is shown
        // again after a dismiss.
        if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    /**
     * Hides the spinner if it is shown; safe to call at any time.
     */
    public void dismissProcessDialog() {
        // Uses the same main-thread hop as showProcessDialog, so the dismiss runs on the thread
        // that showed the dialog.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProcessDialog();
                }
            });
            return;
        }
        // A dialog that was never created or is already hidden needs nothing done.
        if (processDialog != null && processDialog.isShowing()) {
            try {
                processDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the storage (Android 13+: images) permissions are already granted.
     * Otherwise asks for the missing ones and returns false; the caller acts on the next tap.
     */
    protected boolean requestPermission() {
        String[] permissions;
        // The platform level picks the set to check: images only on Android 13 and later, read
        // only on 10 to 12, and read and write below 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Writing to shared storage needs no permission from Android 10 on.
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // Only permissions not yet granted are requested; on Android 9 with read granted and write
        // denied, only write is asked for.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The prompt is asynchronous, so false means "not granted yet" rather than "denied".
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return false;
    }

    /**
     * Gives the simple name of the running subclass, that is, the concrete screen, not this base
     * class.
     */
    public String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity's window goes away, so its window does not
        // outlive the screen. Clearing the field drops the dialog's reference to this activity.
        dismissProcessDialog();
        processDialog = null;
        super.onDestroy();
    }
}
