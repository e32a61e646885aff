/*
 * Builds the text colour panel: a palette gallery, a gradient gallery, an alpha seek bar and six
 * shadow-position buttons, all writing to the single TextFixedView passed to setTextFixedView.
 * Palette and gradient picks share pointIndex and the drawer's colour index, so only one gallery
 * shows its pointer at a time and the stored index says which kind was chosen. The seek bar holds
 * inverted opacity, and each colour or gradient change reapplies the current alpha. Shadow buttons
 * apply their position through a Handler 100 ms after a tap. The gallery and seek bar callbacks
 * use textFixedView without a null check, so it must be set before the user touches them.
 */
package mobi.alriro.textsticker.instatetext.color;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import mobi.alriro.textsticker.instatetext.textview.GradientGalleryView;
import mobi.alriro.textsticker.instatetext.utils.SelectorImageView;

public class TextColorView extends RelativeLayout {

    private TextFixedView textFixedView;

    private ColorGalleryView colorGallery;

    private GradientGalleryView gradientGallery;

    private View colorfulView;

    private SeekBar seekBar;

    /**
     * Current opacity, 0 to 255, kept equal to 255 minus the seek bar progress and reapplied after
     * every palette or gradient pick.
     */
    private int alpha = 255;

    /**
     * Selected entry. Below SysColors.colorCount it is a palette index; from COLOR_COUNT up it is
     * COLOR_COUNT plus a gradient position.
     */
    private int pointIndex = 33;

    /**
     * Read once in initView as the shadow row's label, so it has to be assigned before the view is
     * constructed; a later change does not reach an existing view.
     */
    public static String shadowText = "";

    public TextColorView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view is what lets the findViewById calls below find the inflated
        // children.
        inflater.inflate(R.layout.color_text, this,
                true);

        colorGallery = findViewById(R.id.text_color_gallery);
        gradientGallery = findViewById(R.id.text_gradient_gallery);
        colorfulView = findViewById(R.id.colorfuliv);

        seekBar = findViewById(R.id.text_alpha);
        // Pads the bar 10 dp on each side; at density 2 that is 20 px.
        seekBar.setPadding((int) (10 * AppUtils.density), 0, (int) (10 * AppUtils.density), 0);

        TextView shadowLabel = findViewById(R.id.text_2);
        shadowLabel.setText(shadowText);
        shadowLabel.setTypeface(AppUtils.mainTypeface);

