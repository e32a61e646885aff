/*
 * Builds the background panel of the text colour editor: a colour gallery, a texture gallery, an
 * alpha slider, a no-background toggle and two buttons that switch the text's texture-fill flag.
 * Each pick is written straight into the attached TextFixedView and its TextSource, which keep one
 * combined background index: values below SysColors.colorCount are colours, and larger values are
 * texture positions offset by colorCount. syncFromTextDrawer reads that index back to place the
 * gallery pointers. setTextFixedView must supply the view before the user moves the slider or
 * picks from a gallery, because those handlers use it directly.
 */
package mobi.alriro.textsticker.instatetext.color;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.TextEffects;
import midatix.github.com.base_libs.Utils.TextSource;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.colorview.ColorGalleryView;
import mobi.alriro.textsticker.instatetext.colorview.OnColorChangedListener;
import mobi.alriro.textsticker.instatetext.colorview.SysColors;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;
import mobi.alriro.textsticker.instatetext.resource.TextureRes;
import mobi.alriro.textsticker.instatetext.textview.BgTextureAdapter;
import mobi.alriro.textsticker.instatetext.textview.TextureGalleryView;

public class BcColorView extends RelativeLayout {

    private ColorGalleryView colorGallery;
    private TextureGalleryView textureGallery;
    private SeekBar alphaSeekBar;
    private View colorButton, textureButton;
    private TextView fillTextView;
    /**
     * Read once, when the panel inflates, into the label, so it must be assigned before
     * construction.
     */
    public static String fillText;
    /**
     * Combined background index: 0 to colorCount-1 for a colour, colorCount+position for a
     * texture. It starts at 33, the same position syncFromTextDrawer gives the colour gallery when
     * no colour is chosen.
     */
    private int selectedIndex = 33;
    /**
     * Background alpha from 0 to 255. The slider holds the inverse, progress = 255 - alpha, so
     * progress 0 means fully opaque.
     */
    private int backgroundAlpha = 255;

    private TextFixedView textFixedView;

    public BcColorView(Context context) {
        super(context);
        initViews();
    }

    View rootView;

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this layout, so the findViewById calls below search the inflated children.
        rootView = inflater.inflate(R.layout.color_bc, this, true);

        colorGallery = findViewById(R.id.bg_color_gallery);
        textureGallery = findViewById(R.id.bg_texture_gallery);
        alphaSeekBar = findViewById(R.id.bg_alpha);
        fillTextView= findViewById(R.id.fillettv);
        // Horizontal padding of 10 density-independent pixels, converted with the screen density.
        alphaSeekBar.setPadding((int) (AppUtils.density * 10), 0, (int) (AppUtils.density * 10), 0);
        fillTextView.setText(fillText);
        fillTextView.setTypeface(AppUtils.mainTypeface);

        noBackgroundView=findViewById(R.id.noout);
        // Toggles the background on or off. Both gallery pointers are hidden on every click,
        // whichever way it goes.
        noBackgroundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                colorGallery.setPointerVisibility(View.INVISIBLE);
                textureGallery.setPointerVisibility(View.INVISIBLE);

                // colorSelected true means a background is showing, so this branch turns it off
                // and shows the button at full strength. The other branch turns it back on and
                // dims the button. The current alpha is reapplied in both cases.
                if(colorSelected){
                    noBackgroundView.setAlpha(1.0f);
                    if (textFixedView != null) {
                        textFixedView.setBgEnabled(false);
                        textFixedView.setBgAlpha(backgroundAlpha);
                        textFixedView.invalidate();
                    }
                }else{
                    noBackgroundView.setAlpha(0.3f);
                    if (textFixedView != null) {
                        textFixedView.setBgEnabled(true);
                        textFixedView.setBgAlpha(backgroundAlpha);
                        textFixedView.invalidate();
                    }
                }

