/*
 * Full-screen text editor with two modes that setKeyboardMode switches between. In keyboard mode
 * the EditText and its input bar are shown and the TextFixedView preview is hidden. In panel mode
 * the preview is shown together with either the font list or the colour/background panel.
 * startEditing loads a TextSource into the preview. The sure and cancel buttons go through
 * finishEditing, which copies text into the preview and then opens the colour panel. The finish
 * button calls commitText, which hands the drawer to the host InstaTextView. onSizeChanged splits
 * the height between the edit area and the panel area using the static editAreaHeight and
 * totalHeight, which all instances share.
 */
package mobi.alriro.textsticker.instatetext.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.Downloader;
import midatix.github.com.base_libs.Utils.TextSource;

import util.debug.log.DebugLog;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.color.SetColorView;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import mobi.alriro.textsticker.instatetext.utils.SelectorImageView;

/**
 * 编辑内容界面
 * 对话框要显示在键盘之上,通过获取键盘的高度来调整布局
 */
public class EditTextView extends FrameLayout {

    private FontAdapter.AddFontClick addFontListener;
    private InstaTextView instaTextView;
    private EditText editText;
    public View cancelButton;
    public View sureButton;
    public View inputBar;
    /**
     * Static and shared by every instance; 0 means not yet measured. The first sure tap sets it to
     * the EditText height plus the input bar height, and onSizeChanged then uses it in place of
     * the new view height.
     */
    public static int editAreaHeight = 0;
    /**
     * The full height that onSizeChanged divides: the panel area gets totalHeight minus the
     * edit-area height.
     */
    public static int totalHeight = 0;
    public static int reservedHeight;
    private Handler handler = new Handler();
    private InputMethodManager inputMethodManager;
    /**
     * True while typing is expected. hideEditPanels clears it, and setKeyboardMode(true) and
     * startEditing set it. onSizeChanged only re-lays out while it is true.
     */
    private boolean inputActive = true;
    public View keyButton;
    public View typefaceButton;
    public View colorButton;
    public View finishButton;
    private FrameLayout listLayout;
    public FrameLayout editLayout;
    private RelativeLayout bgLayout;
    private View alignLayout;
    private ImageView shopImage;
    private SelectorImageView keyImage;
    private SelectorImageView typefaceImage;
    private SelectorImageView colorImage;
    private ListView fontList;
    private SetColorView colorView;
    View rootView;
    private Context context;
    private TextFixedView textView;
    //记录最初的高度
    private int initialHeight = 0;

    //判断：是否是添加的文字
    boolean isTextEditing = false;
    /**
     * Snapshot of the EditText taken at init and each time keyboard mode opens. Cancel restores
     * it, and an empty snapshot makes cancel only dismiss.
     */
    String originalText = "";

    private SelectorImageView leftAlignView;
    private SelectorImageView centreAlignView;
    private SelectorImageView rightAlignView;

