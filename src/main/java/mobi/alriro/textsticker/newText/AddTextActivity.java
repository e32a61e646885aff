/*
 * Runs the text-sticker editor. A canvas view holds styled text stickers, and the bottom panels
 * for fonts, colours and layout write each choice onto whichever sticker is currently selected.
 * Startup reads the intent extras, binds views, builds the font list, wires listeners and
 * registers for EventBus maps. 300 ms later it either adds a new sticker or relies on one posted
 * in an "edit_text" event, then opens the text entry layer. A keyboard-height provider sizes that
 * layer, and closing it writes the typed text back through the sticker's case mode. Back, or OK
 * outside one app flavor, posts a "refresh_text_bit" map with the sticker and finishes.
 */
package mobi.alriro.textsticker.newText;

import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.bean.history.HistoryTextStickeBean;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.UriUtils;

import core.common.base.lib.res.dialog.TipDialog;
import app.base.activity.PatternCatalog;
import app.shop.FileUtil;
import util.debug.log.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import mobi.alriro.textsticker.newText.adapter.TextTypefaceAdapter;
import mobi.alriro.textsticker.newText.bean.FontSortBean;
import mobi.alriro.textsticker.newText.bean.TextColorBean;
import mobi.alriro.textsticker.newText.bean.TextTTTBean;
import mobi.alriro.textsticker.newText.bean.TextTypFaceBean;
import mobi.alriro.textsticker.newText.view.AddTextAdjustView;
import mobi.alriro.textsticker.newText.view.AddTextColorView;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StrokeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Overrides the PatternCatalog hooks isNeedGetHole, paddingRootView and getActivityName. Nearly
 * every editing method first fetches addTextView.getCurrentSelSticker() and returns quietly when
 * nothing is selected.
 */
public class AddTextActivity extends PatternCatalog {
    /**
     * DismissClickListener dismisses this dialog when its view is clicked.
     */
    public TipDialog dialog;

    /**
     * Set in paddingRootView, with a 42 dp fallback. On small screens it is also subtracted from
     * the height of the entry layer.
     */
    public int statusBarHeight;
    /**
     * Taken from the "height" and "width" extras, both defaulting to 0. Only when both are
     * non-zero does initView size the canvas. targetHeight is also used by moveViewAboveKeyboard
     * to centre the image.
     */
    public int targetHeight;
    public int targetWidth;

    /**
     * True from API 29 up, because the check is "greater than P". It decides whether a local font
     * comes from the system document picker and how onActivityResult treats the result.
     */
    private boolean isAndroidQ = false;

    /**
     * Set by the OK and close frames. onKeyboardHeightChanged passes it on when the keyboard
     * disappears, and hideEditLayout resets it to false.
     */
    public boolean isClickClose;

    /**
     * When true, the delayed startup step adds no new sticker; the sticker arrives through an
     * "edit_text" event instead.
     */
    public boolean isEdit;
    /**
     * When true, startup opens the colour panel and does not open the entry layer automatically.
     */
    public boolean isClickEdit;

    private LinearLayout menuContainer;
    public GridView fontGrid;
    /**
     * Built over the same list instance that loadFonts clears and refills, so notifyDataSetChanged
     * is enough to show a reloaded list.
     */
    public TextTypefaceAdapter typefaceAdapter;
    public List<TextTypFaceBean> typefaceList;
    public RelativeLayout fontLayout;
    public ImageView storeFontButton;
    public ImageView localFontButton;
    public ImageView managerFontButton;
    public AddTextColorView colorView;
    public AddTextAdjustView adjustView;
    public View imageScrollView;
    public ImageView clearButton;
    public RelativeLayout textMenuContainer;
    public EditText editView;

    public RelativeLayout editTextLayout;
    public FrameLayout maskLayout;
    private EditText editText;
    public RadioButton rightAlignButton;
    public RadioButton centerAlignButton;
    public RadioButton leftAlignButton;
    public FrameLayout editTextCloseFrame;
    public FrameLayout editTextOkFrame;
    /**
     * Kept so that onDestroy can dismiss it.
     */
    public HeightProvider heightProvider;

    public ImageView selectedMenuButton;

    /**
     * Set by the pinch callback just before it moves scaleBar. The resulting applyTextScale call
     * then records the progress but does not scale the sticker a second time.
     */
    public boolean isScaling;

    /**
     * 1 = font panel, 2 = colour, 3 = adjust. Tab 0 (keyboard) leaves it unchanged, so
     * hideEditLayout can return to the last panel shown.
     */
    public int menuMode = 1;

    /**
     * How far moveViewAboveKeyboard lifted addTextView. The OK button in the squareQuick flavor
     * adds it back and zeroes it.
     */
    public float keyboardTranslateY;

    private ImageView keyboardButton;
    private TextView keyboardLine;
    private ImageView textButton;
    private TextView textLine;
    private ImageView colorButton;
    private TextView colorLine;
    private ImageView adjustButton;
    private TextView adjustLine;

    private ImageView okButton;
    private AddTextView addTextView;

    /**
     * The last palette passed to applyTextColorArray with isRes true.
     */
    public String[] colorResList;
    /**
     * From the "isSnap" extra. When true, initMenuState centres the stage and hides the menu
     * instead of showing the font panel.
     */
    public boolean isSnap;
    private String typedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_text_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // P is API 28, so "greater than P" means API 29 and up.
        isAndroidQ = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        isSnap = getIntent().getBooleanExtra("isSnap", false);
        getIntent().getIntExtra("scalepos", -1);

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isClickEdit = getIntent().getBooleanExtra("isClickEdit", false);

        targetHeight = getIntent().getIntExtra("height", 0);
        targetWidth = getIntent().getIntExtra("width", 0);
        // The text typed in AddTextEditAct, shown on the new sticker.
        typedText = getIntent().getStringExtra(AddTextEditAct.EXTRA_EDIT_CONTENT);

        // initView reads targetWidth, targetHeight, isSnap and isClickEdit, so the extras above
        // must be read first. initTypefaceList and initListeners in turn need the views that
        // initView binds.
        initView();

        initTypefaceList();

        initListeners();

