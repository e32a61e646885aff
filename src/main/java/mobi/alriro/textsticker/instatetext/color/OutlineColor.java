/*
 * Builds the outline panel: a colour gallery, a width slider showing its raw value, and a button
 * that toggles the outline on and off. Slider progress becomes outline width as progress / 5. A
 * colour pick writes the colour, the width and the colour index to the TextFixedView, then forces
 * the outline on. The shared outlined flag is mirrored into TextSource and decides how dim the
 * button is. The gallery listener is installed only in setTextFixedView, so colour picks do
 * nothing until a view is attached.
 */
package mobi.alriro.textsticker.instatetext.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.TextSource;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.colorview.ColorGalleryView;
import mobi.alriro.textsticker.instatetext.colorview.OnColorChangedListener;
import mobi.alriro.textsticker.instatetext.colorview.SysColors;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;

public class OutlineColor extends RelativeLayout {

    private ColorGalleryView colorGallery;
    private SeekBar widthSeekBar;
    private ImageView noButton;
    private TextView valueText;

    private TextFixedView textFixedView;

    /**
     * Arguments for toggleOutline: noIndex flips the outline, and any other value, such as
     * outlineIndex, forces it on.
     */
    private int noIndex = 0;
    private int outlineIndex = 1;
    /**
     * Slider progress. Width is progress / 5, so the default 20 means width 4.
     */
    int outlineValue=20;

    public OutlineColor(Context context) {
        super(context);
        initViews();
    }
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.color_outline, this, true);
        colorGallery = findViewById(R.id.text_color_gallery);
        noButton = findViewById(R.id.noout);
        valueText= findViewById(R.id.proshow);

        // The label shows the raw progress, not the width. The default shows 20, not 4.
        valueText.setText(String.valueOf(outlineValue));
        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOutline(noIndex);
            }
        });

        widthSeekBar = findViewById(R.id.text_alpha);
        // Set before the listener is attached, so no change callback fires while textFixedView is
        // still null.
        widthSeekBar.setProgress(outlineValue);
        widthSeekBar.setPadding((int) (AppUtils.density * 10), 0, (int) (AppUtils.density * 10), 0);
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                outlineValue=progress;
                // For example, progress 13 gives width 2.6.
                outlineWidth=progress/5f;
                textFixedView.setOutlineWidth(outlineWidth);
                textFixedView.invalidate();
                valueText.setText(String.valueOf(outlineValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        findViewById(R.id.colorfuliv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SetColorView.chooseColorListener!=null){
                    // Asks the registered listener to switch to tab 4, if one is set.
                    SetColorView.chooseColorListener.selectTab(4);
                }
            }
        });
        setupColorGallery();
    }

    /**
     * Field initialisers run before the constructor body calls initViews, and outlineValue is set
     * earlier, so this starts at 4.
     */
    private float outlineWidth = outlineValue / 5f;
    boolean outlined = false;

    private void setupColorGallery() {
        colorGallery.setPointerColor(getResources().getColor(R.color.edit_color_text_color));
        colorGallery.setGallerySize(22, 34, 0, false);

    }

    /**
     * Uses textFixedView without a null check, so it must only run after a view is assigned. The
     * width is restored only when the stored colour index is valid.
     */
    private void syncFromTextDrawer() {
        if (textFixedView.getTextDrawer() == null) {
            return;
        }

        int index = textFixedView.getTextDrawer().getOutlineColorIndex();
        if (index >= 0 && index < SysColors.colorCount) {

            colorGallery.setPointTo(index);
            colorGallery.setPointerVisibility(View.VISIBLE);
            colorGallery.invalidate();

            outlineWidth = textFixedView.getTextDrawer().getOutlineWidth();
            // Truncates toward zero. With the listener already attached, a changed progress
            // triggers onProgressChanged, which writes the width back to the view.
            widthSeekBar.setProgress((int)(outlineWidth*5));
            valueText.setText(String.valueOf(widthSeekBar.getProgress()));

        } else {
            colorGallery.setPointerVisibility(GONE);
        }

        outlined = textFixedView.getTextDrawer().isOutlined();
        // The button is shown at full strength while the outline is off and dimmed while it is on,
        // the same rule toggleOutline uses.
        if (!outlined) {

            noButton.setAlpha(1.0f);
        } else {

            noButton.setAlpha(0.3f);
        }
    }

    /**
     * The text drawer is updated only when a view is attached, but the button dimming is always
     * updated.
     */
    private void toggleOutline(int index) {
        if (index == noIndex) {
            outlined = !outlined;
        } else {

            outlined = true;
        }

        if (textFixedView != null) {
            textFixedView.getTextDrawer().setOutlined(outlined);
            textFixedView.invalidate();
        }
        if (!outlined) {
            noButton.setAlpha(1.0f);
        } else {
            noButton.setAlpha(0.3f);
        }
    }

    public void setTextFixedView(TextFixedView textFixedView) {
        this.textFixedView = textFixedView;

        syncFromTextDrawer();

        // Each call installs a fresh listener with initialized reset, so the next gallery callback
        // is skipped again.
        colorGallery.setListener(new OnColorChangedListener() {
            private boolean initialized = false;

            @Override
            public void onColorChanged(int color) {
                // The first callback after the listener is installed runs zero iterations. Later
                // callbacks match the colour by a linear search over SysColors.
                for (int i = 0; initialized && i < SysColors.colorCount; i++) {
                    if (color == SysColors.colorAt(i)) {

                        colorGallery.setPointerVisibility(View.VISIBLE);

                        textFixedView.setOutlineColor(color);
                        textFixedView.setOutlineWidth(outlineWidth);
                        // The current flag is written first. toggleOutline below then forces it to
                        // true.
                        textFixedView.getTextDrawer().setOutlined(outlined);

                        TextSource textSource=textFixedView.getTextDrawer();
                        if(textSource!=null){
                            textSource.setOutlineColorIndex(i);
                        }

                        // outlineIndex is not noIndex, so this always turns the outline on and
                        // dims the button.
                        toggleOutline(outlineIndex);
                        break;
                    }
                }

                if (!initialized) {
                    initialized = true;
                }
            }

            @Override
            public void onGradientChanged(String[] colors, int direction, int position) {
            }
        });
    }

}
