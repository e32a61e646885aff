/*
 * Presents a purchase screen offering a yearly subscription and a one-time in-app purchase, with
 * prices read from ProChecker and PurchaseChecker and a banner image that BannerLoader resolves
 * from a remote-config value. In the AppUtils.fotoCollageName flavor it also shows a live
 * countdown. onCreate builds the option labels and runs initView before initButton, since buttons
 * and text views must be bound first; onStart reloads the icons and onResume reloads the banner. A
 * successful purchase through PurchaseFlow calls showThankYou, whose promo dialog ends the screen
 * with a result via closeWithResult. For the countdown, a Timer thread writes the shared countdown
 * field and posts to messageHandler, which fills the digit views or finishes the screen once
 * formatCountdown sees the end time passed; onDestroy cancels the Timer.
 */
package com.example.module_sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.Utils.ViewHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.shop.BannerLoader;
import app.shop.FileUtil;
import core.app.base.common.pro.billing.ProChecker;
import core.app.base.common.pro.billing.PurchaseChecker;
import core.app.base.common.pro.billing.PurchaseFlow;
import app.unzip.BannerCache;
import app.unzip.ConfigKeys;
import app.unzip.DownloadCallback;
import app.base.activity.PatternCatalog;
import util.debug.log.DebugLog;
import com.example.module_sub.adapter.OptionAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BuyProHolidayActivity extends PatternCatalog {

    private View backButton;
    public Activity activity;
    private View oneTimeButton, extraView;
    /**
     * Written by the timer thread each second and read by messageHandler on the main thread;
     * handleMessage's digit slicing assumes its "dd:hh:mm:ss" layout.
     */
    private String countdown;
    private View yearlyButton;
    public ListView optionList;
    private View optionsButton;
    private AlertDialog optionsDialog;
    private View tierView;
    private List<String> optionLabels;
    /**
     * The remote-config value the banner is loaded for, and also the key under which BannerCache
     * records or drops the resolved image URL.
     */
    private String remoteUrl;
    private TextView headerText;
    private TextView yearOriginal, yearPerMonth, yearStrikePrice, oneTimePrice, oneTimeStrikePrice, priceTag, priceNote, titleText;
    private AlertDialog promoDialog;
    private View badgeTwo, badgeOne;
    /**
     * Runs the per-second countdown task and is cancelled in onDestroy, after which no further
     * ticks run.
     */
    private Timer countdownTimer;
    /**
     * Promotion end in epoch milliseconds, compared against System.currentTimeMillis; it is 0 when
     * remote config holds no value.
     */
    private long endTime;
    private ImageView bottomImage;
    private ImageView topImage, spinnerImage,badgeImageOne,badgeImageTwo;
    public ImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityBuyPro);
        // activity must be set before initView, because initView's ripple helpers and the
        // purchase-unavailable toasts receive it.
        activity = this;
        // The six labels feed the OptionAdapter that is built each time showOptionsDialog opens.
        optionLabels = new ArrayList<>();
        optionLabels.add( getResources().getString( StringIds.option1 ) );
        optionLabels.add( getResources().getString( StringIds.option2 ) );
        optionLabels.add( getResources().getString( StringIds.option3 ) );
        optionLabels.add( getResources().getString( StringIds.option4 ) );
        optionLabels.add( getResources().getString( StringIds.option5 ) );
        optionLabels.add( getResources().getString( StringIds.option6 ) );
        // The navigation bar colour can only be set from Lollipop on.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            getWindow().setNavigationBarColor( Color.WHITE );
        }
        // When the status bar needs padding, the top layout is pushed down by exactly its height
        // so content is not drawn under it.
        if( StatusBarUtils.shouldPadStatusBar( this ) )
        {
            RelativeLayout topLayout
                    = findViewById(ViewIds.topLayout);
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            layoutParams.setMargins( 0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            topLayout.setLayoutParams(layoutParams);
        }
        AppUtils.getInstance().logEvent("[Sub] Start");
        DebugLog.log("");
        // initView binds every view that initButton and the header line below use, so it must run
        // first.
        initView();
        initButton();
        // The header shows text only for a remote-config message containing the phrase checked in
        // headerTextFor; any other value, including the empty default, leaves it blank.
        String remoteString = (String) RemoteConfigStore.get(AppUtils.applicationContext, "remote_config", ConfigKeys.headerKey, "");
        headerText.setText(headerTextFor(remoteString));
    }


    private String headerTextFor(String body) {
        if (body.contains("Happy father's day")) {
            return getResources().getString(StringIds.holidayHeader);
        } else {
            return "";
        }
    }

    /**
     * Swallows any exception from dismiss. On API 17 and up it also skips dismissing when the
     * activity is already destroyed or finishing, since isDestroyed exists only from that level.
     */
    private void dismissPromoDialog() {
        if (this.promoDialog != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!this.isDestroyed() && !this.isFinishing()) {
                        this.promoDialog.dismiss();
                    }
                    return;
                }
                this.promoDialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread; without this the Timer keeps firing and posting to
        // messageHandler after the screen is gone.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through closeScreen, so it gets the same fade transition as
        // the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so in the AppUtils.collageMakerName flavor the tier view and
        // one-time strike price are hidden again each time the screen returns.
        if (AppUtils.appFlavor.equals(AppUtils.collageMakerName)) {
            tierView.setVisibility(View.GONE);
            oneTimeStrikePrice.setVisibility(View.GONE);
        }
        remoteUrl = (String) RemoteConfigStore.get(AppUtils.applicationContext, "remote_config", ConfigKeys.remoteUrlKey, "");
        // The callback receives a URL from BannerLoader's load of remoteUrl and shows it in
        // bannerImage.
        BannerLoader.with(this).setCallback(new DownloadCallback() {
            @Override
            public void onGetUrl(final String url) {
                // Glide refuses loads for a destroyed activity, so a late callback returns early.
                if(AppUtils.isActivityDestroyed(BuyProHolidayActivity.this)) return;
                RequestBuilder<Drawable> request = Glide.with(BuyProHolidayActivity.this).load(url);
                request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Failed URLs are dropped from BannerCache and successful ones are stored
                        // under remoteUrl; both listeners return false so Glide still applies its
                        // normal result handling to bannerImage.
                        BannerCache.getInstance().remove(remoteUrl);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        BannerCache.getInstance().put(remoteUrl, url);
                        return false;
                    }
                });
                request.into( bannerImage );
            }
        }
        ).load( remoteUrl );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Icons are reloaded on every start, not just once in onCreate.
        loadImages();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shown after a successful purchase. setCancelable(false) leaves the close button and the
     * back-key listener to end it, and both dismiss it and finish with a result.
     */
    public void showPromoDialog() {
        try {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(this, StyleIds.dialogStyle);
            } else {
                builder = null;
            }
            View view = LayoutInflater.from(this).inflate(LayoutIds.dialogPromo, null);
            View closeButton = view.findViewById(ViewIds.closeButton);
            TextView content = view.findViewById(ViewIds.dialogContent);
            content.setTypeface(AppUtils.secondaryTypeface);
            String message = getResources().getString(StringIds.promoMessage);
            // Every exclamation mark is stripped from the message.
            if (message.contains("!")) {
                message = message.replace("!", "");
            }
            content.setText(message);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (promoDialog != null) {
                        dismissPromoDialog();
                        closeWithResult();
                    }
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only a back event with repeat count 0 triggers the close, so holding the key
                    // does not repeat it.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        DebugLog.log(event.getRepeatCount() + "");
                        dismissPromoDialog();
                        closeWithResult();
                    }
                    return false;
                }
            });
            builder.setCancelable(false);
            promoDialog = builder.create();
            Window window = promoDialog.getWindow();
            // A dim amount of 0 leaves the screen behind undimmed.
            window.setDimAmount(0f);
            promoDialog.show();
            // The custom view is set after show(), because AlertDialog installs its own content
            // when it is first shown and would otherwise replace it.
            promoDialog.getWindow().setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeWithResult() {
        Intent intent = new Intent();
        // Unlike closeScreen, this reports AppUtils.requestCodeShop as the result code to the
        // caller before finishing.
        setResult(AppUtils.requestCodeShop, intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Reached from both purchase success callbacks: it reveals the success overlay, plays
     * fireworks and opens the promo dialog.
     */
    public void showThankYou() {
        if (messageHandler != null) {
            findViewById(ViewIds.successOverlay).setVisibility(View.VISIBLE);
            AppUtils.showFireworks(this);
            showPromoDialog();
        }
    }

    /**
     * Binds the eleven countdown cells; handleMessage writes into all but digit3, digit6 and
     * digit9, which match the string positions of the colons.
     */
    private void bindDigitViews() {
        digit1 = findViewById(ViewIds.digit1);
        digit2 = findViewById(ViewIds.digit2);
        digit3 = findViewById(ViewIds.digit3);
        digit4 = findViewById(ViewIds.digit4);
        digit5 = findViewById(ViewIds.digit5);
        digit6 = findViewById(ViewIds.digit6);
        digit7 = findViewById(ViewIds.digit7);
        digit8 = findViewById(ViewIds.digit8);
        digit9 = findViewById(ViewIds.digit9);
        digit10 = findViewById(ViewIds.digit10);
        digit11 = findViewById(ViewIds.digit11);
        digit1.setTypeface(AppUtils.secondaryTypeface);
        digit2.setTypeface(AppUtils.secondaryTypeface);
        digit3.setTypeface(AppUtils.secondaryTypeface);
        digit4.setTypeface(AppUtils.secondaryTypeface);
        digit5.setTypeface(AppUtils.secondaryTypeface);
        digit6.setTypeface(AppUtils.secondaryTypeface);
        digit7.setTypeface(AppUtils.secondaryTypeface);
        digit8.setTypeface(AppUtils.secondaryTypeface);
        digit9.setTypeface(AppUtils.secondaryTypeface);
        digit10.setTypeface(AppUtils.secondaryTypeface);
        digit11.setTypeface(AppUtils.secondaryTypeface);
    }

    private void updatePrices() {
        String perMonthLabel = getResources().getString(StringIds.perMonth);
        // Any literal "21.99" in the one-time label is replaced with PurchaseChecker.yearlyPrice,
        // which can be empty before prices load.
        String oneTimeText = getResources().getString(StringIds.oneTimePriceText).replace(
                "21.99",
                PurchaseChecker.yearlyPrice
        );
        // When a price is not yet known or FileUtil.getNetType() returns -1, the badge is swapped
        // for a looping loading animation; the two badges are checked separately against the two
        // prices.
        if (TextUtils.isEmpty(ProChecker.yearlyMonthlyPrice)||FileUtil.getNetType()==-1) {
            badgeOne.setVisibility(View.GONE);
            badgeImageOne.setVisibility( View.VISIBLE );
            AppUtils.loopAnimateView( badgeImageOne, badgeImageOne, DrawableIds.loadingOne);
        }
        if (TextUtils.isEmpty(PurchaseChecker.yearlyPrice)||FileUtil.getNetType()==-1) {
            badgeTwo.setVisibility(View.GONE);
            badgeImageTwo.setVisibility( View.VISIBLE );
            AppUtils.loopAnimateView( badgeImageTwo, badgeImageTwo, DrawableIds.loadingTwo);
        }
        // With no price loaded this still shows " / " followed by the per-month label.
        yearPerMonth.setText(ProChecker.yearlyMonthlyPrice + " / " + perMonthLabel);
        oneTimePrice.setText(oneTimeText);
    }

    private void loadImages() {
        // The cast truncates density before multiplying, so density 2.75 gives 2 * 43 = 86 pixels
        // per side.
        int size = (int) AppUtils.density * 43;
        Glide.with(this)
                .load(DrawableIds.topIcon).override(size, size).into(topImage);
        Glide.with(this).load(DrawableIds.bottomIcon)
                .override(size, size).into(bottomImage);
    }

    private void initButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
        yearlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscription flow starts only with a known monthly price and a net type
                // other than -1; otherwise a toast reports the purchase as unavailable.
                if (!TextUtils.isEmpty(ProChecker.yearlyMonthlyPrice)&&FileUtil.getNetType()!=-1) {
                    AppUtils.getInstance().logEvent("[Sub] click Sub");
                    PurchaseFlow.purchase(BuyProHolidayActivity.this, "fotocollage_subscribe_oneyear", "subs", new PurchaseFlow.Callback() {
                        @Override
                        public void onCancel() {
                            DebugLog.log("");
                        }

                        @Override
                        public void onSuccess() {
                            DebugLog.log("");
                            showThankYou();
                        }
                    });
                } else {
                    Toast.makeText(activity, StringIds.purchaseUnavailable, Toast.LENGTH_SHORT).show();
                }
            }
        });
        oneTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-time purchase is gated on PurchaseChecker.oneTimeStrikePrice and the
                // same network check, and it buys PurchaseChecker.oneTimeProductId as an in-app
                // product rather than a subscription.
                if (!TextUtils.isEmpty(PurchaseChecker.oneTimeStrikePrice)&&FileUtil.getNetType()!=-1) {
                    AppUtils.getInstance().logEvent("[Sub] click Onetime");
                    PurchaseFlow.purchase(BuyProHolidayActivity.this, PurchaseChecker.oneTimeProductId, "inapp", new PurchaseFlow.Callback() {
                        @Override
                        public void onCancel() {
                            DebugLog.log("");
                        }

                        @Override
                        public void onSuccess() {
                            DebugLog.log("");
                            showThankYou();
                        }
                    });
                } else {
                    Toast.makeText(activity, StringIds.purchaseUnavailable, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        backButton = this.findViewById(ViewIds.backButton);
        yearlyButton = this.findViewById(ViewIds.yearlyButton);
        extraView = this.findViewById(ViewIds.extraView);
        oneTimeButton = this.findViewById(ViewIds.oneTimeButton);
        ViewHelper.applyRipple(backButton, activity);
        ViewHelper.applyRipple(yearlyButton, activity);
        ViewHelper.applyRipple(extraView, activity);
        ViewHelper.applyRipple(oneTimeButton, activity);
        spinnerImage = findViewById(ViewIds.spinnerImage);
        optionsButton = findViewById(ViewIds.optionsButton);
        headerText = findViewById(ViewIds.headerText);
        headerText.setTypeface(AppUtils.titleTypeface);
        yearOriginal = findViewById(ViewIds.yearOriginal);
        yearPerMonth = findViewById(ViewIds.yearPerMonth);
        yearStrikePrice = findViewById(ViewIds.yearStrikePrice);
        yearOriginal.setTypeface(AppUtils.secondaryTypeface);
        yearPerMonth.setTypeface(AppUtils.secondaryTypeface);
        yearStrikePrice.setTypeface(AppUtils.secondaryTypeface);
        yearStrikePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yearStrikePrice.setText(ProChecker.yearlyStrikePrice);
        oneTimePrice = findViewById(ViewIds.oneTimePrice);
        oneTimeStrikePrice = findViewById(ViewIds.oneTimeStrikePrice);

        oneTimePrice.setTypeface(AppUtils.secondaryTypeface);
        oneTimeStrikePrice.setTypeface(AppUtils.secondaryTypeface);
        oneTimeStrikePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oneTimeStrikePrice.setText(PurchaseChecker.oneTimeStrikePrice);

        priceTag = findViewById(ViewIds.priceTag);
        priceTag.setTypeface(AppUtils.mainTypeface);

        priceNote = findViewById(ViewIds.priceNote);
        priceNote.setTypeface(AppUtils.secondaryTypeface);

        titleText = findViewById(ViewIds.titleText);
        titleText.setTypeface(AppUtils.mainTypeface);

        badgeOne = findViewById(ViewIds.badgeOne);
        badgeTwo = findViewById(ViewIds.badgeTwo);
        badgeImageOne = findViewById( ViewIds.badgeImageOne );
        badgeImageTwo = findViewById( ViewIds.badgeImageTwo );

        bindDigitViews();
        // updatePrices uses the badge views bound just above, so it must come after them.
        updatePrices();

        topImage = findViewById(ViewIds.topImage);
        bottomImage = findViewById(ViewIds.bottomImage);

        // A linear interpolator keeps the spinner turning at constant speed instead of easing at
        // each loop.
        Animation rotateAnim = AnimationUtils.loadAnimation(AppUtils.applicationContext, AnimIds.rotateAnim);
        rotateAnim.setInterpolator(new LinearInterpolator());
        spinnerImage.startAnimation(rotateAnim);

        String tagText = AppUtils.appFlavor.equals(AppUtils.collageMakerName) ? "YouCollage Pro" : (AppUtils.appFlavor + "");
        SpannableStringBuilder builder = new SpannableStringBuilder(tagText);
        ForegroundColorSpan proColor = new ForegroundColorSpan(Color.parseColor("#FFB300"));
        // Colours the last three characters, so a tag ending in " Pro" gets "Pro" highlighted.
        builder.setSpan(proColor, tagText.length() - 3, tagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bannerImage = findViewById(ViewIds.bannerImage);
        // The default is 0 when no value is stored, so a started countdown finishes the screen on
        // its first tick.
        endTime = (long) RemoteConfigStore.get(AppUtils.applicationContext, "remote_config", ConfigKeys.endTimeKey, 0L);
        // The countdown runs only in the AppUtils.fotoCollageName flavor and when countsDown()
        // allows it.
        if (AppUtils.appFlavor.equals(AppUtils.fotoCollageName) && countsDown()) {
            TimerTask countdownTask = new TimerTask() {
                @Override
                public void run() {
                    long endTimeStamp = endTime;
                    long currentTimeStamp = System.currentTimeMillis();
                    countdown = formatCountdown(endTimeStamp, currentTimeStamp);
                    messageHandler.sendEmptyMessage(1);
                }
            };
            countdownTimer = new Timer();
            // The first tick runs immediately, then every 1000 ms on the Timer's own thread; the
            // UI update goes through messageHandler because views may only be touched on the main
            // thread.
            countdownTimer.schedule(countdownTask, 0, 1000);
        }
        tierView = findViewById(ViewIds.tierView);
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog();
            }
        });
        ImageView pictureImage = findViewById(ViewIds.pictureImage);
        // The picture differs by flavor: AppUtils.fotoCollageName gets its own image and every
        // other flavor gets the default.
        if (AppUtils.appFlavor.equals(AppUtils.fotoCollageName)) {
            pictureImage.setImageResource(DrawableIds.fotoCollagePicture);
        } else {
            pictureImage.setImageResource(DrawableIds.defaultPicture);
        }
    }

    /** The holiday page counts down to the promotion's end and closes there. */
    protected boolean countsDown() {
        // Paired with the flavor check in initView; returning false skips creating the Timer.
        return true;
    }

    private TextView digit1, digit2, digit3, digit4, digit5;
    private TextView digit6, digit7, digit8, digit9;
    private TextView digit10, digit11;
    /**
     * Created during construction on the main thread, so this Handler delivers to the main looper.
     * A what of 1 refreshes the digits from countdown, and a what of 2 closes the screen.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // Indices 2, 5 and 8 hold the colons and are skipped; any out-of-range
                        // substring is caught and only logged.
                        digit1.setText(countdown.substring(0, 1));
                        digit2.setText(countdown.substring(1, 2));
                        digit4.setText(countdown.substring(3, 4));
                        digit5.setText(countdown.substring(4, 5));
                        digit7.setText(countdown.substring(6, 7));
                        digit8.setText(countdown.substring(7, 8));
                        digit10.setText(countdown.substring(9, 10));
                        digit11.setText(countdown.substring(10));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    finish();
                    break;
            }

        }
    };

    /**
     * Pads to at least two digits: 5 gives "05", while 123 stays "123".
     */
    public static String twoDigits(long value) {
        DecimalFormat format = new DecimalFormat("00");
        return format.format(value);
    }

    /**
     * Splits the remaining milliseconds into days, hours, minutes and seconds using remainders of
     * each larger unit: 90,061,000 ms gives 1 day, 1 h, 1 min and 1 s, which formats as
     * "01:01:01:01".
     */
    public String formatCountdown(long endTime, long nowTime) {
        long diffTime = endTime - nowTime;
        long days = diffTime / (1000 * 60 * 60 * 24);
        long hours = (diffTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diffTime % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = ((diffTime % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        // Once the end is reached it asks messageHandler to finish. The timer keeps running until
        // onDestroy, so this can be posted on several ticks.
        if (diffTime <= 0) {
            messageHandler.sendEmptyMessage(2);
        }
        String dStr = twoDigits(days);
        String hStr = twoDigits(hours);
        String mStr = twoDigits(minutes);
        String sStr = twoDigits(seconds);
        return dStr + ":" + (days > 0 ? twoDigits(hours) : hStr) + ":" + mStr + ":" + sStr;
    }

    /**
     * Finishes without setting a result, unlike closeWithResult.
     */
    public void closeScreen() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens a list of the six option labels, pinned to the top of the screen and offset 50 density
     * units down.
     */
    public void showOptionsDialog() {
        try {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(this, StyleIds.dialogStyle);
            } else {
                builder = null;
            }
            View view = LayoutInflater.from(this).inflate(LayoutIds.dialogOptions, null);
            TextView title = view.findViewById(ViewIds.dialogTitle);
            title.setTypeface(AppUtils.titleTypeface);
            if (AppUtils.appFlavor.equals(AppUtils.collageMakerName)) {
                title.setText("YouCollage");
            } else {
                title.setText(AppUtils.appFlavor);
            }
            optionList = view.findViewById(ViewIds.optionList);
            OptionAdapter optionsAdapter = new OptionAdapter(optionLabels, this);
            //加载适配器
            optionList.setAdapter(optionsAdapter);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first back press dismisses this dialog; returning false also leaves the
                    // event to the dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        DebugLog.log(event.getRepeatCount() + "");
                        optionsDialog.dismiss();
                    }
                    return false;
                }
            });
            optionsDialog = builder.create();
            Window window = optionsDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            // The offset is 50 density units converted to pixels and takes effect with the top
            // gravity set just below.
            lp.y = (int) (AppUtils.density * 50);
            window.setAttributes(lp);
            window.setGravity(Gravity.TOP);
            optionsDialog.show();
            // As in showPromoDialog, the custom view goes in only after show().
            optionsDialog.getWindow().setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
