/*
 * A full-screen dialog that walks the user through a like question, then a rate, suggest or share
 * prompt, inside one window. The current Mode decides both what updateContent shows and what the
 * two buttons do. Button handlers either switch the mode and redraw, or record the answer through
 * RateManager's static methods and close. RateManager keeps the dialog it created in a static
 * field, so both this class and RateManager can cancel it.
 */
package c.a.a.a.rate;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ui.res.StyleIds;
import com.app.lib.base.StringIds;
import util.debug.log.DebugLog;

import java.util.Locale;
import java.util.Random;

/**
 * One dialog class for the like, rate, suggest and share steps.
 */
public class RateDialog extends Dialog {

    private ImageView suggestIcon;
    private ImageView logoIcon;
    private ImageView rateIcon;

    private TextView titleText;
    private TextView messageText;
    private TextView buttonText;

    /**
     * Read by updateContent and both click listeners; only the Like step changes it, to Rate,
     * Share or Suggest.
     */
    private Mode mode = Mode.Like;

    private OnFeedbackListener feedbackListener;
    private OnShareListener shareListener;
    private OnRateListener rateListener;

    /**
     * With these defaults, pressing the primary button in Like mode always leads to the Rate step.
     */
    private boolean showRateFirst = true;
    private boolean randomOffer = false;
    private Context context;

    /**
     * The views are only bound in onCreate, so updateContent cannot run before the dialog is first
     * shown.
     */
    public RateDialog(Context context, Mode mode, OnFeedbackListener listener) {
        super(context, StyleIds.transparentDialogStyle);
        this.context = context;
        this.mode = mode;
        this.feedbackListener = listener;
    }

    /**
     * Immersive sticky mode keeps the status and navigation bars hidden; before KitKat nothing is
     * changed.
     */
    private void hideSystemUi(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Each mode sets only what it needs and leaves the rest as the previous mode left it. For
     * example, Like hides all three icons, and Share then keeps them hidden. Like sets no message
     * or button text, so the layout's own text stays.
     */
    private void updateContent() {

        if (mode == Mode.Like) {
            String title = AppUtils.applicationContext.getString(StringIds.likeTitle);
            if(!TextUtils.isEmpty(title)) {
                // Every "xx" in the title becomes the app flavor; if the string is empty, the
                // layout's title is kept.
                title = title.replaceAll("xx", AppUtils.appFlavor);
                titleText.setText(title);
            }
            rateIcon.setVisibility(View.INVISIBLE);
            suggestIcon.setVisibility(View.INVISIBLE);
            logoIcon.setVisibility(View.INVISIBLE);
        }
        if (mode == Mode.Rate) {
            logoIcon.setVisibility(View.INVISIBLE);
            rateIcon.setVisibility(View.VISIBLE);
            titleText.setText(StringIds.rateTitle);
            messageText.setText(StringIds.rateMessage);
            buttonText.setText(StringIds.rateButton);
        }
        if (mode == Mode.Suggest) {
            logoIcon.setVisibility(View.INVISIBLE);
            suggestIcon.setVisibility(View.VISIBLE);
            titleText.setText(StringIds.suggestTitle);
            messageText.setText(StringIds.suggestMessage);
            buttonText.setText(StringIds.suggestButton);
        }
        if (mode == Mode.Share) {
            titleText.setText(StringIds.shareTitle);
            messageText.setText(StringIds.shareMessage);
            buttonText.setText(StringIds.shareButton);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.rateDialog);
        logoIcon = findViewById(ViewIds.logoImage);
        suggestIcon = findViewById(ViewIds.suggestImage);
        rateIcon = findViewById(ViewIds.rateImage);
        titleText = findViewById(ViewIds.titleText);
        messageText = findViewById(ViewIds.messageText);
        buttonText = findViewById(ViewIds.buttonText);

        // Only a locale whose language code is empty gets 15sp button and message text; every
        // other locale keeps the layout sizes.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        DebugLog.log(language+"");
        if(language.equals("")) {
            DebugLog.log(buttonText.getTextSize()+"");
            buttonText.setTextSize(15);
            messageText.setTextSize(15);
        }

        findViewById(ViewIds.secondaryButton).setOnClickListener(new SecondaryClickListener());
        findViewById(ViewIds.primaryButton).setOnClickListener(new PrimaryClickListener());

        // Must come after the findViewById calls, since updateContent writes to those views.
        updateContent();

        setCancelable(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        // Stretches the window to the whole screen and removes the decor padding, so the
        // transparent style covers everything.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);

        // The window is shown without focus and the immersive flags are set, and only then is
        // focus allowed. This keeps the system bars from reappearing as the dialog takes focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();
        hideSystemUi(getWindow().getDecorView());

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }


    private class PrimaryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The mode checks below are separate ifs, so each branch must leave mode unchanged or
            // return. Otherwise the same click would also run the next mode's action.
            if (mode == Mode.Like) {

                if (randomOffer) {
                    Random random = new Random();
                    // nextInt(2) returns 0 or 1, so Share and Rate are equally likely.
                    int dice = random.nextInt(2);
                    if (dice == 0) {
                        mode = Mode.Share;
                    } else {
                        mode = Mode.Rate;
                    }

                    updateContent();

                    RateManager.markLiked(context);

                } else {

                    if (showRateFirst) {
                        mode = Mode.Rate;
                        updateContent();
                        RateManager.markLiked(context);
                    } else {
                        RateManager.markLiked(context);
                        // cancel closes this dialog, and dismissDialog then clears RateManager's
                        // static reference to it.
                        cancel();
                        RateManager.dismissDialog();
                    }
                }
                // Without this return, the Rate branch below would see the new mode and open the
                // store on this same click.
                return;
            }

            if (mode == Mode.Rate) {
                // Stores rated=true, opens the store listing for this package and clears
                // RateManager's dialog.
                RateManager.markRatedAndOpenStore(context);
                if (rateListener != null) rateListener.onRate();
                cancel();
            }

            if (mode == Mode.Suggest) {
                // Stores feedbacked=true and calls the listener given to the constructor before
                // the dialog closes.
                RateManager.onFeedbackSent(context, feedbackListener);
                cancel();
            }

            if (mode == Mode.Share) {
                if (shareListener != null) shareListener.onShare();
                // A share also sets notLiked, which keeps showIfNeeded from asking again.
                RateManager.markNotLiked(context);
                cancel();
            }
        }
    }

    private class SecondaryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mode == Mode.Like) {
                // The return below keeps the Suggest branch from closing the dialog in this same
                // click.
                mode = Mode.Suggest;
                updateContent();
                RateManager.markNotLiked(context);
                return;
            }

            if (mode == Mode.Rate) {
                // Stores latered=true. Nothing in showIfNeeded reads that flag, so the prompt can
                // return on a later call.
                RateManager.onLaterClicked(context);
                cancel();
            }

            if (mode == Mode.Suggest) {
                cancel();
                RateManager.dismissDialog();
            }

            if (mode == Mode.Share) {
                cancel();
            }
        }
    }

    public enum Mode {
        Like,
        Rate,
        Suggest,
        Share
    }

}