    /**
     * Each alignment listener sets the alignment on the preview, then 100 ms later marks exactly
     * one of the three alignment icons selected.
     */
    private View.OnClickListener alignLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            textView.setTextAlign(TextSource.Alignment.LEFT);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftAlignView.setSelected(true);
                    centreAlignView.setSelected(false);
                    rightAlignView.setSelected(false);
                }
            }, 100);
        }
    };

    private View.OnClickListener alignCentreListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            textView.setTextAlign(TextSource.Alignment.CENTER);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftAlignView.setSelected(false);
                    centreAlignView.setSelected(true);
                    rightAlignView.setSelected(false);
                }
            }, 100);
        }
    };
    private View.OnClickListener alignRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            textView.setTextAlign(TextSource.Alignment.RIGHT);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftAlignView.setSelected(false);
                    centreAlignView.setSelected(false);
                    rightAlignView.setSelected(true);
                }
            }, 100);
        }
    };

    /**
     * isTextEditing decides what cancel does: when true, finishEditing resets the host view
     * instead of restoring originalText.
     */
    public EditTextView(Context context, boolean isTextEditing) {
        super(context);
        this.context = context;
        this.isTextEditing = isTextEditing;
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.edit_text_view, this);
        editLayout = rootView.findViewById(R.id.edit_layout);
        listLayout = rootView.findViewById(R.id.list_layout);
        editText = rootView.findViewById(R.id.myet);
        // Typeface.createFromAsset throws if this asset is absent, so construction fails.
        editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "text_fonts/Roboto.ttf"));
        alignLayout = rootView.findViewById(R.id.alignll);
        alignLayout.setVisibility(GONE);
        keyButton = rootView.findViewById(R.id.bottom_key);
        typefaceButton = rootView.findViewById(R.id.bottom_typeface);
        colorButton = rootView.findViewById(R.id.bottom_color);
        finishButton = rootView.findViewById(R.id.bottom_finish);
        finishButton.setVisibility(View.INVISIBLE);
        fontList = rootView.findViewById(R.id.font_list_view);
        shopImage = rootView.findViewById(R.id.shop);
        textView = rootView.findViewById(R.id.editText1);
        keyImage = rootView.findViewById(R.id.image_key);
        keyImage.setup();
        typefaceImage = rootView.findViewById(R.id.image_typeface);
        typefaceImage.setup();
        colorImage = rootView.findViewById(R.id.image_color);
        colorImage.setup();
        cancelButton = rootView.findViewById(R.id.etcancle);
        sureButton = rootView.findViewById(R.id.etsure);
        inputBar = rootView.findViewById(R.id.etll);
        // Temporary cancel handler; the delayed block below replaces it after 500 ms.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEditing(false);
            }
        });
        Downloader.styleView(inputBar);

        inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the key button is already selected. Otherwise it copies the preview's
        // typeface into the EditText, so typed text looks like the result, and enters keyboard
        // mode.
        OnClickListener keyButtonClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!keyButton.isSelected()) {
                    hideEditPanels();
                    editText.setTypeface(textView.getTextDrawer().getTypeface());
                    keyButton.setSelected(true);
                    setKeyboardMode(true);
                }
            }
        };
        OnClickListener typefaceButtonClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag makes a later cancel restore originalText rather than reset
                // the host view.
                isTextEditing = false;
                if (!typefaceButton.isSelected()) {
                    hideEditPanels();
                    setKeyboardMode(false);
                    fontList.setVisibility(View.VISIBLE);
                    shopImage.setVisibility(View.VISIBLE);
                    typefaceButton.setSelected(true);
                }
            }
        };
        OnClickListener finishButtonClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                commitText();
            }
        };
        // Kept in a field so finishEditing can open the colour panel by calling it directly.
        colorClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                isTextEditing = false;
                if (!colorButton.isSelected()) {
                    hideEditPanels();
                    setKeyboardMode(false);
                    bgLayout.setVisibility(View.VISIBLE);
                    colorButton.setSelected(true);
                }
            }
        };

        keyButton.setOnClickListener(keyButtonClickListener);
        typefaceButton.setOnClickListener(typefaceButtonClickListener);
        finishButton.setOnClickListener(finishButtonClickListener);
        colorButton.setOnClickListener(colorClickListener);

        // The icons share the buttons' listeners, so tapping either one triggers the same action.
        keyImage.setOnClickListener(keyButtonClickListener);
        typefaceImage.setOnClickListener(typefaceButtonClickListener);
        finishButton.setOnClickListener(finishButtonClickListener);
        colorImage.setOnClickListener(colorClickListener);
        bindBackgroundViews();
        initFontList();
        initAlignButtons();
        originalText = editText.getText().toString();
        shopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开shop
                AppUtils.openShopActivity(context, 3);
            }
        });
        editText.requestFocus();
        // Replaces the sure and cancel listeners 500 ms after construction; taps before then use
        // the earlier handlers.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != sureButton) {
                    sureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DebugLog.log("" + originalText);
                            // Measured once only, and only if the EditText does not fill
                            // totalHeight. For example, an EditText of 600 px and a bar of 120 px
                            // give 720.
                            if (editAreaHeight == 0) {
                                if (editText.getHeight() != totalHeight) {
                                    editAreaHeight = editText.getHeight();
                                    editAreaHeight += inputBar.getHeight();
                                }
                            }
                            // Empty text with a host attached only hides the keyboard and
                            // deselects, without saving anything.
                            if (TextUtils.isEmpty(editText.getText()) && instaTextView != null) {

                                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                instaTextView.clearSelection();
                            } else {
                                finishEditing(true);
                            }
                        }
                    });
                }
                if (null != cancelButton) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With nothing typed before keyboard mode opened, cancel just
                            // dismisses the editor.
                            if (TextUtils.isEmpty(originalText) && instaTextView != null) {
                                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                instaTextView.clearSelection();
                            } else {
                                finishEditing(false);
                            }
                        }
                    });
                }
            }
        }, 500);
    }

    private void initAlignButtons() {
        leftAlignView = rootView.findViewById(R.id.alignment_left_img);
        centreAlignView = rootView.findViewById(R.id.alignment_centre_img);
        rightAlignView = rootView.findViewById(R.id.alignment_right_img);
        leftAlignView.setOnClickListener(alignLeftListener);
        centreAlignView.setOnClickListener(alignCentreListener);
        rightAlignView.setOnClickListener(alignRightListener);
        leftAlignView.setup();
        centreAlignView.setup();
        rightAlignView.setup();
        // Centre is preselected; startEditing later mirrors the drawer's actual alignment.
        centreAlignView.setSelected(true);
    }

    private void bindBackgroundViews() {
        bgLayout = rootView.findViewById(R.id.bg_layout);
        colorView = rootView.findViewById(R.id.set_color_view);
    }

    /**
     * Must run after textView.setTextDrawer, because it reads the font index and hands the colour
     * view the new drawer.
     */
    private void applyTextDrawer() {
        int fontIndex = textView.getTextDrawer().getFontIndex();
        fontAdapter.setSelectedFont(fontIndex);

        colorView.setTextDrawer(textView);
    }

    private FontAdapter fontAdapter;

    private void initFontList() {
        fontAdapter = new FontAdapter(getContext());
        fontAdapter.setTextView(textView);
        fontList.setAdapter(fontAdapter);
    }

    /**
     * Hides the font list, shop icon and background panel, deselects all three tab buttons and
     * closes the keyboard. It leaves the EditText's visibility unchanged but clears inputActive,
     * which stops onSizeChanged from re-laying out.
     */
    private void hideEditPanels() {
        fontList.setVisibility(GONE);
        shopImage.setVisibility(View.GONE);
        bgLayout.setVisibility(View.GONE);
        keyButton.setSelected(false);
        typefaceButton.setSelected(false);
        colorButton.setSelected(false);

        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        inputActive = false;
    }

    /**
     * Leaves keyboard mode and carries the EditText's size over to the drawer. Saving copies the
     * text into the preview. Cancelling while isTextEditing resets the host and returns early,
     * skipping the alignment bar and colour panel; otherwise cancel puts originalText back into
     * the EditText and leaves the preview unchanged.
     */
    private void finishEditing(boolean saving) {
        setKeyboardMode(false);
        editText.clearFocus();
        keyButton.setSelected(false);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // Float comparison; the size is written only when it differs.
        if (editText.getTextSize() != textView.getTextDrawer().getTextSize()) {
            textView.getTextDrawer().setTextSize(editText.getTextSize());
        }

        if (saving) {
            textView.setContentText(editText.getText().toString());
        } else {
            if (isTextEditing) {
                resetInstaText();
                return;
            } else {
                editText.setText(originalText);
            }
        }

        // The alignment bar appears only for multi-line content, since alignment has no visible
        // effect on a single line.
        if (textView.getTextDrawer().getContent().contains("\n")) {
            alignLayout.setVisibility(View.VISIBLE);
        } else {
            alignLayout.setVisibility(View.GONE);
        }

        // Opens the colour panel unless the colour button is already selected, and always clears
        // isTextEditing as a side effect.
        colorClickListener.onClick(colorImage);
    }

    /**
     * Showing snapshots originalText, swaps the preview out for the EditText and raises the soft
     * keyboard. Hiding does the reverse, and shows the alignment bar again only for multi-line
     * content.
     */
    private void setKeyboardMode(boolean show) {
        if (show) {
            originalText = editText.getText().toString();
            if (editText.getVisibility() != VISIBLE) {
                editText.setVisibility(VISIBLE);
                inputBar.setVisibility(VISIBLE);
            }
            editText.requestFocus();
            if (textView.getVisibility() == VISIBLE) {
                textView.setVisibility(GONE);
                alignLayout.setVisibility(GONE);
                finishButton.setVisibility(View.INVISIBLE);
            }
            inputMethodManager.showSoftInput(editText, 0);
            inputActive = true;
        } else {
            if (editText.getVisibility() == VISIBLE) {
                editText.setVisibility(GONE);
                inputBar.setVisibility(GONE);
            }
            // The preview, alignment bar and finish button are restored only when the preview was
            // actually GONE.
            if (textView.getVisibility() == GONE) {
                textView.setVisibility(VISIBLE);
                if (textView.getTextDrawer().getContent().contains("\n")) {
                    alignLayout.setVisibility(VISIBLE);
                }
                finishButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public InstaTextView getInstaTextView() {
        return instaTextView;
    }

    public EditText getEditText() {
        return editText;
    }

    private boolean layoutReady = false;

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        if (initialHeight == 0) {
            initialHeight = height;
        }
        DebugLog.log(editAreaHeight + "" + height);
        final int heightToUse = editAreaHeight != 0 ? editAreaHeight : height;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (inputMethodManager != null && inputActive && inputMethodManager.isActive()) {
                    DebugLog.log(heightToUse + "");
                    DebugLog.log(totalHeight + "");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, heightToUse);
                    editLayout.setLayoutParams(layoutParams);
                    int listHeight = totalHeight - heightToUse;
                    // layoutReady skips the reset on the first pass. After that, a zero-height
                    // list while visible resets the host view.
                    if (layoutReady && getVisibility() == VISIBLE && listHeight == 0) {
                        resetInstaText();
                    }
                    if (!layoutReady) {
                        layoutReady = true;
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, listHeight);
                    listLayout.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Returning true consumes every touch, so nothing reaches the views beneath this overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    public void setInstaTextView(InstaTextView instaTextView) {
        this.instaTextView = instaTextView;
    }

    View.OnClickListener colorClickListener = null;

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            textView.onShown();
        } else if (visibility == INVISIBLE) {
            textView.onHidden();
            keyImage.reset();
            typefaceImage.reset();
            colorImage.reset();
        }

    }

    public void setAddFontListener(FontAdapter.AddFontClick addFontListener) {
        this.addFontListener = addFontListener;
        // fontAdapter already exists, because the constructor calls initFontList.
        fontAdapter.setAddFontClick(addFontListener);

    }

    /**
     * Copies the content and typeface into the EditText and puts the cursor after the last
     * character.
     */
    public void settext(TextSource textsource) {

        editText.setText(textsource.getContent());
        editText.setSelection(textsource.getContent().length());
        editText.setTypeface(textsource.getTypeface());
    }

    public void resetInstaText() {
        if (instaTextView != null) {
            instaTextView.clearSelection();
            instaTextView.refresh();
        }
    }

    /**
     * A null drawer is ignored. The drawer is loaded into the preview and the panels are synced to
     * it. New text raises the keyboard; existing text opens the colour panel. The parameter
     * shadows the field, which this method leaves unchanged.
     */
    public void startEditing(TextSource textDrawer, boolean isTextEditing) {
        if (null != textDrawer) {
            try {
                DebugLog.log(editText.getText().toString() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView.setTextDrawer(textDrawer);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.requestFocus();

            applyTextDrawer();
            hideEditPanels();
            if (isTextEditing) {
                // Raises the keyboard without calling setKeyboardMode, so the visibility of the
                // EditText and preview is left as it was.
                inputMethodManager.showSoftInput(editText, 0);
                keyButton.setSelected(true);
            } else {
                hideEditPanels();
                colorButton.performClick();
            }
            // Set after hideEditPanels, which cleared it, so onSizeChanged keeps adjusting the
            // layout.
            inputActive = true;
            textView.setPaintShadowLayer(textDrawer.getShadowLayer());

            invalidate();
            TextSource.Alignment alignment = textDrawer.getAlignment();
            switch (alignment) {
                case LEFT:
                    leftAlignView.setSelected(true);
                    centreAlignView.setSelected(false);
                    rightAlignView.setSelected(false);
                    break;
                case CENTER:
                    leftAlignView.setSelected(false);
                    centreAlignView.setSelected(true);
                    rightAlignView.setSelected(false);
                    break;
                case RIGHT:
                    leftAlignView.setSelected(false);
                    centreAlignView.setSelected(false);
                    rightAlignView.setSelected(true);
                    break;
            }
            // Refreshes the preview layout 300 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView.refreshLayout();
                }
            }, 300);
        }
    }

    //添加文字
    public void commitText() {
        // The drawer is read before setTextDrawer(null) detaches it from the preview. Without a
        // host, the saved drawer is only detached and goes nowhere else.
        textView.stopEditing();
        TextSource textDrawer = textView.getTextDrawer();
        textDrawer.saveText(textDrawer.getContent(), true);
        textView.setTextDrawer(null);

        hideEditPanels();
        if (instaTextView != null) {
            instaTextView.addTextDrawer(textDrawer);
            instaTextView.clearSelection();
        }
    }

    public void reloadFontList() {
        fontAdapter.reloadFontList();
    }

    public void updateFontList(int fontPosition) {
        fontAdapter.refreshFontList(fontPosition);
    }
}
