/*
 * Inflates text_adjust_view and turns its three bars and seven radio buttons into calls on one
 * onSeekBarChange listener. Bar changes pass their progress straight through. The case buttons
 * share one click listener and the alignment buttons another, each choosing the call by comparing
 * the clicked view. Every event is dropped while no listener is set; setGravity only checks a
 * button and calls nothing.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import mobi.alriro.textsticker.R;

/**
 * The adjust panel: letter spacing, line spacing and scale bars, the case buttons (normal,
 * upper, title, lower) and the alignment buttons.
 */
public class AddTextAdjustView extends FrameLayout {

    /**
     * One implementation receives every bar and button event of the panel.
     */
    public interface onSeekBarChange {
        void onLetterSpacingChanged(int progress);

        void onLineSpacingChanged(int progress);

        /**
         * Declared as float, though the scale bar passes its integer progress.
         */
        void onTextScaleChanged(float progress);

        void onNormalCaseSelected();

        void onUpperCaseSelected();

        void onTitleCaseSelected();

        void onLowerCaseSelected();

        /**
         * 1 right, 2 centre, 3 left.
         */
        void onAlignmentChanged(int gravity);
    }

    /**
     * Public, so callers can set bars and check buttons directly.
     */
    public AddTextSeekBarView letterSpacingBar;
    public AddTextSeekBarView lineSpacingBar;
    public AddTextSeekBarView scaleBar;
    /**
     * Checking these from code fires no click listener, so no callback follows.
     */
    public RadioButton normalCaseButton;
    public RadioButton upperCaseButton;
    public RadioButton titleCaseButton;
    public RadioButton lowerCaseButton;
    public RadioButton leftAlignButton;
    public RadioButton centerAlignButton;
    public RadioButton rightAlignButton;

    /**
     * Null until set; every handler checks it, so input before then is ignored instead of failing.
     */
    private onSeekBarChange listener;

    public AddTextAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view itself, so the ids below are looked up among its own children; a
        // missing id would leave a field null and fail at the setup calls that follow.
        LayoutInflater.from(context).inflate(R.layout.text_adjust_view, this);
        letterSpacingBar = findViewById(R.id.adjust_letter_spacing);
        lineSpacingBar = findViewById(R.id.adjust_line_spacing);
        scaleBar = findViewById(R.id.adjust_scale);
        normalCaseButton = findViewById(R.id.adjust_case_normal);
        upperCaseButton = findViewById(R.id.adjust_case_upper);
        titleCaseButton = findViewById(R.id.adjust_case_title);
        lowerCaseButton = findViewById(R.id.adjust_case_lower);
        leftAlignButton = findViewById(R.id.adjust_align_left);
        centerAlignButton = findViewById(R.id.adjust_align_center);
        rightAlignButton = findViewById(R.id.adjust_align_right);

        letterSpacingBar.setIcon(R.drawable.text_letter_spacing);
        letterSpacingBar.setText(R.string.text_letter_spacing);
        // Letter and line spacing go up to 100 and are passed on unscaled.
        letterSpacingBar.setSeekbarMax(100);
        lineSpacingBar.setIcon(R.drawable.text_line_spacing);
        lineSpacingBar.setText(R.string.text_line_spacing);
        lineSpacingBar.setSeekbarMax(100);
        // Scale 50 is half size, 100 the normal size and 150 one and a half.
        scaleBar.setIcon(R.drawable.add_text_size);
        scaleBar.setText(R.string.pattern_size);
        scaleBar.setSeekbarMax(150);
        // Starts at the normal size, so the panel opens showing no change.
        scaleBar.setProgress(100);

        letterSpacingBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onLetterSpacingChanged(progress);
                }
            }
        });
        lineSpacingBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onLineSpacingChanged(progress);
                }
            }
        });
        scaleBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    // The int progress widens to float here: a progress of 75 arrives as 75.0, not
                    // as a factor like 0.75.
                    listener.onTextScaleChanged(progress);
                }
            }
        });

        // One listener serves all four case buttons; the clicked view decides the call.
        OnClickListener caseListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (v == upperCaseButton) {
                    listener.onUpperCaseSelected();
                } else if (v == titleCaseButton) {
                    listener.onTitleCaseSelected();
                } else if (v == lowerCaseButton) {
                    listener.onLowerCaseSelected();
                } else {
                    // Anything not matched above, which among the wired buttons is
                    // normalCaseButton, selects normal case.
                    listener.onNormalCaseSelected();
                }
            }
        };
        normalCaseButton.setOnClickListener(caseListener);
        upperCaseButton.setOnClickListener(caseListener);
        titleCaseButton.setOnClickListener(caseListener);
        lowerCaseButton.setOnClickListener(caseListener);

        OnClickListener alignListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A click on leftAlignButton matches neither test and sends 3.
                    listener.onAlignmentChanged(v == rightAlignButton ? 1 : v == centerAlignButton ? 2 : 3);
                }
            }
        };
        leftAlignButton.setOnClickListener(alignListener);
        centerAlignButton.setOnClickListener(alignListener);
        rightAlignButton.setOnClickListener(alignListener);
    }

    public void setonSeekBarChangeListener(onSeekBarChange listener) {
        this.listener = listener;
    }

    /**
     * Checks the alignment button of a code: 1 right, 2 centre, anything else left.
     */
    public void setGravity(int gravity) {
        // Any code other than 1 or 2, such as the 3 sent for left or a stray 0, checks the left
        // button.
        if (gravity == 1) {
            rightAlignButton.setChecked(true);
        } else if (gravity == 2) {
            centerAlignButton.setChecked(true);
        } else {
            leftAlignButton.setChecked(true);
        }
    }
}