        // Lets "edit_text" and "RefreshFont" maps reach onEventMainThread. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    /**
     * Styles the status bar and measures its height, falling back to 42 dp when 0 is reported. It
     * then pads the root view by that height so content starts below the bar.
     */
    @Override
    protected void paddingRootView() {
        StatusBarUtils.setStatusBarStyle(this, false, true);
        StatusBarUtils.setStatusBarColor(this, R.color.base_of_color);
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        if (statusBarHeight == 0) {
            statusBarHeight = AppUtils.dipToPixels(42);
        }
        findViewById(R.id.add_text_root_view).setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Called from the drag-start callback. It has no body, so starting a drag does nothing here.
     */
    private void onEditRequested() {
    }


    /**
     * Copies the selected sticker's style back into the font grid, colour lists, sliders, case
     * radios and alignment, so the panels match that sticker. For text, gradient and texture
     * colours a position of -1 leaves no entry marked; for outline, background and shadow, -1
     * marks entry 0.
     */
    private void refreshPanelsFromSticker() {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();

        if (selSticker == null) {
            return;
        }
        colorView.resetState();

        // The match is by substring: every bean whose non-empty name occurs in the sticker's
        // typefaceName is marked. When the sticker has no typefaceName, no flag changes.
        if (typefaceList != null) {
            for (TextTypFaceBean textTypFaceBean : typefaceList) {
                if (!TextUtils.isEmpty(selSticker.typefaceName)) {
                    if (!TextUtils.isEmpty(textTypFaceBean.name)) {
                        if (selSticker.typefaceName.contains(textTypFaceBean.name)) {
                            textTypFaceBean.selected = true;
                        } else {
                            textTypFaceBean.selected = false;
                        }
                    }
                }
            }
            typefaceAdapter.notifyDataSetChanged();
        }

        for (TextColorBean textColor : colorView.textColors) {
            textColor.selected = false;
        }
        // textColorPosition is -1 while a gradient or pattern is active; applyGradientColor,
        // applyTextColors and applyTextColor keep it that way.
        if (selSticker.textColorPosition != -1) {
            colorView.textColors.get(selSticker.textColorPosition).selected = true;
        }
        colorView.textAdapter.notifyDataSetChanged();

        for (TextColorBean textColor : colorView.gradientColors) {
            textColor.selected = false;
        }
        if (selSticker.gradientPosition != -1) {
            colorView.gradientColors.get(selSticker.gradientPosition).selected = true;
        }
        colorView.gradientAdapter.notifyDataSetChanged();
        // The sticker keeps its opacities and outline width on 0 to 255, the sliders run 0 to 100.
        colorView.textAlpha = Math.round(selSticker.textAlpha / 2.55f);
        DebugLog.log("mAddtextColorview.textAlpha  = " + colorView.textAlpha);
        colorView.seekBar.setProgress(colorView.textAlpha);

        for (TextColorBean textColor : colorView.outlineColors) {
            textColor.selected = false;
        }
        if (selSticker.outlineColorPosition != -1) {
            colorView.outlineColors.get(selSticker.outlineColorPosition).selected = true;
        } else {
            colorView.outlineColors.get(0).selected = true;
        }
        colorView.outlineAdapter.notifyDataSetChanged();

        DebugLog.log("selSticker.strokeWidth = " + selSticker.outlineWidth);
        // For example, resetStickerStyle's outlineWidth of 125 gives 125 / 2.55 = 49.02, which
        // rounds to 49.
        colorView.outlineSize = Math.round(selSticker.outlineWidth / 2.55f);


        for (TextColorBean textColor : colorView.bgColors) {
            textColor.selected = false;
        }
        if (selSticker.bgColorPosition != -1) {
            colorView.bgColors.get(selSticker.bgColorPosition).selected = true;
        } else {
            colorView.bgColors.get(0).selected = true;
        }
        colorView.bgColorAdapter.notifyDataSetChanged();

        for (TextColorBean textColor : colorView.bgTextures) {
            textColor.selected = false;
        }
        if (selSticker.bgPicPosition != -1) {
            colorView.bgTextures.get(selSticker.bgPicPosition).selected = true;
        }
        colorView.bgTextureAdapter.notifyDataSetChanged();
        DebugLog.log("selSticker.bgAlpha  = " + selSticker.bgAlpha);
        colorView.bgAlpha = Math.round(selSticker.bgAlpha / 2.55f);

        // myLetterSpacing and spacingMult hold the raw progress values stored by
        // applyLetterSpacing and applyLineSpacing, so they go straight back onto the bars. A
        // scaleProgress of 0 leaves the scale bar where it is.
        adjustView.letterSpacingBar.setProgress((int) selSticker.myLetterSpacing);
        adjustView.lineSpacingBar.setProgress((int) (selSticker.spacingMult));
        if (selSticker.scaleProgress != 0) {
            adjustView.scaleBar.setProgress((int) (selSticker.scaleProgress));
        }


        colorView.shadowDistanceBar.setProgress((int) (selSticker.shadowDistance));
        colorView.shadowAngleBar.setProgress((int) selSticker.shadowAngle);
        // Shadow alpha is stored on 0 to 255; for example, the default 250 shows as round(98.04) =
        // 98.
        colorView.shadowAlphaBar.setProgress(Math.round(selSticker.shadowColorAlpha / 2.55f));
        colorView.shadowBlurBar.setProgress((int) selSticker.shadowBlur);

        for (TextColorBean textColor : colorView.shadowColors) {
            textColor.selected = false;
        }
        if (selSticker.shadowColorIndex != -1) {
            colorView.shadowColors.get(selSticker.shadowColorIndex).selected = true;
        } else {
            colorView.shadowColors.get(0).selected = true;
        }
        colorView.shadowAdapter.notifyDataSetChanged();

        // Codes 1 to 4 match setNormalCase, setUpperCase, setTitleCase and setLowerCase. Any other
        // value leaves the radios unchanged.
        if (selSticker.caseIndex == 1) {
            adjustView.normalCaseButton.setChecked(true);
        } else if (selSticker.caseIndex == 2) {
            adjustView.upperCaseButton.setChecked(true);
        } else if (selSticker.caseIndex == 3) {
            adjustView.titleCaseButton.setChecked(true);
        } else if (selSticker.caseIndex == 4) {
            adjustView.lowerCaseButton.setChecked(true);
        }

        adjustView.setGravity(selSticker.alignment);
    }

    /**
     * Each case method starts from initText, the text as typed, so switching modes never loses the
     * original: upper case then normal case restores it. The stored case index lets saveEditedText
     * apply the mode again after the text is edited.
     */
    private void setNormalCase() {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        selSticker.setCaseIndex(1);
        selSticker.setNormalText(selSticker.initText);

    }

    private void setUpperCase() {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        selSticker.setCaseIndex(2);
        selSticker.setNormalText(TextUtils.isEmpty(selSticker.initText) ? "" : selSticker.initText.toUpperCase());

    }

    private void setTitleCase() {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        selSticker.setCaseIndex(3);
        String title = titleCase(selSticker.initText);
        // Text made only of spaces gives null; the case index is already 3 but the shown text is
        // not updated.
        if (title != null) {
            selSticker.setNormalText(title);
        }
    }

    /**
     * Splits on single spaces and writes each word capitalised with one trailing space, e.g.
     * "hello WORLD" becomes "Hello World ". Empty parts from repeated spaces add nothing, so runs
     * of spaces collapse to one. Empty text gives "", text made only of spaces null.
     */
    public static String titleCase(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {

            String[] tempArrayString = text.split(" ");
            // String.split drops trailing empty strings, so text made only of spaces splits to an
            // empty array.
            if (tempArrayString.length == 0) {
                return null;
            }

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < tempArrayString.length; i++) {

                if (!TextUtils.isEmpty(tempArrayString[i])) {
                    tempArrayString[i] = tempArrayString[i].toLowerCase();

                    char[] charArray = tempArrayString[i].toCharArray();

                    // The part is non-empty, so index 0 exists. Lowercasing first means only the
                    // first letter ends up upper case: "wORLD" becomes "world", then "World".
                    char upperCase = Character.toUpperCase(charArray[0]);
                    tempArrayString[i] = upperCase + tempArrayString[i].substring(1);

                    stringBuilder.append(tempArrayString[i] + " ");
                } else {
                    stringBuilder.append(tempArrayString[i]);
                }

            }

            return stringBuilder.toString();
        }

    }

    private void setLowerCase() {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        selSticker.setCaseIndex(4);
        selSticker.setNormalText(TextUtils.isEmpty(selSticker.initText) ? "" : selSticker.initText.toLowerCase());

    }

