/*
 * Shows the settings screen: a list of setting rows whose contents depend on the app flavor, a pro
 * card at the top, and a full-screen feedback popup. onCreate styles the views by flavor, wires
 * the pro card and the home button, then builds the list and sends each row click to another
 * screen, a browser or an external app. An info panel and an overlay share the fragment container,
 * and the back key closes them in that order before it finishes the activity. Pro state and the
 * save path are read again on every resume, so coming back from other screens refreshes the card
 * and the list. The feedback popup and its input field are static, so the static email sender can
 * reach them; the popup is built once and rebuilt only after onDestroy clears it.
 */
package com.example.module_setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.debug.log.DebugLog;
import base.lib.app.core.panel.InfoPanelView;
import base.lib.app.core.pay.check.GoogleChecker;
import core.app.base.common.pro.billing.ProChecker;
import app.base.activity.PatternCatalog;
import base.lib.app.core.util.PlayStoreConstants;
import app.shop.FileUtil;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.view.helper.RCRelativeLayout;

import com.example.module_setting.adapter.ItemAdapter;
import com.example.module_setting.model.SettingItem;
import com.example.module_setting.view.OverlayView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends PatternCatalog {

    /**
     * Dark palette for the flavor that initView checks second; that branch applies the background
     * color, the panel color and the white title and header text.
     */
    public static final int darkBackgroundColor = Color.parseColor("#1B1B1B");
    public static final int darkPanelColor = Color.parseColor("#232323");
    public static final int darkTextColor = Color.WHITE;
    public static final int lightTextColor = Color.WHITE;
    public static final int accentColor = Color.parseColor("#3A3437");
    public static final int secondaryPanelColor = Color.parseColor("#232323");
    public static final int dividerColor = Color.parseColor("#4F4F4F");

    private OverlayView overlayView;
    private FrameLayout fragmentContainer;
    private RCRelativeLayout cardLayout;
    private View popupContentView;
    /**
     * Static so the static sendFeedbackEmail can dismiss it. initFeedbackPopup builds it only
     * while it is null, and onDestroy nulls it, so each new activity inflates a popup against
     * itself.
     */
    static PopupWindow popupWindow;
    private ItemAdapter settingAdapter;
    private List<SettingItem> settingItems;
    private TextView sendButton;
    private TextView headerText;
    private boolean restartHome;
    private TextView cancelButton;
    /**
     * Static for the same reason as the popup: sendFeedbackEmail reads its text to fill the
     * message body.
     */
    private static EditText feedbackInput;
    /**
     * Set while the panel has been created for the fragment container. onKeyDown and the panel's
     * close listener use it to decide what back and close do, and both null it once the container
     * is cleared.
     */
    private InfoPanelView infoPanel;

    public TextView titleText;
    public ImageView logoImage;
    public ImageView proImage;
    View popupView;
    /**
     * Created while the activity is being built, so anything posted here runs on the main looper;
     * callbacks use it to show toasts.
     */
    Handler mainHandler = new Handler();
    /**
     * Stays empty on Android 10 and above, because initRecyclerView assigns it only below that
     * level.
     */
    private String savePath = "";

    // Re-sends itself with the next message number every 100 ms
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tickHandler.sendEmptyMessageDelayed(msg.what + 1, 100L);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activitySetting);
        if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // Defaults to false when the launching intent has no such extra; here the value is only
        // logged.
        restartHome = getIntent().getBooleanExtra("RestartHome", false);
        DebugLog.log("\u91cd\u542f\u4e3b\u9875 " + restartHome);
        // Order matters: initView finds cardLayout and proImage before initButton attaches
        // listeners to them, and initRecyclerView sets savePath before building the rows that
        // display it.
        initView();
        initButton();
        initRecyclerView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Super is not called for back, so this method alone decides what back does: remove the
        // info panel if one is set, otherwise remove the overlay, otherwise finish. All three
        // cases return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If infoPanel is set but the container is already empty, this press does nothing.
            if (infoPanel != null) {
                if (fragmentContainer.getChildCount() > 0) {
                    fragmentContainer.removeAllViews();
                    infoPanel = null;
                }
            } else {
                if (overlayView != null) {
                    dismissOverlay();
                } else {
                    starthomepage();
                }
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void dismissOverlay() {
        if (overlayView != null) {
            // The exit animation is attached to the container before the overlay view is removed.
            // The field is then cleared, so the next back press falls through to finishing.
            Animation animation = AnimationUtils.loadAnimation(this, AnimRes.overlayExit);
            fragmentContainer.clearAnimation();
            fragmentContainer.setAnimation(animation);
            fragmentContainer.removeView(overlayView);
            overlayView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static popup so the next SettingActivity inflates a fresh one instead of
        // keeping views made for this instance.
        if (popupWindow != null) {
            popupWindow = null;
        }
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        // The dark flavor passes false as the first status bar style flag; every other flavor
        // passes true.
        if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
            StatusBarUtils.setStatusBarStyle(this, false, true);
        } else {
            StatusBarUtils.setStatusBarStyle(this, true, true);
        }
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // When the reported height is 0, the top padding falls back to 42 dp converted by
        // AppUtils.dipToPixels, so the content still gets a top inset.
        if (statusBarHeight == 0) {
            statusBarHeight = AppUtils.dipToPixels(42.0f);
        }
        findViewById(IdRes.contentRoot).setPadding(0, statusBarHeight, 0, 0);
    }

    private void starthomepage() {
        finish();
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    private void initView() {
        // Only two flavors restyle the root and the panel; the others keep the layout's own
        // colors. The second branch also recolors the title and header text and swaps the header
        // icon.
        if (AppUtils.appFlavor.equals(AppUtils.collageMakerName)) {
            findViewById(IdRes.rootLayout).setBackgroundColor(Color.parseColor("#FBF7F1"));
            findViewById(IdRes.panelLayout).setBackgroundColor(Color.parseColor("#08000000"));
        } else if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
            findViewById(IdRes.rootLayout).setBackgroundColor(darkBackgroundColor);
            findViewById(IdRes.panelLayout).setBackgroundColor(darkPanelColor);
            TextView titleText = findViewById(IdRes.titleText);
            titleText.setTextColor(darkTextColor);

            TextView headerText = findViewById(IdRes.headerText);
            headerText.setTextColor(darkTextColor);

            ImageView headerImage = findViewById(IdRes.headerImage);
            headerImage.setImageResource(DrawableRes.iconHeader);

        }

        // proImage must be found before initTitleViews, which sets its visibility from the pro
        // state.
        proImage = findViewById(IdRes.proImage);
        proImage.setImageResource(DrawableRes.iconProBadge);

        headerText = findViewById(IdRes.headerText);
        headerText.setTypeface(AppUtils.titleTypeface);

        fragmentContainer = findViewById(IdRes.fragmentContainer);
        cardLayout = findViewById(IdRes.cardLayout);
        // Each corner gets 8 dp scaled by screen density and truncated to an int, e.g. density
        // 2.75 gives 22 px.
        cardLayout.setTopRightRadius((int) (8.0f * AppUtils.density));
        cardLayout.setTopLeftRadius((int) (8.0f * AppUtils.density));
        cardLayout.setBottomLeftRadius((int) (8.0f * AppUtils.density));
        cardLayout.setBottomRightRadius((int) (8.0f * AppUtils.density));

        initTitleViews();

        // Setup pro UI first time
        if (ProChecker.isProUser(this)) {
            if (AppUtils.appFlavor.equals(AppUtils.fotoCollageName)) {
                cardLayout.setClickable(true);
            } else {
                cardLayout.setClickable(false);
            }
        }

        // Builds the popup only while the static field is null; nothing shows it here.
        initFeedbackPopup();

    }

    private void initButton() {
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initTitleViews and onResume hide the badge exactly when the user is not pro. So
                // only non-pro users are sent to the pro page, and for pro users this click does
                // nothing.
                if (proImage.getVisibility() == View.GONE) {
                    AppUtils.openProPage(SettingActivity.this);
                }
            }
        });

        findViewById(IdRes.homeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(IdRes.recyclerView);
        // The default save location is the external storage root, a slash, and the folder name
        // derived from the package. It is used only when the config store holds no value under the
        // save keys.
        String saveFolderName = FileUtil.folderName(getPackageName());

        // Runs only below Android 10, and must run before createSettingItems, which puts savePath
        // into the save-path row.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            savePath = (String) RemoteConfigStore.get(this, AppUtils.saveKey, AppUtils.savePathKey,
                    Environment.getExternalStorageDirectory().getPath() + "/" + saveFolderName);
        }

        // The dark flavor gets the full list, which never has a save-path row, whatever the
        // Android version.
        if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
            settingItems = createFullSettingItems();
        } else {
            settingItems = createSettingItems();
        }
        settingAdapter = new ItemAdapter(this, settingItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(settingAdapter);

        settingAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Case values match the type numbers the list builders give each SettingItem. The
                // value 7, the version row's type, has no case, so nothing happens for it.
                switch (position) {
                    case 1:
                        startSizeActivity();
                        AppUtils.getInstance().logEvent("[Setting] click size");
                        break;
                    case 2:
                        // Launch InfoPanel as a panel overlay
                        showInfoPanel();
                        AppUtils.getInstance().logEvent("[Setting] click rate");
                        break;
                    case 3:
                        // Open FeedbackActivity
                        if (requestPermission()) {
                            startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                        }
                        break;
                    case 4:
                        AppUtils.getInstance().logEvent("[Setting] click instagram");
                        // Default profile link; two flavors replace it just below.
                        String instagramUrl = "http://instagram.com/_u/example_three";
                        if (AppUtils.appFlavor.equals(AppUtils.squareQuickName)) {
                            instagramUrl = "http://instagram.com/_u/example_one";
                        } else if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
                            instagramUrl = "http://instagram.com/_u/example_two";
                        }
                        // Tries the social app's own package first, then falls back to any viewer
                        // for the link.
                        openExternalApp(instagramUrl, PlayStoreConstants.instagramPackage);
                        break;
                    case 5: // Facebook
                        AppUtils.getInstance().logEvent("[Setting] click facebook");
                        String url = "https://www.facebook.com/example.page";
                        openExternalApp(url, PlayStoreConstants.facebookPackage);
                        break;
                    case 6:  // Check Google Status
                        AppUtils.getInstance().logEvent("[Setting] click check_google");
                        // The check runs with the application context. On completion the toast is
                        // posted to mainHandler so it is shown on the main thread, and only when
                        // AppUtils.isClickAllowedNow() permits it.
                        GoogleChecker.checkGoogleStatus(getApplicationContext(), new GoogleChecker.CheckCallback() {
                            @Override
                            public void onComplete() {
                                if (mainHandler != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (AppUtils.isClickAllowedNow()) {
                                                Toast.makeText(SettingActivity.this, StringIds.messageCheckGoogle, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                        break;
                    case 8: // Language
                        AppUtils.getInstance().logEvent("[Setting] click language");
                        startLanguageActivity();
                        break;
                    case 9: // Save Path
                        // The save-path screen also requires requestPermission() to return true,
                        // and the click is logged only in that case.
                        if (requestPermission()) {
                            AppUtils.getInstance().logEvent("[Setting] click save_path");
                            Intent intent = new Intent(SettingActivity.this, SavePathActvity.class);
                            startActivity(intent);
                        }
                        break;
                    case 10: // Privacy Policy
                        // The dark flavor uses its own policy page and every other flavor uses the
                        // second address. Both open in an outside viewer, unlike the font license,
                        // which opens in WebViewActivity.
                        Uri privPolicyUrl = AppUtils.appFlavor.equals(AppUtils.collagePlayName) ? Uri.parse("https://app-one.example/privacypolicy.html") : Uri.parse("https://www.app-two.example/privacypolicy.html");
                        Intent privPolicyIntent = new Intent(Intent.ACTION_VIEW, privPolicyUrl);
                        startActivity(privPolicyIntent);
                        break;
                    case 11: // Support
                        String supportUrl = "https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en";
                        Uri supportUri = Uri.parse(supportUrl);
                        Intent supportIntent = new Intent(Intent.ACTION_VIEW, supportUri);
                        startActivity(supportIntent);
                        break;
                    case 12: // Font license
                        // Opens inside the app's WebViewActivity, titled with the privacy label
                        // string.
                        openWebPage("https://app-two.example/font_license.html", StringIds.labelPrivacy);
                        break;
                }
            }
        });
    }

    private void startSizeActivity() {
        Intent intent = new Intent(this, SizeActivity.class);
        startActivity(intent);
    }

    private void startLanguageActivity() {
        Intent intent = new Intent(this, LanguageActivity.class);
        startActivity(intent);
    }

    /**
     * Three named flavors get the long list, which adds language, social and save-path rows; every
     * other flavor gets a short list of eight rows. The save-path row is added only below Android
     * 10 and carries the current savePath as its value. In both lists the version row (type 7)
     * comes last and is the only row built with true.
     */
    private List<SettingItem> createSettingItems() {
        List<SettingItem> list = new ArrayList<SettingItem>();
        if (AppUtils.appFlavor.equals(AppUtils.fotoCollageName)
                || AppUtils.appFlavor.equals(AppUtils.collageMakerName)
                || AppUtils.appFlavor.equals(AppUtils.squareQuickName)) {

            list.add(new SettingItem(1, StringIds.labelSize, DrawableRes.iconSize, false));
            list.add(new SettingItem(8, StringIds.labelLanguage, DrawableRes.iconLanguage, false));

            // Save path - only for Android 9 and below
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                list.add(new SettingItem(9, StringIds.labelSavePath, savePath, DrawableRes.iconSavePath, false));
            }

            list.add(new SettingItem(2, StringIds.labelRate, DrawableRes.iconRate, false));
            list.add(new SettingItem(3, StringIds.labelFeedback, DrawableRes.iconFeedback, false));

            list.add(new SettingItem(4, StringIds.labelInstagram, DrawableRes.iconInstagram, false));
            list.add(new SettingItem(6, StringIds.labelCheckGoogle, DrawableRes.iconCheckGoogle, false));
            list.add(new SettingItem(11, StringIds.labelSupport, DrawableRes.iconSupport, false));
            list.add(new SettingItem(10, StringIds.labelPrivacy, DrawableRes.iconPrivacy, false));

            list.add(new SettingItem(12, StringIds.labelFontLicense, DrawableRes.iconFont, false));
            list.add(new SettingItem(7, StringIds.labelVersion, DrawableRes.iconPro, true));
        } else {
            list.add(new SettingItem(1, StringIds.labelSize, DrawableRes.iconSize, false));
            list.add(new SettingItem(2, StringIds.labelRate, DrawableRes.iconRate, false));
            list.add(new SettingItem(3, StringIds.labelFeedback, DrawableRes.iconFeedback, false));
            list.add(new SettingItem(6, StringIds.labelCheckGoogle, DrawableRes.iconCheckGoogle, false));
            list.add(new SettingItem(11, StringIds.labelSupport, DrawableRes.iconSupport, false));
            list.add(new SettingItem(10, StringIds.labelPrivacy, DrawableRes.iconPrivacy, false));
            list.add(new SettingItem(12, StringIds.labelFontLicense, DrawableRes.iconFont, false));
            list.add(new SettingItem(7, StringIds.labelVersion, DrawableRes.iconPro, true));
        }

        return list;
    }
    /**
     * The same rows as the long list in createSettingItems, but never a save-path row, whatever
     * the Android version.
     */
    private List<SettingItem> createFullSettingItems() {
        List<SettingItem> list = new ArrayList<SettingItem>();

        list.add(new SettingItem(1, StringIds.labelSize, DrawableRes.iconSize, false));
        list.add(new SettingItem(8, StringIds.labelLanguage, DrawableRes.iconLanguage, false));

        list.add(new SettingItem(2, StringIds.labelRate, DrawableRes.iconRate, false));
        list.add(new SettingItem(3, StringIds.labelFeedback, DrawableRes.iconFeedback, false));

        list.add(new SettingItem(4, StringIds.labelInstagram, DrawableRes.iconInstagram, false));
        list.add(new SettingItem(6, StringIds.labelCheckGoogle, DrawableRes.iconCheckGoogle, false));
        list.add(new SettingItem(11, StringIds.labelSupport, DrawableRes.iconSupport, false));
        list.add(new SettingItem(10, StringIds.labelPrivacy, DrawableRes.iconPrivacy, false));

        list.add(new SettingItem(12, StringIds.labelFontLicense, DrawableRes.iconFont, false));
        list.add(new SettingItem(7, StringIds.labelVersion, DrawableRes.iconPro, true));

        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 is handled as a sign-in result; every other code reaches only the
        // superclass.
        if (requestCode == 3) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException, which the catch below handles.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String accountEmail = account.getEmail();
            String accountName = account.getDisplayName();
            String idToken = account.getIdToken();

            handleSignInAccount(accountEmail, accountName, idToken);

        } catch (ApiException e) {
            DebugLog.log("signInResult:failed code=" + e.getStatusCode());
            // On failure each field is passed as the literal text "null", not as Java null.
            handleSignInAccount("null", "null", "null");
        }
    }

    private void handleSignInAccount(String accountEmail, String accountName, String idToken) {
    }

    private void initTitleViews() {

        titleText = findViewById(IdRes.titleText);
        logoImage = findViewById(IdRes.logoImage);
        // A flavor with no mapped name shows the flavor string itself, so a flavor "X" yields the
        // title "X Pro".
        String appName = AppUtils.appFlavor; // Default value
        if (AppUtils.appFlavor.equals(AppUtils.collageMakerName)) {
            appName = "YouCollage";
        } else if (AppUtils.appFlavor.equals(AppUtils.squareQuickName)) {
            appName = "SquareQuick";
        } else if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
            appName = getString(StringIds.appName);
        }

        titleText.setText(appName + " Pro");
        titleText.setTypeface(AppUtils.titleTypeface);

        logoImage.setImageResource(DrawableRes.iconLogo);

        // A visible badge means pro. initButton's card click reads this visibility to decide
        // whether to open the pro page.
        if (ProChecker.isProUser(this)) {
            proImage.setVisibility(View.VISIBLE);
        } else {
            proImage.setVisibility(View.GONE);
        }

    }

    /**
     * The title extra is resolved from the resource id here, so the web screen receives text, not
     * an id.
     */
    private void openWebPage(String policyUrl, int id) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.webUrlKey, policyUrl);
        intent.putExtra(WebViewActivity.titleNameKey, getResources().getString(id));
        startActivity(intent);
    }

    /**
     * Works in three steps: open the link in the given package; if that throws (for example when
     * that app is not installed), open it with any handler; if that also throws, post a toast
     * saying the link could not be opened.
     */
    private void openExternalApp(String externalUrl, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl));
            intent.setPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri webUri = Uri.parse(externalUrl);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            try {
                startActivity(webIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage = getString(StringIds.openLinkFailed);
                        Toast.makeText(SettingActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * The alpha applies to this activity's whole window. 1f is fully opaque, which the popup's
     * dismiss listener restores.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        getWindow().setAttributes(attributes);
    }

    private void initFeedbackPopup() {

        // Runs the whole setup only while the static popup is null; otherwise the existing popup
        // and its listeners are kept as they are.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(LayoutRes.popupFeedback, null);
            popupContentView = popupView.findViewById(IdRes.popupContent);
            popupWindow = new PopupWindow(popupView);

            cancelButton = popupView.findViewById(IdRes.cancelButton);
            cancelButton.setTypeface(AppUtils.mainTypeface);

            sendButton = popupView.findViewById(IdRes.sendButton);
            sendButton.setTypeface(AppUtils.mainTypeface);

            sendButton.getPaint().setFakeBoldText(true);
            cancelButton.getPaint().setFakeBoldText(true);

            feedbackInput = popupView.findViewById(IdRes.feedbackInput);
            feedbackInput.setTypeface(AppUtils.mainTypeface);
            feedbackInput.setHintTextColor(getResources().getColor(ColorIds.feedbackHint));
            feedbackInput.setTextColor(getResources().getColor(ColorIds.feedbackText));

            // Fills the screen and takes focus so the text field can receive typing; touches
            // outside the popup do not dismiss it.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendFeedbackEmail(SettingActivity.this);
                }
            });

            feedbackInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Send is enabled only while the input holds text; empty text disables it and
                    // shows the disabled color.
                    if (TextUtils.isEmpty(feedbackInput.getText())) {
                        sendButton.setTextColor(getResources().getColor(ColorIds.sendDisabled));
                        sendButton.setEnabled(false);
                    } else {
                        sendButton.setTextColor(getResources().getColor(ColorIds.sendEnabled));
                        sendButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Every dismissal, by cancel or after sending, restores window alpha to 1 and clears
            // the input, which in turn disables send through the text watcher.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Reset Alpha
                    setWindowAlpha(1f);
                    feedbackInput.setText("");
                }
            });
        }
    }

    /**
     * Builds an ACTION_SEND intent to the fixed support address with an empty CC list, picks a
     * subject by flavor, puts the typed feedback in the body and attaches the crash log. It then
     * shows a chooser and dismisses the popup. Any exception along the way is caught and printed,
     * and then the chooser is not shown.
     */
    public static void sendFeedbackEmail(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            String[] email = {"contact@app-two.example"};
            String[] cc = {};
            intent.putExtra(Intent.EXTRA_EMAIL, email);
            intent.putExtra(Intent.EXTRA_CC, cc);

            // The subject is a flavor-specific prefix followed directly by AppUtils.appVersion
            // with no space, so version "3.2" makes the subject end in "3.2". Flavors not listed
            // here get no subject extra.
            if (AppUtils.appFlavor.equals(AppUtils.collageMakerName)) {
                intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        new StringBuilder()
                                .append("Feedback to YouCollage")
                                .append(AppUtils.appVersion)
                                .toString());
            } else if (AppUtils.appFlavor.equals(AppUtils.fotoCollageName)) {
                intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        new StringBuilder()
                                .append("Feedback to FotoCollage")
                                .append(AppUtils.appVersion)
                                .toString());
            } else if (AppUtils.appFlavor.equals(AppUtils.inSquareName)) {
                intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        new StringBuilder()
                                .append("Feedback to InSquare")
                                .append(AppUtils.appVersion)
                                .toString());

            } else if (AppUtils.appFlavor.equals(AppUtils.photoEditorName)) {
                intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        new StringBuilder()
                                .append("Feedback to PhotoEditor")
                                .append(AppUtils.appVersion)
                                .toString());
            } else if (AppUtils.appFlavor.equals(AppUtils.squareQuickName)) {
                intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        new StringBuilder()
                                .append("Feedback to SquareQuickLite")
                                .append(AppUtils.appVersion)
                                .toString());
            }


            // Empty input still sends an empty body instead of leaving the extra out.
            if (!TextUtils.isEmpty(feedbackInput.getText())) {
                intent.putExtra(Intent.EXTRA_TEXT, feedbackInput.getText().toString());
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "");
            }


            // The log path is fixed under the external storage root. getUriForFile uses the
            // package name as the provider authority and throws for a file outside the provider's
            // configured paths, which skips the chooser.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage/.log/crash.log");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName(), file));


            Intent sendIntent = Intent.createChooser(intent, "Choose Email Client");
            activity.startActivity(sendIntent);

            // Dismissing triggers the popup's dismiss listener, which resets window alpha and
            // clears the input.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInfoPanel() {
        // The panel and its close listener are created once and reused until the panel is closed.
        // Closing nulls the field, so the next call builds a new panel.
        if (infoPanel == null) {
            infoPanel = new InfoPanelView(this);
            infoPanel.setOnCloseClickListener(new InfoPanelView.OnCloseClickListener() {
                @Override
                public void onClose() {
                    if (fragmentContainer.getChildCount() > 0) {
                        fragmentContainer.removeAllViews();
                        infoPanel = null;
                    }
                }
            });
        }

        if (infoPanel != null) {
            // Clearing the container first leaves the panel as its only child, so the child-count
            // checks in onKeyDown and onClose remove just the panel.
            fragmentContainer.removeAllViews();
            fragmentContainer.addView(infoPanel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (settingAdapter != null) {
            // Update the save path shown in the list
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String saveFolderName = FileUtil.folderName(getPackageName());
                String savePath = (String) RemoteConfigStore.get(this, AppUtils.saveKey, AppUtils.savePathKey,
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + saveFolderName);
                // The save-path row (type 9), where this flavor's list has one
                for (SettingItem item : settingItems) {
                    if (item.getType() == 9) item.setValue(savePath);
                }
                settingAdapter.notifyDataSetChanged();
            }

        }
        headerText.setText(StringIds.headerLabel);
        // Applies the same pro rules as initView and initTitleViews, so a change in pro state
        // while away updates the card's clickability and the badge. It also resets the clickable
        // state that initButton's listener turned back on.
        if (ProChecker.isProUser(this)) {
            if (AppUtils.appFlavor.equals(AppUtils.fotoCollageName)) {
                cardLayout.setClickable(true);
            } else {
                cardLayout.setClickable(false);
            }
            proImage.setVisibility(View.VISIBLE);

        } else {
            proImage.setVisibility(View.GONE);
        }
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
