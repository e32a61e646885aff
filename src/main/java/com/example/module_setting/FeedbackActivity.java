/*
 * Screen where the user types feedback and hands it to AppUtils.sendFeedbackEmail. onCreate sets
 * the layout and then calls initView, which looks up the views and applies typefaces, plus dark
 * colours when the app flavor is the collage-play one. setupListeners runs next, because its
 * listeners use the view fields that initView assigns. The submit button shows only while the
 * input holds text. paddingRootView styles the status bar and pads the content below it.
 */
package com.example.module_setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.activity.PatternCatalog;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.AppUtils;

public class FeedbackActivity extends PatternCatalog {

    private FrameLayout backButton;
    private TextView titleView;
    private EditText inputEditText;
    private Button submitButton;
    private LinearLayout contentLayout;

    private void initView() {
        // Every view field is assigned here. The listeners and setters below use these fields, so
        // this must run before setupListeners.
        backButton = findViewById(IdRes.backButton);
        titleView = findViewById(IdRes.titleText);
        inputEditText = findViewById(IdRes.inputEdit);
        submitButton = findViewById(IdRes.submitButton);
        contentLayout = findViewById(IdRes.contentLayout);


        titleView.setText(SettingStringIds.feedbackTitle);
        titleView.setTypeface(AppUtils.titleTypeface);
        submitButton.setTypeface(AppUtils.titleTypeface);
        inputEditText.setTypeface(AppUtils.mainTypeface);
        // equals is called on appFlavor itself, so appFlavor must be non-null here. Only the
        // collage-play flavor gets the dark back icon and the dark palette.
        if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)){
            ((ImageView)findViewById(IdRes.backIcon)).setImageResource(DrawableRes.darkBackIcon);

            contentLayout.setBackgroundColor(SettingActivity.darkBackgroundColor);
            inputEditText.setBackgroundColor(SettingActivity.secondaryPanelColor);
            inputEditText.setTextColor(SettingActivity.darkTextColor);
            inputEditText.setHintTextColor(SettingActivity.dividerColor);
            titleView.setTextColor(SettingActivity.darkTextColor);

        }
    }

    private void setupListeners() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit. Any non-empty text, even only spaces, shows the button.
                // Empty text hides it with INVISIBLE, which keeps its layout space.
                if (s.length() > 0) {
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submitFeedback() {
        try {
            // The text is trimmed before sending, so input of only spaces sends an empty string.
            // Any exception is only printed, and the screen stays open.
            AppUtils.sendFeedbackEmail(this, inputEditText.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For the collage-play flavor, the navigation bar is set to black before the layout is
        // inflated.
        if(AppUtils.appFlavor.equals(AppUtils.collagePlayName)){
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        setContentView(LayoutRes.activityFeedback);

        // The order is needed: setupListeners uses fields that initView assigns.
        initView();
        setupListeners();
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        // The two flavors pass opposite second arguments to setStatusBarStyle. Both pass true as
        // the third.
        if(AppUtils.appFlavor.equals(AppUtils.collagePlayName)) {
            StatusBarUtils.setStatusBarStyle(this, false, true);
        } else {
            StatusBarUtils.setStatusBarStyle(this, true, true);
        }
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // When the reported status bar height is 0, a fallback of 42 dip, converted by
        // dipToPixels, is used so the content is still pushed down.
        if (statusBarHeight == 0) {
            statusBarHeight = AppUtils.dipToPixels(42.0F);
        }
        // Only the top padding is set, so the content starts below the status bar. The left, right
        // and bottom padding are set to 0.
        findViewById(IdRes.contentLayout).setPadding(0, statusBarHeight, 0, 0);

    }

    @Override
    protected boolean isNeedGetHole() {
        // Returns true for every instance of this screen.
        return true;
    }
}