    /**
     * Progress is in steps of 1/400 em: 40 gives 0.1 em. The whole step, including storing the raw
     * value, runs only from API 21, where TextView letter spacing exists.
     */
    private void applyLetterSpacing(int i) {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            selSticker.setLetterSpacing((float) i / 400);
            selSticker.setMyLetterSpacing(i);
            // setWidth pins the view to its current pixel width before the posted size refresh in
            // refreshStickerSize.
            selSticker.setWidth(selSticker.getWidth());
            refreshStickerSize();
        }
    }

    private void applyLineSpacing(int i) {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        selSticker.setLineSpacing(0, (float) 1 + (float) i / 100);
        selSticker.setSpacingMult(i);
        refreshStickerSize();
    }

    /**
     * Maps progress linearly to scale: 50 gives 0.5, 100 gives 1.0 and 150 gives 1.5. Anything
     * under 10 is clamped to 0.1; for example, 0 gives 0.0, which becomes 0.1. onScale and
     * onEventMainThread use the inverse mapping, (scale - 0.5) * 100 + 50.
     */
    private void applyTextScale(float progress) {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        // Stored before the isScaling check, so the sticker keeps the bar value even while a pinch
        // is in progress.
        selSticker.scaleProgress = progress;
        float scale = (progress - 50) / 100 + (float) (0.5);
        if (scale < 0.1f) {
            scale = 0.1f;
        }
        // The pinch gesture already scales the sticker itself
        if (isScaling) {
            return;
        }
        selSticker.setScaleX(scale);
        selSticker.setScaleY(scale);
        selSticker.invalidate();
    }

    /**
     * Code 2 means centre, 1 means right, and any other value means left (the left buttons send
     * 3). The entry field and its radios update even without a selection. The code is stored on
     * the sticker for refreshPanelsFromSticker and onEventMainThread.
     */
    private void applyAlignment(int alignment) {
        if (alignment == 2) {
            centerAlignButton.setChecked(true);
            editText.setGravity(Gravity.CENTER);
        } else if (alignment == 1) {
            rightAlignButton.setChecked(true);
            editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            leftAlignButton.setChecked(true);
            editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        selSticker.setMyAlignment(alignment);
        selSticker.alignment = alignment;

    }

    /**
     * Used by the colour button, and at startup when isClickEdit is set. It switches the underline
     * to tab 2, hides the font and adjust panels and shows the colour view.
     */
    private void showColorMenu() {

        selectMenuTab(2);

        if (fontLayout.getVisibility() == View.VISIBLE) {
            fontLayout.setVisibility(View.GONE);
        }

        if (adjustView.getVisibility() == View.VISIBLE) {
            adjustView.setVisibility(View.GONE);
        }

        if (colorView.getVisibility() == View.GONE) {
            colorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the underline for the given tab. Tabs 1 to 3 also store menuMode and hide the
     * keyboard; tab 0 only moves the underline. Any other index does nothing.
     */
    private void selectMenuTab(int index) {
        switch (index) {
            case 0:
                keyboardLine.setVisibility(View.VISIBLE);
                textLine.setVisibility(View.GONE);
                colorLine.setVisibility(View.GONE);
                adjustLine.setVisibility(View.GONE);
                break;
            case 1:
                menuMode = 1;
                keyboardLine.setVisibility(View.GONE);
                textLine.setVisibility(View.VISIBLE);
                colorLine.setVisibility(View.GONE);
                adjustLine.setVisibility(View.GONE);
                hideKeyboard();

                break;
            case 2:

                menuMode = 2;
                keyboardLine.setVisibility(View.GONE);
                textLine.setVisibility(View.GONE);
                colorLine.setVisibility(View.VISIBLE);
                adjustLine.setVisibility(View.GONE);
                hideKeyboard();

                break;
            case 3:
                menuMode = 3;
                keyboardLine.setVisibility(View.GONE);
                textLine.setVisibility(View.GONE);
                colorLine.setVisibility(View.GONE);
                adjustLine.setVisibility(View.VISIBLE);
                hideKeyboard();

                break;
        }
    }

    /**
     * Closes the entry layer. If the field is blank after trimming and the selected sticker also
     * has no text, the whole activity finishes instead, so cancelling a new empty sticker leaves
     * the screen. Otherwise the sticker and its board view are shown again and the text is saved
     * unless closing.
     */
    private void hideEditLayout(boolean isClickClose, boolean isKeyboardListener) {

        AppUtils.getInstance().logMessage(
                "edit finsh , hideEditLayout , is click close " + isClickClose + " , is KeyboardListener " + isKeyboardListener);
        // Resets the field for the next opening. The check further down reads the parameter, which
        // shadows this field.
        this.isClickClose = false;
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            StrokeTextView currentSticker = addTextView.getCurrentSelSticker();
            if (currentSticker != null && TextUtils.isEmpty(currentSticker.getNormalText())) {
                finish();
                return;
            }
        }
        TextView currentSticker = addTextView.getCurrentSelSticker();
        View boardShowView = addTextView.getBoardView();

        if (currentSticker != null) {
            currentSticker.setVisibility(View.VISIBLE);
            if (boardShowView != null) {
                boardShowView.setVisibility(View.VISIBLE);
            }
        }
        // Returns to the panel tab last used; for modes 1 to 3 this also hides the keyboard.
        selectMenuTab(menuMode);
        // Close leaves the sticker's previous text untouched; OK and Back write the field back.
        if (!isClickClose) {
            saveEditedText();
        }
        editTextLayout.setVisibility(View.GONE);
        maskLayout.setVisibility(View.GONE);
        menuContainer.setVisibility(View.VISIBLE);
        // When the keyboard listener called this, the keyboard is already down, so it is not
        // hidden again.
        if (!isKeyboardListener) {
            hideKeyboard();
        }

    }

    /**
     * Stores the typed text as initText, then runs the case method for the stored caseIndex so the
     * shown text follows the mode: with caseIndex 2, typing "hi" shows "HI". With any other
     * caseIndex only initText changes. With no selection, a new sticker is added from the text,
     * passing 1 where startup passes -1.
     */
    private void saveEditedText() {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker != null) {
            selSticker.initText = editText.getText().toString();
            if (selSticker.caseIndex == 1) {
                setNormalCase();
            } else if (selSticker.caseIndex == 2) {
                setUpperCase();
            } else if (selSticker.caseIndex == 3) {
                setTitleCase();
            } else if (selSticker.caseIndex == 4) {
                setLowerCase();
            }
        } else {
            addTextView.addOrUpdateText(editText.getText().toString(), 1);
        }
    }

    /**
     * A height of 0 while the entry layer is open means the keyboard closed, so the layer closes
     * with the current isClickClose. Otherwise the layer gets the screen height minus the
     * keyboard, and the text menu container gets the keyboard height. For example, on a 2000 px
     * screen an 800 px keyboard gives a 1200 px layer and an 800 px menu.
     */
    private void onKeyboardHeightChanged(int height) {
        DebugLog.log("getKeyboardHight = " + height);
        AppUtils.getInstance().logMessage("getKeyboardHight : " + height);

        // A height of 0 with the layer hidden falls through and, being under 100, is replaced by
        // the 274 dp fallback.
        if (height == 0 && editTextLayout.getVisibility() == View.VISIBLE) {
            hideEditLayout(isClickClose, true);
            return;
        }

        // Heights under 100 px are replaced by the fixed fallback from SizeUtils.dp2px(274).
        if (height < 100) {
            height = SizeUtils.dp2px(274);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editTextLayout.getLayoutParams();
        layoutParams.height = DisplayUtils.getScreenHeight(this) - height;
        if (AppUtils.isSmallScreen()) {
            layoutParams.height -= statusBarHeight;
        }
        editTextLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams menuLayoutParams = (LinearLayout.LayoutParams) textMenuContainer.getLayoutParams();
        menuLayoutParams.height = height;
        textMenuContainer.setLayoutParams(menuLayoutParams);

    }

    /**
     * Maps 0 to 100 onto 0 to 255, truncating: 50 gives 127. Progress 7 gives 17, which turns the
     * stroke off; 8 gives 20, which turns it on.
     */
    private void applyStrokeWidth(int progress) {
        int strokeWidth = (int) (progress * 2.55);
        if (addTextView.getCurrentSelSticker() == null) {
            return;
        }

        addTextView.getCurrentSelSticker().setStrokeWidth(strokeWidth);
        if (strokeWidth < 20) {
            addTextView.getCurrentSelSticker().setHasStroke(false);
        } else {
            addTextView.getCurrentSelSticker().setHasStroke(true);
        }
    }

    private void applyStrokeColor(int position) {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }

        // A position of -1 keeps the current colour but is still recorded;
        // refreshPanelsFromSticker then marks outline entry 0.
        if (position != -1) {
            String strokeColor = colorView.outlineColors.get(position).color;
            AppUtils.getInstance().logMessage("[TEXT OUTLINE] set color  ：" + strokeColor);
            addTextView.getCurrentSelSticker().setStrokeColor(strokeColor);
        }
        addTextView.getCurrentSelSticker().outlineColorPosition = position;

    }

    /**
     * Maps 0 to 100 onto 0 to 255, truncating: 100 gives 255 and 50 gives 127. In pattern mode
     * each colour gets the alpha as a two-digit hex prefix; for example, progress 10 gives 25,
     * which is "19", so "#FF0000" becomes "#19FF0000".
     */
    private void applyTextAlpha(int alpha) {
        StrokeTextView currentSticker = addTextView.getCurrentSelSticker();
        int textAlpha = (int) (alpha * 2.55f);
        if (currentSticker == null) {
            return;
        }

        if (currentSticker.spanEnabled) {
            // Prefix every "#RRGGBB" colour with the alpha byte
            String[] textColorRes = new String[currentSticker.spanColorRes.length];
            for (int i = 0; i < currentSticker.spanColorRes.length; i++) {
                String res = currentSticker.spanColorRes[i];
                textColorRes[i] = res.replace("#", "#" + padHex(Integer.toHexString(textAlpha)));
            }
            // Passing false leaves colorResList and setColorRes alone; only the displayed span
            // colours change.
            applyTextColorArray(textColorRes, false);
        }

        currentSticker.setTextAlpha(textAlpha);

        if (currentSticker.textAlpha < currentSticker.shadowColorAlpha) {//判断透明度是否比阴影低，如果比阴影低，阴影的也跟着变
            currentSticker.setShadowColorAlpha(textAlpha);
        }
    }

    /**
     * Integer.toHexString of a value from 0 to 255 gives one or two digits, so this always yields
     * two: "a" becomes "0a", while "ff" is unchanged.
     */
    public static String padHex(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

    /**
     * Copies every style field of a preset onto the sticker by plain assignment, so array fields
     * such as gradientColors and spanColorRes are shared with the bean. The -1 written to
     * maskColor, maskGradient and bgColorValue is the same int as the 0xFFFFFFFF that
     * resetStickerStyle writes. No setter runs, so the caller must invalidate the sticker to
     * repaint it.
     */
    public void applyTextStyleBean(StrokeTextView selSticker, TextTTTBean bean) {
        selSticker.maskColor = -1;
        selSticker.textColorString = bean.textColorString;
        selSticker.textAlpha = bean.textAlpha;
        selSticker.textColorPosition = bean.textColorPosition;
        selSticker.gradientEnabled = bean.gradientEnabled;
        selSticker.gradientState = bean.gradientState;
        selSticker.gradientColors = bean.gradientColors;
        selSticker.gradientPosition = bean.gradientPosition;
        selSticker.colorRes = bean.colorRes;
        selSticker.spanEnabled = bean.spanEnabled;
        selSticker.jumpColors = bean.jumpColors;
        selSticker.spanColorRes = bean.spanColorRes;
        selSticker.maskGradient = -1;
        selSticker.maskName = bean.maskName;
        selSticker.outlineWidth = bean.outlineWidth;
        colorView.outlineSize = (int) selSticker.outlineWidth;
        selSticker.strokeEnabled = bean.strokeEnabled;
        selSticker.outlineColorPosition = bean.outlineColorPosition;
        selSticker.bgColorValue = -1;
        selSticker.bgColorString = bean.bgColorString;
        selSticker.bgAlpha = bean.bgAlpha;
        selSticker.bgColorPosition = bean.bgColorPosition;
        selSticker.myShadowColor = bean.shadowColor;
        selSticker.shadowColorAlpha = bean.shadowColorAlpha;
        selSticker.shadowColorRed = bean.shadowColorRed;
        selSticker.shadowColorGreen = bean.shadowColorGreen;
        selSticker.shadowColorBlue = bean.shadowColorBlue;
        selSticker.shadowOffsetX = bean.shadowOffsetX;
        selSticker.shadowOffsetY = bean.shadowOffsetY;
        selSticker.shadowBlur = bean.shadowBlur;
        selSticker.shadowAngle = bean.shadowAngle;
        selSticker.shadowColorIndex = bean.shadowColorIndex;
        selSticker.hasShadow = bean.hasShadow;
        selSticker.round = bean.round;
        selSticker.styleChanged = true;
    }


    /**
     * Restores the default look by direct field writes. The defaults are: white text at full alpha
     * with colour 0 selected; no gradient, pattern or background; outline width 125 with the
     * stroke off; a black shadow at alpha 250, blur 10 and angle 40, switched off; and round set
     * to true.
     */
    public void resetStickerStyle(StrokeTextView selSticker) {
        selSticker.maskColor = 0xFFFFFFFF;
        selSticker.textColorString = "#ffffff";
        selSticker.textAlpha = 255;
        selSticker.textColorPosition = 0;
        selSticker.gradientEnabled = false;
        selSticker.gradientState = 0;
        selSticker.gradientColors = new String[0];
        selSticker.gradientPosition = -1;
        selSticker.colorRes = new String[0];
        selSticker.spanEnabled = false;
        selSticker.jumpColors = new String[0];
        selSticker.spanColorRes = new String[0];
        selSticker.maskGradient = 0xFFFFFFFF;
        selSticker.maskName = "";
        selSticker.outlineWidth = 125;
        colorView.outlineSize = 70;
        selSticker.strokeEnabled = false;
        selSticker.outlineColorPosition = -1;
        selSticker.bgColorValue = 0xFFFFFFFF;
        selSticker.bgColorString = "";
        selSticker.bgAlpha = 255;
        selSticker.bgColorPosition = -1;
        selSticker.myShadowColor = Color.argb(250, 0, 0, 0);
        selSticker.shadowColorAlpha = 250;
        selSticker.shadowColorRed = 0;
        selSticker.shadowColorGreen = 0;
        selSticker.shadowColorBlue = 0;
        selSticker.shadowOffsetX = 0;
        selSticker.shadowOffsetY = 0;
        selSticker.shadowBlur = 10;
        selSticker.shadowAngle = 40;
        selSticker.shadowColorIndex = 0;
        selSticker.hasShadow = false;
        selSticker.round = true;
        selSticker.styleChanged = true;
    }

    /**
     * Turns off pattern mode and turns on gradient mode with the given colours and type. Setting
     * textColorPosition to -1 leaves no plain colour marked when the panels refresh. updateStyle
     * redraws with the new settings.
     */
    private void applyGradientColor(int gradientType, String[] colors, LinearGradient gradient, int colorPos) {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }

        selSticker.gradientState = gradientType;
        selSticker.gradientColors = colors;
        selSticker.setIsSpan(false);
        selSticker.setGradient(true);
        selSticker.gradientPosition = colorPos;
        selSticker.textColorPosition = -1;
        selSticker.updateStyle();
    }

    /**
     * Unlike refreshPanelsFromSticker, the match here is by exact name. The name is stored even
     * when no bean matches, in which case the typeface stays unchanged. The size refresh is needed
     * because a new font changes glyph widths.
     */
    private void applyTypeface(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return;
        }
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }

        Typeface tf = null;
        for (TextTypFaceBean bean : typefaceList) {
            if (fontName.equals(bean.name)) {
                bean.selected = true;
                tf = bean.typeface;
            } else {
                bean.selected = false;
            }
        }
        if (tf != null) {
            selSticker.setTextTypeFace(tf);
        }
        selSticker.typefaceName = fontName;
        typefaceAdapter.notifyDataSetChanged();
        refreshStickerSize();
    }

    /**
     * Forwards every height change to onKeyboardHeightChanged.
     */
    private void initHeightProvider() {
        HeightProvider heightProvider = new HeightProvider(this);
        heightProvider.show();
        heightProvider.setHeightListener(new HeightProvider.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                onKeyboardHeightChanged(height);
            }
        });
        this.heightProvider = heightProvider;
    }

    /**
     * Outside snap mode, shows the keyboard underline with the font panel below it. In snap mode,
     * centres the stage and hides the whole menu.
     */
    private void initMenuState() {
        if (!isSnap) {
            selectMenuTab(0);
            fontLayout.setVisibility(View.VISIBLE);
            adjustView.setVisibility(View.GONE);
            colorView.setVisibility(View.GONE);
            menuContainer.setVisibility(View.VISIBLE);
        } else {
            addTextView.centerStage();
            menuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the adapter only when none exists and points it at the fresh list. After loading, it
     * preselects the first font; loadFonts adds a fallback entry when no sort bean matched, so
     * get(0) has an item whenever any typeface was loaded.
     */
    private void initTypefaceList() {
        typefaceList = new ArrayList<>();
        if (typefaceAdapter == null) {
            typefaceAdapter = new TextTypefaceAdapter(this, typefaceList);
            fontGrid.setAdapter(typefaceAdapter);
        }
        fontGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        loadFonts();

        typefaceList.get(0).selected = true;
        typefaceAdapter.notifyDataSetChanged();
    }

    private void initListeners() {


        // The entry layer's alignment buttons also check the matching radio in the adjust view, so
        // both groups agree. Left is sent as 3.
        leftAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyAlignment(3);
                adjustView.leftAlignButton.setChecked(true);
            }
        });

        centerAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyAlignment(2);
                adjustView.centerAlignButton.setChecked(true);
            }
        });

        rightAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyAlignment(1);
                adjustView.rightAlignButton.setChecked(true);
            }
        });


        // OK closes the layer and saves the typed text.
        editTextOkFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickClose = false;
                hideEditLayout(isClickClose, false);
            }
        });

        // Close closes the layer without saving the text.
        editTextCloseFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickClose = true;
                hideEditLayout(isClickClose, false);
            }
        });

        addTextView.setCallBack(new AddTextView.AddTextViewClickCallBack() {
            @Override
            public void onEditBegin() {
            }

            @Override
            public void onDragStart() {
                onEditRequested();
            }

            @Override
            public void onStickerSelected() {
            }

            @Override
            public void onStickerUnselected() {
            }

            // After a delete, the menu is hidden and touch and the edit button are re-enabled on
            // the canvas.
            @Override
            public void onStickerDeleted() {
                addTextView.setShowEditButton(true);
                menuContainer.setVisibility(View.GONE);
                addTextView.setTouchEnabled(true);
            }

            // Converts the pinch scale into bar progress with the inverse of applyTextScale's
            // mapping: scaleX 1.0 gives 100 and 0.8 gives 80. isScaling stays true while
            // setProgress fires applyTextScale, so the gesture's own scale is not applied a second
            // time.
            @Override
            public void onScale(float scaleX) {
                isScaling = true;
                StrokeTextView selSticker = addTextView.getCurrentSelSticker();

                if (selSticker != null) {
                    float size = (scaleX - (float) 0.5) * 100 + 50;
                    selSticker.scaleProgress = size;
                    if (adjustView.scaleBar != null) {
                        adjustView.scaleBar.setProgress((int) size);
                        isScaling = false;
                    }
                }
            }
        });

        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditLayout();
            }
        });

        // In the squareQuick flavor the screen stays open: it undoes the keyboard lift, centres
        // the stage, hides the menu and shows all stickers. Otherwise it posts the
        // "refresh_text_bit" map with the selected sticker and finishes. In both cases the
        // sticker's font is then logged, as "Default" when it has none.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.appFlavor.equals(AppUtils.squareQuickName)) {
                    if (keyboardTranslateY != 0) {
                        addTextView.setTranslationY(addTextView.getTranslationY() + keyboardTranslateY);
                        keyboardTranslateY = 0;
                    }
                    addTextView.centerStage();
                    menuContainer.setVisibility(View.GONE);
                    addTextView.setShowEditButton(true);
                    addTextView.setTouchEnabled(true);
                    addTextView.showAllStickers();
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "refresh_text_bit");
                    map.put("text_sticker_view", addTextView.getCurrentSelSticker());
                    EventBus.getDefault().post(map);
                    AddTextActivity.this.finish();
                }

                if (addTextView != null && addTextView.getCurrentSelSticker() != null) {
                    String fontName = addTextView.getCurrentSelSticker().typefaceName;
                    if (TextUtils.isEmpty(fontName))
                        fontName = "Default";

                    DebugLog.log("字体 " + fontName);
                    AppUtils.getInstance().logEvent(PatternCatalog.Category.Font.toString(), fontName);
                }

            }
        });


        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMenuButton = textButton;

                selectMenuTab(1);

                if (colorView.getVisibility() == View.VISIBLE) {
                    colorView.setVisibility(View.GONE);
                }

                if (adjustView.getVisibility() == View.VISIBLE) {
                    adjustView.setVisibility(View.GONE);
                }

                if (fontLayout.getVisibility() == View.GONE) {
                    fontLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorMenu();
            }
        });

        adjustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMenuTab(3);
                selectedMenuButton = adjustButton;
                if (fontLayout.getVisibility() == View.VISIBLE) {
                    fontLayout.setVisibility(View.GONE);
                }

                if (colorView.getVisibility() == View.VISIBLE) {
                    colorView.setVisibility(View.GONE);
                }

                if (adjustView.getVisibility() == View.GONE) {
                    adjustView.setVisibility(View.VISIBLE);
                }
            }
        });

        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An index equal to the list size has no bean behind it and is ignored.
                if (position == typefaceList.size()) {
                    return;
                }

                applyTypeface(typefaceList.get(position).name);
            }
        });
        // From API 29 the system document picker opens for font/ttf files; earlier versions open
        // AddFontPathActvity. Both use request code 236, which onActivityResult handles.
        localFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (isAndroidQ) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("font/ttf");
                } else {
                    intent = new Intent(AddTextActivity.this, AddFontPathActvity.class);
                }
                startActivityForResult(intent, 236);
            }
        });

        storeFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The shop screen is looked up by class name at run time. If that fails, the
                    // exception is only printed and the store event is still logged.
                    Intent intent = new Intent(AddTextActivity.this, Class.forName("com.example.module_shop.shop.activity.FontItemActivity"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.getInstance().logEvent(PatternCatalog.Category.Font.toString(), "Store");
            }
        });

        managerFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextManagerActivity.start(AddTextActivity.this);
            }
        });

        // Each callback forwards a colour panel choice to the matching apply method, which targets
        // the selected sticker; only the shadow angle is applied inline.
        colorView.setOnColorItemClick(new AddTextColorView.onColorItemClick() {
            @Override
            public void onBgTextureSelected(Bitmap bitmap, int position, String name) {
                applyBackgroundImage(bitmap, position, name);
            }

            @Override
            public void onBgColorSelected(String color, int position) {
                applyBgColor(position);
            }

            @Override
            public void onTextColorSelected(String color, int position) {
                applyTextColor(position);
            }

            @Override
            public void onPatternSelected(String[] colors, int position) {
                applyTextColors(colors, position);
            }

            @Override
            public void onOutlineColorSelected(String color, int position) {
                applyStrokeColor(position);
            }

            @Override
            public void onShadowColorSelected(int position, String color) {
                applyShadowColor(position, color);
            }

            @Override
            public void onGradientSelected(int gradientType, String[] colors, LinearGradient gradient, int colorPos) {
                applyGradientColor(gradientType, colors, gradient, colorPos);
            }

            @Override
            public void onTextAlphaChanged(int progress) {
                applyTextAlpha(progress);
            }

            @Override
            public void onBgAlphaChanged(int progress) {
                applyBgAlpha(progress);
            }

            @Override
            public void onOutlineSizeChanged(int progress) {
                applyStrokeWidth(progress);
            }

            @Override
            public void onShadowBlurChanged(int progress) {
                applyShadowRadius(progress);
            }

            @Override
            public void onShadowAngleChanged(int progress) {
                if (addTextView.getCurrentSelSticker() != null) {

                    addTextView.getCurrentSelSticker().setShadowAngle(progress);
                }
            }

            @Override
            public void onShadowDistanceChanged(int progress) {
                applyShadowDistance(progress);
            }

            @Override
            public void onShadowAlphaChanged(int progress) {
                applyShadowAlpha(progress);
            }

            // A null preset restores the defaults; any other preset is copied onto the sticker.
            // Both paths write fields directly, so invalidate is what repaints.
            @Override
            public void onTttSelected(int position, TextTTTBean preset) {
                StrokeTextView selSticker = addTextView.getCurrentSelSticker();
                if (selSticker == null) {
                    return;
                }
                if (preset == null) {
                    resetStickerStyle(selSticker);
                } else {
                    applyTextStyleBean(selSticker, preset);
                }
                selSticker.invalidate();

            }
        });

        adjustView.setonSeekBarChangeListener(new AddTextAdjustView.onSeekBarChange() {
            @Override
            public void onLetterSpacingChanged(int progress) {
                applyLetterSpacing(progress);
            }

            @Override
            public void onLineSpacingChanged(int progress) {
                applyLineSpacing(progress);
            }

            @Override
            public void onTitleCaseSelected() {
                setTitleCase();
            }

            @Override
            public void onTextScaleChanged(float progress) {
                applyTextScale(progress);
            }

            @Override
            public void onNormalCaseSelected() {
                setNormalCase();
            }

            @Override
            public void onAlignmentChanged(int gravity) {
                applyAlignment(gravity);
            }

            @Override
            public void onLowerCaseSelected() {
                setLowerCase();
            }

            @Override
            public void onUpperCaseSelected() {
                setUpperCase();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only the field is emptied; the sticker keeps its text until the layer closes with OK.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

    }

    /**
     * showKeyboard already reveals the layer when it is gone. Tab 0 moves only the underline, so
     * menuMode still names the panel to return to. While typing, the selected sticker and its
     * board view are hidden. The field is loaded with the sticker's displayed text, after any case
     * change, and the cursor is placed at the end.
     */
    private void showEditLayout() {
        showKeyboard();

        final StrokeTextView currentSticker = addTextView.getCurrentSelSticker();
        View boardShowView = addTextView.getBoardView();
        selectMenuTab(0);
        if (currentSticker != null) {
            currentSticker.setVisibility(View.GONE);
            if (boardShowView != null) {
                boardShowView.setVisibility(View.GONE);
            }
            editText.setText(currentSticker.getNormalText());
            editText.setSelection(currentSticker.getNormalText().length());
            editTextLayout.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.VISIBLE);
            menuContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches the background from colour to texture. With no bitmap, the image is decoded from
     * assets by name, as onEventMainThread does for history stickers. If decoding fails, colour
     * mode is already off and nothing else changes.
     */
    private void applyBackgroundImage(Bitmap bitmap, int position, String name) {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        selSticker.setBgColor(false);

        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeStream(getAssets().open(name));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return;
        }
        selSticker.setBgBitmap(bitmap);
        selSticker.bgPicPath = name;
        selSticker.bgPicPosition = position;
        selSticker.bgColorPosition = -1;
    }

    /**
     * Maps 0 to 100 onto 0 to 255, truncating: 40 gives 102.
     */
    private void applyShadowAlpha(int alpha) {
        StrokeTextView currentSticker = addTextView.getCurrentSelSticker();
        alpha = (int) (alpha * 2.55f);
        if (currentSticker != null) {
            currentSticker.setShadowColorAlpha(alpha);
        }
    }

    private void applyShadowColor(int position, String color) {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        selSticker.shadowColorIndex = position;

        // Position 0 is the no-shadow entry. Any other position parses the hex string and sets
        // only the RGB; alpha is handled by applyShadowAlpha. Color.parseColor throws
        // IllegalArgumentException on a string it cannot read.
        if (position != 0) {
            selSticker.hasShadow = true;
            int myColor = Color.parseColor(color);
            selSticker.setShadowRgb(Color.red(myColor), Color.green(myColor), Color.blue(myColor));
        } else {
            selSticker.hasShadow = false;
            selSticker.updateStyle();
        }
    }

    private void applyShadowDistance(int progress) {
        if (addTextView.getCurrentSelSticker() == null) {
            return;
        }
        addTextView.getCurrentSelSticker().setShadowDistance(progress);
    }

    private void applyShadowRadius(int progress) {
        if (addTextView.getCurrentSelSticker() == null) {
            return;
        }
        addTextView.getCurrentSelSticker().setShadowRadius(progress);
    }

    /**
     * Switches the background to colour mode. Position -1 turns the mode on without changing the
     * colour. Clearing bgPicPosition unmarks any texture in the panel.
     */
    private void applyBgColor(int position) {
        DebugLog.log("Bg position = " + position);

        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker == null) {
            return;
        }
        selSticker.setBgColor(true);
        if (position != -1) {
            selSticker.setBgColor(colorView.bgColors.get(position).color);
        }
        selSticker.bgColorPosition = position;
        selSticker.bgPicPosition = -1;
    }

    private void applyBgAlpha(int alpha) {
        DebugLog.log("alpha = " + alpha);

        if (addTextView.getCurrentSelSticker() == null) {
            return;
        }

        // Maps 0 to 100 onto 0 to 255, truncating: 50 gives 127.
        addTextView.getCurrentSelSticker().setBgAlpha((int) (alpha * 2.55));
    }

    /**
     * Posted so the size change runs after the layout pass that a text, font or spacing change
     * triggers. The selected sticker is fetched again when the runnable runs.
     */
    private void refreshStickerSize() {
        if (addTextView.getCurrentSelSticker() == null) {
            return;
        }
        addTextView.getCurrentSelSticker().post(new Runnable() {
            @Override
            public void run() {
                addTextView.getCurrentSelSticker().setSizeChange(1);
            }
        });
    }

    /**
     * Pairs typeface i with the file name of font i, without its extension; "/x/.font/Cabin.ttf"
     * becomes "Cabin". This assumes both lists share order and length. The shown list follows the
     * sort beans' order, skips hidden ones and takes the first loaded font with the same name. If
     * nothing matches, the first loaded font is shown and the sort list is rebuilt.
     */
    private void loadFonts() {
        FontManager.reloadTypefaces();
        List<Typeface> tfList = InstaTextView.getTfList();

        FontManager fontManager = FontManager.getInstance();

        List<TextTypFaceBean> loadedFonts = new ArrayList<>();
        for (int i = 0; i < tfList.size(); i++) {
            TextTypFaceBean textTypFaceBean = new TextTypFaceBean(tfList.get(i), getFileNameWithoutExtension(fontManager.getFont(i).getPath()), false);
            loadedFonts.add(textTypFaceBean);
        }

        typefaceList.clear();
        for (FontSortBean bean : FontManager.getInstance().getSortBeans()) {
            if (bean.isHidden()) {
                continue;
            }
            String name = bean.getName();
            for (TextTypFaceBean textTypFaceBean : loadedFonts) {
                if (textTypFaceBean.getName().equals(name)) {
                    typefaceList.add(textTypFaceBean);
                    break;
                }
            }
        }
        if (typefaceList.size() == 0) {
            typefaceList.add(loadedFonts.get(0));
            FontManager.getInstance().rebuildSortList();
        }
        typefaceAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a multi-colour pattern. The pattern index goes into gradientPosition, which
     * refreshPanelsFromSticker uses to mark an entry in colorView.gradientColors.
     */
    public void applyTextColors(String[] colors, int colorPos) {
        StrokeTextView sticker = addTextView.getCurrentSelSticker();
        if (addTextView == null || sticker == null) {
            return;
        }
        sticker.gradientPosition = colorPos;
        sticker.jumpColors = colors;
        sticker.textColorPosition = -1;
        applyTextColorArray(colors, true);
    }


    /**
     * Turns on per-letter colours: gradient off, base colour set to the first entry, then the
     * colours spread through setTextSkipColors. An empty array or a bad hex string throws inside
     * the try; the exception is printed, and the steps already run stay applied.
     */
    public void applyTextColorArray(String[] colors, boolean isRes) {
        try {
            StrokeTextView sticker = addTextView.getCurrentSelSticker();
            if (sticker == null) {
                return;
            }
            sticker.setIsSpan(true);
            sticker.setGradient(false);
            sticker.setTextColor(Color.parseColor(colors[0]));
            if (isRes) {
                this.colorResList = colors;
                sticker.setColorRes(colors);
            }
            sticker.setTextSkipColors(colors);
            refreshStickerSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTextColor(int colorPos) {
        StrokeTextView sticker = addTextView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        // Re-setting the text as a plain String drops any per-letter spans before pattern mode is
        // switched off.
        sticker.setText(sticker.getText().toString());
        sticker.setIsSpan(false);
        sticker.setGradient(false);
        // Position -1 keeps the current colour, but the positions below are still updated.
        if (colorPos != -1) {
            sticker.setMyTextColor(colorView.textColors.get(colorPos).color);

        }

        sticker.textColorPosition = colorPos;
        sticker.gradientPosition = -1;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Binds every view the other methods use. The entry field gets the Cabin font from assets. The
     * canvas is sized only when both target dimensions are known. Menu state, the keyboard height
     * provider and the optional colour panel are then set up in that order.
     */
    private void initView() {
        addTextView = findViewById(R.id.add_text_view);
        if (AddTextView.backgroundBitmap == null) {

            finish();
        }

        keyboardButton = findViewById(R.id.addtext_keyboard);
        keyboardLine = findViewById(R.id.addtext_keyboard_line);
        textButton = findViewById(R.id.addtext_text);
        textLine = findViewById(R.id.addtext_text_line);
        colorButton = findViewById(R.id.addtext_color);
        colorLine = findViewById(R.id.addtext_color_line);
        adjustButton = findViewById(R.id.addtext_adjust);
        adjustLine = findViewById(R.id.addtext_adjust_line);

        okButton = findViewById(R.id.addtext_ok);

        keyboardButton.setImageResource(R.drawable.add_text_keyboard);
        textButton.setImageResource(R.drawable.add_text_font_new);
        colorButton.setImageResource(R.drawable.add_text_color);
        adjustButton.setImageResource(R.drawable.add_text_adjust);
        okButton.setImageResource(R.drawable.edit_text_ok);

        menuContainer = findViewById(R.id.addtext_menu_contianer);

        fontGrid = findViewById(R.id.addtext_grid);
        fontLayout = findViewById(R.id.add_font_rl);
        storeFontButton = findViewById(R.id.addtext_store_font);
        localFontButton = findViewById(R.id.addtext_local_font);
        managerFontButton = findViewById(R.id.addtext_manager_font);

        colorView = findViewById(R.id.addtext_colorview);
        adjustView = findViewById(R.id.addtext_adjustview);

        imageScrollView = findViewById(R.id.image_scrollview);
        clearButton = findViewById(R.id.addtext_clear);
        textMenuContainer = findViewById(R.id.text_menu_container);
        editView = findViewById(R.id.addtext_editview);
        editView.setTypeface(AppUtils.mainTypeface);
        editTextLayout = findViewById(R.id.edit_text_rl);
        maskLayout = findViewById(R.id.mask);
        editText = findViewById(R.id.edit_text_view);
        rightAlignButton = findViewById(R.id.edit_text_right);
        centerAlignButton = findViewById(R.id.edit_text_center);
        leftAlignButton = findViewById(R.id.edit_text_left);
        editTextCloseFrame = findViewById(R.id.edit_text_close);
        editTextOkFrame = findViewById(R.id.edit_text_ok);

        Typeface tf = Typeface.createFromAsset(getAssets(), "text_fonts/Cabin.ttf");
        editText.setTypeface(tf);
        editText.setTextSize(SizeUtils.dp2px(10));

        if (targetWidth != 0 && targetHeight != 0) {
            addTextView.setCanvasSize(targetWidth, targetHeight);
        }

        initMenuState();

        initHeightProvider();

        // isClickEdit opens the colour panel directly.
        if (isClickEdit) {
            showColorMenu();
        }

        // Delayed by 300 ms so layout has run: moveViewAboveKeyboard reads view heights. A new
        // sticker with the typed text (or empty) is added only when not editing an existing one.
        keyboardButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isEdit) {
                    addTextView.addOrUpdateText(typedText == null ? "" : typedText, -1);
                    editText.setGravity(Gravity.CENTER);
                    moveViewAboveKeyboard();
                }
                // With isClickEdit the entry layer is not opened automatically.
                if (!isClickEdit) {
                    showEditLayout();
                }
            }
        }, 300);

    }

    /**
     * Maps the sticker's rect through the canvas matrix and compares its bottom, measured from the
     * initial translation, with the screen height minus menuContainer's height. If the bottom lies
     * lower, the canvas animates up by the overflow: for a 2000 px screen, a 700 px menu and a
     * bottom at 1500, it moves up 200. Otherwise, if the image is shorter than that space, the
     * image scroll view moves down by half the gap: a 900 px target gives (1300 - 900) / 2 = 200.
     */
    private void moveViewAboveKeyboard() {
        StrokeTextView selSticker = addTextView.getCurrentSelSticker();
        if (selSticker != null) {
            RectF boundsRectf = selSticker.getRect();
            addTextView.getMatrix().mapRect(boundsRectf);

            int keyboardHeight = menuContainer.getHeight();
            int screenHeight = DisplayUtils.getScreenHeight(this);
            float translationY = boundsRectf.bottom - addTextView.getInitTranY();
            int screenResult = screenHeight - keyboardHeight;
            if (translationY > screenResult) {

                // When the mapped rect is taller than the sticker's layout height, that extra
                // height is taken off before the overflow is worked out.
                float offsetY = boundsRectf.height() - selSticker.getHeight();
                if (offsetY > 0) {
                    translationY -= offsetY;
                }
                keyboardTranslateY = translationY - (screenResult);
                DebugLog.log("tranY = " + keyboardTranslateY);
                ObjectAnimator animator = ObjectAnimator.ofFloat(addTextView, "translationY", 0, -keyboardTranslateY);
                animator.setDuration(300);
                animator.start();
            } else if (targetHeight < screenResult) {
                int offset = (screenResult - targetHeight) / 2;
                ObjectAnimator animator = ObjectAnimator.ofFloat(imageScrollView, "translationY", 0, offset);
                animator.setDuration(300);
                animator.start();
            }
        }
    }

    /**
     * The field is focused first because the input method opens only for a focused view.
     */
    private void showKeyboard() {
        if (editTextLayout != null) {
            if (editTextLayout.getVisibility() == View.GONE) {
                editTextLayout.setVisibility(View.VISIBLE);
                maskLayout.setVisibility(View.VISIBLE);
            }
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Removes all stickers and zeroes the static stage size so that a later instance does not
     * inherit them. Exceptions from dismissing the height provider are printed and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (heightProvider != null) {
                heightProvider.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        addTextView.stickerContainer.removeAllViews();
        AddTextView.stageWidth = 0;
        AddTextView.stageHeight = 0;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * "edit_text" maps must hold "is_form_history", which is unboxed and so must be present, plus
     * "text_sticker". History maps also carry "textStickeBean". "RefreshFont" reloads the font
     * list.
     */
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        String type = (String) map.get("type");
        if ("edit_text".equals(type)) {

            boolean isFromHistory = (boolean) map.get("is_form_history");

            // The sticker joins the canvas and fills both entry fields: editView gets the shown
            // text and editText gets initText.
            final StrokeTextView sticker = (StrokeTextView) map.get("text_sticker");
            sticker.fromEdit = true;
            addTextView.addSticker(sticker);

            editView.setText(sticker.getText().toString());
            editView.setSelection(sticker.getText().toString().length());
            editText.setText(sticker.initText);
            editText.setSelection(sticker.initText.length());
            editTextOkFrame.setVisibility(View.VISIBLE);
            applyTypeface(sticker.typefaceName);
            // For a history sticker, saved fields are copied and then applied again through the
            // apply methods. Colours are applied before applyTextAlpha, which reads the
            // spanColorRes left by the pattern step.
            if (isFromHistory) {
                HistoryTextStickeBean textStickeBean = (HistoryTextStickeBean) map.get("textStickeBean");
                if (textStickeBean != null) {
                    textStickeBean.setAlreadyDrag(true);
                    DebugLog.log("textStickeBean =   " + textStickeBean);
                    sticker.fromEdit = true;
                    sticker.addSnapText = textStickeBean.isAddSnapText();
                    sticker.sizeChanged = textStickeBean.isSizeChange();
                    sticker.setRotation(textStickeBean.getRotation());
                    sticker.isNew = false;
                    sticker.setNormalText(textStickeBean.getContent());
                    sticker.position = textStickeBean.getPosition();
                    sticker.shadowAngle = textStickeBean.getShadowAngle();
                    sticker.shadowDistance = textStickeBean.getShadowDistance();
                    sticker.shadowColorIndex = textStickeBean.getShadowColorIndex();
                    sticker.hasShadow = textStickeBean.hasShadow();
                    sticker.shadowColorAlpha = textStickeBean.getShadowColorAlpha();
                    sticker.shadowColorRed = textStickeBean.getShadowColorRed();
                    sticker.shadowColorGreen = textStickeBean.getShadowColorGreen();
                    sticker.shadowColorBlue = textStickeBean.getShadowColorBlue();
                    sticker.initText = textStickeBean.getInitText();
                    sticker.round = textStickeBean.isRound();
                    // When the saved font name is empty, the saved font position indexes
                    // FontManager.alternateFonts, and that font's path is passed as the name, as
                    // long as the position is within both typefaceList and alternateFonts.
                    if (textStickeBean.getTextTypeFacePosition() != -1) {
                        if (TextUtils.isEmpty(textStickeBean.getTypeFaceName())) {
                            if (typefaceList != null) {
                                if (textStickeBean.getTextTypeFacePosition() < typefaceList.size()) {
                                    if (FontManager.getInstance().alternateFonts != null) {
                                        if (textStickeBean.getTextTypeFacePosition() < FontManager.getInstance().alternateFonts.size()) {
                                            applyTypeface(FontManager.getInstance().alternateFonts
                                                    .get(textStickeBean.getTextTypeFacePosition()).getPath());
                                        }
                                    }
                                }
                            }
                        } else {
                            applyTypeface(textStickeBean.getTypeFaceName());
                        }
                    }
                    if (!textStickeBean.isGradient() && !textStickeBean.isSpan()) {
                        applyTextColor(textStickeBean.getTextColorPosition());
                    } else if (textStickeBean.getGradientColors() != null && textStickeBean.isGradient()) {
                        applyGradientColor(textStickeBean.getGradientState(),
                                textStickeBean.getGradientColors(),
                                null, textStickeBean.getGradientPosition());
                    } else if (textStickeBean.isSpan()) {
                        applyTextColors(textStickeBean.getJumpColos(), textStickeBean.getJumpPosition());
                    }
                    applyTextAlpha(textStickeBean.getTextAlpha());
                    if (textStickeBean.isBgColor()) {
                        applyBgColor(textStickeBean.getColorBgPosition());
                    } else if (!TextUtils.isEmpty(textStickeBean.getPicBgPath())) {
                        applyBackgroundImage(null, textStickeBean.getPicBgPosition(), textStickeBean.getPicBgPath());
                    }
                    applyBgAlpha(textStickeBean.getBgAlpha());
                    applyStrokeColor(textStickeBean.getOutLineColorPosition());
                    applyStrokeWidth((int) textStickeBean.getOutLineWidth());
                    applyAlignment(textStickeBean.getGravityType());
                    applyLineSpacing((int) textStickeBean.getSpacingMult());
                    applyLetterSpacing((int) textStickeBean.getSpacing());

                    applyShadowAlpha(textStickeBean.getShadowColorAlpha());
                    applyShadowDistance((int) textStickeBean.getShadowDistance());

                    applyShadowRadius((int) textStickeBean.getShadowRadius());
                    // A saved size is restored when either dimension is non-zero.
                    if (textStickeBean.getWidth() != 0 || textStickeBean.getHeight() != 0) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sticker.getLayoutParams();
                        params.width = textStickeBean.getWidth();
                        params.height = textStickeBean.getHeight();
                        sticker.setLayoutParams(params);
                    }
                    sticker.setVisibility(View.VISIBLE);
                }
            }
            // Turns the current scale into bar progress, then back into the same scale: scaleX 1.2
            // gives 120, and applyTextScale derives 1.2 again.
            float size = (sticker.getScaleX() - (float) 0.5) * 100 + 50;
            sticker.scaleProgress = size;

            applyTextScale(size);
            applyAlignment(sticker.alignment);

            // Posted so the panels and the keyboard adjustment read the sticker after it has been
            // laid out. The rect saved here becomes the sticker's lastRect.
            addTextView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        refreshPanelsFromSticker();
                        moveViewAboveKeyboard();
                        sticker.lastRect = sticker.getRect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if ("RefreshFont".equals(type)) {
            loadFonts();
        }


    }

    @Override
    public String getActivityName() {
        return "AddTextActivity";
    }

    /**
     * Back first closes an open entry layer and saves the text. Otherwise it posts the
     * "refresh_text_bit" map and finishes, unless the selected sticker is being dragged, in which
     * case it does nothing. super is skipped for Back, so the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DebugLog.log("KEYCODE_BACK");
            if (editTextLayout != null && editTextLayout.getVisibility() == View.VISIBLE) {
                hideEditLayout(false, false);

            } else if (addTextView.getCurrentSelSticker() == null || !addTextView.getCurrentSelSticker().isDragging) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "refresh_text_bit");
                map.put("text_sticker_view", addTextView.getCurrentSelSticker());
                EventBus.getDefault().post(map);
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Every finish, including the one in hideEditLayout, fades out with these animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.animation_enter_alpha, R.anim.animation_end_alpha);
    }

    /**
     * Returning with the entry layer still open re-shows the keyboard and reloads the sticker text
     * into the field.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (editTextLayout != null) {
            if (editTextLayout.getVisibility() == View.VISIBLE) {
                showEditLayout();
            }
        }
    }

    /**
     * Takes the text between the last '/' and the last '.': "/a/b/Font.ttf" gives "Font". A null
     * path, a name without a dot, or a dot before the last slash makes substring throw, and "" is
     * returned.
     */
    public static String getFileNameWithoutExtension(String filePath) {
        try {
            return filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Reads the "_display_name" column of the first row from the content resolver. A missing
     * column makes getColumnIndex return -1, and getString then throws. The inner catch closes the
     * cursor and rethrows, the outer catch prints, and defaultName is returned whenever no name
     * was read.
     */
    private String getDisplayName(Context context, Uri uri, String defaultName) {
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        String displayName = null;

        try {
            Cursor cursor = contentResolver.query(uri, null, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return displayName != null ? displayName : defaultName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 236 comes from the local font button. From API 29 the picked Uri is imported here;
        // earlier versions only reload the font list.
        if (requestCode == 236 && resultCode == RESULT_OK) {
            if (isAndroidQ) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                importFont(uri);
            } else
                loadFonts();
        }
    }

    /**
     * File.getName keeps only the last path segment of the display name, so "a/b.ttf" becomes
     * "b.ttf". Blank, "." and ".." become "Font.ttf". The file is copied into the ".font" storage
     * directory, and the name without its extension ("My Font.otf" gives "My Font") is unhidden
     * in, or added to, the sort list before the list is saved and fonts reload.
     */
    private void importFont(Uri fontUri) {
        String fileName = new File(getDisplayName(this, fontUri, "Font.ttf")).getName();
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = "Font.ttf";
        }
        // A name without an extension gets ".ttf", so it has one to drop below and in loadFonts.
        if (fileName.lastIndexOf(".") < 0) {
            fileName += ".ttf";
        }

        FileUtils.copy(UriUtils.uri2File(fontUri), new File(FileUtil.getStorageDir("/.font/").getAbsolutePath() + File.separator + fileName));

        String fontSortName = fileName.substring(0, fileName.lastIndexOf("."));

        boolean isHave = false;
        for (FontSortBean bean : FontManager.getInstance().getSortBeans()) {
            if (bean.getName().equals(fontSortName)) {
                bean.setHidden(false);
                isHave = true;
            }
        }
        if (!isHave) {
            FontSortBean bean = new FontSortBean(fontSortName, false);
            // Inserting at index 1 puts the new font right after the first entry, which needs the
            // sort list to hold at least one bean.
            FontManager.getInstance().getSortBeans().add(1, bean);
        }
        FontManager.getInstance().saveSortBeans();
        loadFonts();
    }

}