        // Asks the shared static listener to switch to tab 2; if none is registered the tap does
        // nothing.
        findViewById(R.id.colorfuliv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseColor chooseColorListener = SetColorView.chooseColorListener;
                if (chooseColorListener != null) {
                    chooseColorListener.selectTab(2);
                }

            }
        });

        // All three run in the constructor, so imageViews and shadowPositions exist before
        // setShadowPosition or syncFromTextDrawer can be reached; setupColorGallery also installs
        // the seek bar listener.
        setupGradientGallery();
        setupColorGallery();
        setupImageButtons();
    }

    /**
     * Copies the drawer's saved state into the controls. An index from 0 up to colorCount is a
     * palette pick; one at or above colorCount is a gradient at position index minus colorCount,
     * so colorCount + 3 points the gradient gallery at 3. A negative index or a null drawer leaves
     * every control as it was.
     */
    private void syncFromTextDrawer() {
        if (textFixedView.getTextDrawer() != null) {
            int i = textFixedView.getTextDrawer().getTextColorIndex();
            if (i >= 0 && i < SysColors.colorCount) {
                pointIndex = i;
                gradientGallery.setPointTo(5);
                colorGallery.setPointTo(i);
                gradientGallery.setPointerVisibility(View.INVISIBLE);
                colorGallery.setPointerVisibility(View.VISIBLE);
                alpha = textFixedView.getTextDrawer().getAlpha();
                // Setting progress can fire onProgressChanged, which writes the same alpha back to
                // the text and invalidates it.
                seekBar.setProgress(255 - alpha);
                if (textFixedView.getPaintShadowLayer() != null) {
                    // This goes through selectShadowButton, so the button and the shadow update 100 ms
                    // later, and only if the position differs from the current button.
                    setShadowPosition(textFixedView.getPaintShadowLayer());
                }
            } else if (i >= SysColors.colorCount) {
                // Raising clickCount lets the gradient gallery's next selection callback be
                // applied instead of only counted.
                clickCount++;
                pointIndex = i;
                colorGallery.setPointTo(33);
                // Undoes the colorCount + position encoding written in onGradientChanged.
                gradientGallery.setPointTo(pointIndex - SysColors.colorCount);
                alpha = textFixedView.getTextDrawer().getAlpha();
                int dir = textFixedView.getTextDrawer().getGradientStatus();
                // Restores the gradient direction saved in the drawer so the gallery shows it.
                gradientGallery.setStatus(dir);
                seekBar.setProgress(255 - alpha);
                colorGallery.setPointerVisibility(View.INVISIBLE);
                gradientGallery.setPointerVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A palette pick is mapped back to an index by scanning SysColors for an equal colour; a
     * colour not in the palette only switches the pointers and changes nothing else.
     */
    private void setupColorGallery() {
        colorGallery.setPointerColor(this.getResources().getColor(R.color.edit_color_text_color));
        // Items are 22 by 34 dp with no spacing, and the pointer is not moved to the bottom.
        colorGallery.setGallerySize(22, 34, 0, false);
        colorGallery.setListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                colorGallery.setPointerVisibility(View.VISIBLE);
                gradientGallery.setPointerVisibility(View.INVISIBLE);
                // The first match wins, so a colour listed twice always resolves to its lower
                // index.
                for (int i = 0; i < SysColors.colorCount; i++) {
                    if (newColor == SysColors.colorAt(i)) {
                        colorGallery.setPointerVisibility(View.VISIBLE);
                        textFixedView.setTextColor(newColor);
                        // Reapplies the slider's opacity so a new palette colour keeps the chosen
                        // alpha.
                        textFixedView.setTextAlpha(alpha);
                        TextSource textDrawer = textFixedView.getTextDrawer();
                        if (textDrawer != null) {
                            // Storing the index is what lets syncFromTextDrawer restore this pick
                            // later.
                            textDrawer.setTextColorIndex(i);
                        }
                        textFixedView.invalidate();
                        pointIndex = i;
                        break;
                    }
                }
            }

            @Override
            public void onGradientChanged(String[] colors, int direction, int position) {

            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With a bar maximum of 255, progress 0 is opaque and 255 transparent; progress 55
                // gives alpha 200.
                textFixedView.setTextAlpha(255 - progress);
                alpha = 255 - progress;
                textFixedView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Gate for the gradient callback: while it is 0, onGradientChanged only increments it; once it
     * is 1 or more, every callback is applied and that path no longer increments it.
     */
    int clickCount = 0;

    private void setupGradientGallery() {
        gradientGallery.setPointerColor(this.getResources().getColor(R.color.edit_color_text_color));


        gradientGallery.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 16));
        // Gradient items are square, 34 by 34 dp, with no spacing and the pointer not at the
        // bottom.
        gradientGallery.applySize(34, 34, 0, false);
        gradientGallery.setListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {

            }

            @Override
            public void onGradientChanged(String[] colors, int direction, int position) {
                // The first callback is only counted; syncFromTextDrawer counts it ahead when a gradient is set
                if (clickCount >= 1) {
                    // Stored as COLOR_COUNT + position so that syncFromTextDrawer can tell it apart
                    // from a palette index.
                    pointIndex = SysColors.colorCount + position;
                    colorGallery.setPointerVisibility(View.INVISIBLE);
                    gradientGallery.setPointerVisibility(View.VISIBLE);
                    // The gallery records the direction for this position first, then the text
                    // draws the colours in that direction and gets the current alpha back.
                    gradientGallery.setDirection(position, direction);
                    textFixedView.applyGradient(colors, direction);
                    textFixedView.setTextAlpha(alpha);
                    TextSource textDrawer = textFixedView.getTextDrawer();
                    if (textDrawer != null) {
                        // Saves the encoded value, for example colorCount + 2 for gradient
                        // position 2.
                        textDrawer.setTextColorIndex(pointIndex);
                    }
                    textFixedView.invalidate();
                    return;
                }
                clickCount++;
            }

        });

    }

    /**
     * These are parallel arrays: button i applies shadowPositions[i]. Keep both array orders and
     * the selectShadowButton indexes in step.
     */
    private SelectorImageView[] imageViews;
    private TextSource.ShadowPosition[] shadowPositions;
    private SelectorImageView noneImage, centerImage, rightImage,
            rightBottomImage, bottomImage, leftBottomImage;
    /**
     * Starts on the first button (NONE). The text's own shadow is shown only through setShadowPosition.
     */
    int selectedIndex = 0;

    /**
     * Each button gets a normal and a pressed image ID before load(), and a tap on button i calls
     * selectShadowButton(i), the same index used in shadowPositions.
     */
    private void setupImageButtons() {
        noneImage = findViewById(R.id.imgnone);
        centerImage = findViewById(R.id.imgcenter);
        rightImage = findViewById(R.id.imgr);
        rightBottomImage = findViewById(R.id.imgrb);
        bottomImage = findViewById(R.id.imgb);
        leftBottomImage = findViewById(R.id.imglb);
        imageViews = new SelectorImageView[]{noneImage, centerImage,
                rightImage, rightBottomImage, bottomImage, leftBottomImage};
        shadowPositions = new TextSource.ShadowPosition[]{TextSource.ShadowPosition.NONE, TextSource.ShadowPosition.CENTER,
                TextSource.ShadowPosition.RIGHT, TextSource.ShadowPosition.RIGHT_BOTTOM,
                TextSource.ShadowPosition.BOTTOM, TextSource.ShadowPosition.LEFT_BOTTOM};
        noneImage.setImgID(R.drawable.imgnone1);
        noneImage.setImgPressedID(R.drawable.imgnone);
        centerImage.setImgID(R.drawable.imgcenter1);
        centerImage.setImgPressedID(R.drawable.imgcenter);
        rightImage.setImgID(R.drawable.imgr1);
        rightImage.setImgPressedID(R.drawable.imgr);
        rightBottomImage.setImgID(R.drawable.imgrb1);
        rightBottomImage.setImgPressedID(R.drawable.imgrb);
        bottomImage.setImgID(R.drawable.imgb1);
        bottomImage.setImgPressedID(R.drawable.imgb);
        leftBottomImage.setImgID(R.drawable.imglb1);
        leftBottomImage.setImgPressedID(R.drawable.imglb);
        noneImage.load();
        centerImage.load();
        rightImage.load();
        rightBottomImage.load();
        bottomImage.load();
        leftBottomImage.load();
        // Marks NONE without touching the text, which is not attached yet while the constructor
        // runs.
        imageViews[selectedIndex].setSelected(true);
        noneImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShadowButton(0);
            }
        });
        centerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShadowButton(1);
            }
        });
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShadowButton(2);
            }
        });
        rightBottomImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShadowButton(3);
            }
        });
        bottomImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShadowButton(4);
            }
        });
        leftBottomImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShadowButton(5);
            }
        });

    }

    /**
     * Both branches defer the work 100 ms. The same index only re-marks its button; a new index
     * deselects the button current when the Runnable runs, selects the new one, applies its shadow
     * and only then records selectedIndex.
     */
    private void selectShadowButton(final int index) {
        // The comparison uses selectedIndex as it is at posting time, which the posted Runnable
        // has not yet updated.
        if (index == selectedIndex) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViews[index].setSelected(true);
                }
            }, 100);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViews[selectedIndex].setSelected(false);
                    imageViews[index].setSelected(true);
                    // Needs textFixedView set by the time the Runnable runs.
                    textFixedView.setPaintShadowLayer(shadowPositions[index]);
                    selectedIndex = index;
                }
            }, 100);
        }
    }

    /**
     * Created during construction, so posted Runnables run on the looper of the thread that built
     * the view.
     */
    private Handler handler = new Handler();

    /**
     * Attaches the text view and immediately pulls its colour, alpha, gradient and shadow into the
     * controls.
     */
    public void setTextFixedView(TextFixedView textFixedView) {
        this.textFixedView = textFixedView;
        syncFromTextDrawer();
    }

    /**
     * Matches pos against the six entries by identity and selects that button; a position not
     * among them does nothing.
     */
    public void setShadowPosition(TextSource.ShadowPosition pos) {
        for (int i = 0; i < shadowPositions.length; i++) {
            if (shadowPositions[i] == pos) {
                selectShadowButton(i);
            }
        }

    }

}