                // Flipped only after the change is applied, so the next click does the opposite.
                colorSelected=!colorSelected;
            }
        });

        setupColorGallery();
        setupTextureGallery();

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverted mapping. For example, progress 55 gives alpha 200.
                backgroundAlpha = 255 - progress;
                textFixedView.setBgAlpha(backgroundAlpha);
                textFixedView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorButton = findViewById(R.id.iv1);
        textureButton = findViewById(R.id.iv2);

        // These two buttons change only the fill-mode flag and their own dimming. Neither gallery
        // is shown or hidden.
        colorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlip(false);
            }
        });

        textureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlip(true);
            }
        });
        // Asks the registered listener to switch to tab 3. Nothing happens if no listener has been
        // set.
        findViewById(R.id.colorfuliv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SetColorView.chooseColorListener!=null){
                    SetColorView.chooseColorListener.selectTab(3);
                }
            }
        });
    }
    View noBackgroundView;
    /**
     * Set to true by any gallery pick and flipped by the no-background button. It decides which
     * way that button toggles.
     */
    boolean colorSelected=false;

    private void setupColorGallery() {
        colorGallery.setPointerColor(getResources().getColor(R.color.edit_color_text_color));
        colorGallery.setGallerySize(22, 34, 0, false);
        colorGallery.setListener(new OnColorChangedListener() {
            // Becomes true after the first callback, so that first callback applies no colour.
            private boolean initialized = false;

            @Override
            public void onColorChanged(int color) {
                // Runs even on the skipped first call, so the background flag and the dimmed
                // button change before any colour is applied.
                colorSelected=true;
                noBackgroundView.setAlpha(0.3f);
                // 跳过首次调用
                for (int i = 0; initialized && i < SysColors.colorCount; i++) {
                    if (color == SysColors.colorAt(i)) {

                        colorGallery.setPointerVisibility(View.VISIBLE);
                        textureGallery.setPointerVisibility(View.INVISIBLE);

                        // The old background effect is cleared before the new one is installed.
                        // The texture path uses the same rect.
                        textFixedView.clearBackground();
                        TextEffects.Effect item = new TextEffects.Effect(textFixedView.getTextDrawer(),
                                new ColorDrawable(color), new Rect(-15, -10, 15, 10));
                        textFixedView.setBackgroundEffect(item, null, null, null, null);
                        textFixedView.setBgAlpha(backgroundAlpha);

                        TextSource textSource=textFixedView.getTextDrawer();
                        if(textSource!=null){
                            // Stored so that syncFromTextDrawer can restore the pointer to this
                            // colour later.
                            textSource.setBgColorIndex(i);
                        }
                        textFixedView.invalidate();

                        selectedIndex = i;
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


    private void setupTextureGallery() {
        BgTextureAdapter textureAdapter = new BgTextureAdapter(getContext());
        textureGallery.setAdapter(textureAdapter);
        textureGallery.setPointerColor(getResources().getColor(R.color.edit_color_text_color));
        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 16.0f);
        textureGallery.setLayoutParams(thumbParams);
        textureGallery.updateLayout(34, 34, 0, false);
        textureGallery.setOnChangedListener(new TextureGalleryView.OnChangedListener() {
            // Counts up to 1 to skip the first callback, then stops changing.
            int callCount = 0;

            @Override
            public void onTextureSelected(TextureRes texture, int position) {
                colorSelected=true;
                noBackgroundView.setAlpha(0.3f);
                // skip the first callback
                if (callCount >= 1) {
                    // Textures follow the colours in the combined index. With colorCount N,
                    // texture position 2 is stored as N+2.
                    selectedIndex = position + SysColors.colorCount;

                    textureGallery.setPointerVisibility(View.VISIBLE);
                    colorGallery.setPointerVisibility(View.INVISIBLE);

                    textFixedView.clearBackground();


                    BitmapDrawable texDrawable = new BitmapDrawable(getResources(),
                            texture.loadDefaultBitmap());
                    texDrawable.setTileModeXY(Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);

                    TextEffects.Effect item = new TextEffects.Effect(textFixedView.getTextDrawer(),
                            texDrawable, new Rect(-15, -10, 15, 10));

                    textFixedView.setBackgroundEffect(item, null, null, null, null);
                    textFixedView.setBgAlpha(backgroundAlpha);
                    textFixedView.invalidate();

                    textFixedView.getTextDrawer().setBgColorIndex(selectedIndex);
                } else {
                    callCount++;
                }
            }
        });
    }

    /**
     * Restores the pointers and the slider from the index and alpha stored in TextSource. It
     * returns early when there is no view or no drawer.
     */
    private void syncFromTextDrawer() {
        if (textFixedView == null || textFixedView.getTextDrawer() == null) {
            return;
        }

        int index = textFixedView.getTextDrawer().getBgColorIndex();
        if (index >= 0 && index < SysColors.colorCount) {
            selectedIndex = index;

            // The unused gallery is parked at its default position (5 for textures, 33 for
            // colours).
            textureGallery.setPointTo(5);
            colorGallery.setPointTo(selectedIndex);

            backgroundAlpha = textFixedView.getTextDrawer().getBgAlpha();
            // Same inversion as the slider handler. A stored alpha of 200 gives progress 55.
            alphaSeekBar.setProgress(255 - backgroundAlpha);

            colorGallery.setPointerVisibility(View.VISIBLE);
            textureGallery.setPointerVisibility(View.INVISIBLE);
        } else if (index >= SysColors.colorCount) {
            selectedIndex = index;

            colorGallery.setPointTo(33);
            textureGallery.setPointTo(selectedIndex - SysColors.colorCount);

            backgroundAlpha = textFixedView.getTextDrawer().getBgAlpha();
            alphaSeekBar.setProgress(255 - backgroundAlpha);

            colorGallery.setPointerVisibility(View.INVISIBLE);
            textureGallery.setPointerVisibility(View.VISIBLE);
        } else {

            colorGallery.setPointTo(33);
            textureGallery.setPointTo(5);

            colorGallery.setPointerVisibility(View.INVISIBLE);
            textureGallery.setPointerVisibility(View.INVISIBLE);
        }

        // The button highlight follows the text style's texture-fill flag, not the background
        // index.
        if (textFixedView.getTextDrawer().getTextStyle().isTextureFill()) {
            textureButton.setAlpha(1.0f);
            colorButton.setAlpha(0.3f);
        } else {

            colorButton.setAlpha(1.0f);
            textureButton.setAlpha(0.3f);
        }
    }

    /**
     * Dims whichever button is not chosen. When the drawer is null, only the dimming happens and
     * the fill flag is left as it was.
     */
    private void setFlip(boolean isTexture) {

        if (isTexture) {
            colorButton.setAlpha(0.3f);
            textureButton.setAlpha(1.0f);
        } else {
            colorButton.setAlpha(1.0f);
            textureButton.setAlpha(0.3f);
        }

        if (textFixedView.getTextDrawer() != null) {
            textFixedView.getTextDrawer().getTextStyle().setTextureFill(isTexture);
            textFixedView.invalidate();
        }
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    /**
     * Syncs from the new view, then hides both pointers with GONE. The positions set by the sync
     * are kept, but the pointers stay hidden until the next pick.
     */
    public void setTextFixedView(TextFixedView textFixedView) {
        this.textFixedView = textFixedView;

        syncFromTextDrawer();

        colorGallery.setPointerVisibility(GONE);
        textureGallery.setPointerVisibility(GONE);
    }
}
