/*
 * Panel for coloring a TextFixedView's text and background, with a color gallery and a texture
 * gallery for each, two opacity bars and a toggle that switches the background on and off. Each
 * control has its own static listener class holding a reference back to the panel. The listeners
 * write into the panel's shared fields (hasBackground, textAlpha, bgAlpha, selectColor) and into
 * the text view and its TextSource. Color and texture picks share one index space: an index below
 * SysColors.colorCount names a color, and an index at or above it names texture number index minus
 * colorCount. setTextView must be called before any listener applies a change, because they all
 * reach the view through textView.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import midatix.github.com.base_libs.Utils.TextEffects;
import midatix.github.com.base_libs.Utils.TextSource;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.colorview.ColorGalleryView;
import mobi.alriro.textsticker.instatetext.colorview.OnColorChangedListener;
import mobi.alriro.textsticker.instatetext.colorview.SysColors;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;
import mobi.alriro.textsticker.instatetext.resource.TextureRes;
import mobi.alriro.textsticker.instatetext.resource.manager.BgTextureManager;

public class EditColorView extends FrameLayout {
    /**
     * True while a background effect is applied; the opacity bar only pushes bgAlpha to the view
     * when it is set, and the toggle uses it to choose between removing and restoring the
     * background.
     */
    boolean hasBackground;
    /**
     * Text opacity from 0 to 255 taken from the text bar, reapplied after each text color pick so
     * a new color keeps the chosen opacity.
     */
    int textAlpha = 255;
    /**
     * Background opacity, stored even while no background is shown so that the next background
     * picked or restored receives it.
     */
    int bgAlpha = 255;
    TextureGalleryView textTextureGallery;
    TextureGalleryView backTextureGallery;
    ColorGalleryView textColorGallery;
    ColorGalleryView backColorGallery;
    ImageView backgroundToggle;
    /**
     * Last background pick in the shared index space, which the toggle reads to restore it; it
     * starts at 0, so switching the background on before any pick uses the first SysColors color.
     */
    int selectColor;

    TextFixedView textView;

    boolean ignoreTextTexture;
    boolean ignoreBackTexture;
    /**
     * Read by onSizeChanged: while it is false, the gallery sizes are applied on each size change.
     */
    private boolean initLayout;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both color galleries get the same sizing, and the texture galleries are laid out from
        // the new width w.
        if (!initLayout) {
            textColorGallery.setGallerySize(22, 34, 0, false);
            backColorGallery.setGallerySize(22, 34, 0, false);

            // Fixed 40 dp strip height converted to pixels for the texture galleries.
            int galleryHeight = DisplayUtils.dp2px(EditColorView.this.getContext(), 40.0f);
            // the third argument is the layout weight
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(w, galleryHeight, Gravity.TOP);
            textTextureGallery.setLayoutParams(tlp);
            textTextureGallery.updateLayout(30, 36, 0, true);

            // Both texture galleries share one params object, so both get the full width w and the
            // 40 dp height.
            backTextureGallery.setLayoutParams(tlp);
            backTextureGallery.updateLayout(30, 36, 0, true);

        }else{
            initLayout = true;
        }
    }

    /**
     * Every listener reaches the view through this field, so it must be set before any color,
     * texture, opacity or toggle event applies a change.
     */
    public void setTextView(TextFixedView view){
        textView =view;
    }

    /**
     * Builds the text and background galleries, the two opacity bars and the background toggle,
     * and hands each to its listener.
     */
    public EditColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this panel, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.text_edit_color_view, this, true);
        textColorGallery = findViewById(R.id.edit_text_color_gallery);
        textTextureGallery = findViewById(R.id.edit_text_texture_gallery);
        backColorGallery = findViewById(R.id.edit_bg_color_gallery);
        backTextureGallery = findViewById(R.id.edit_bg_texture_gallery);
        backgroundToggle = findViewById(R.id.rb_1);
        textTextureGallery.setAdapter(new TxtTextureAdapter(context));
        backTextureGallery.setAdapter(new BgTextureAdapter(context));
        // The galleries report their first positions while being laid out; those are not picks.
        ignoreTextTexture = true;
        ignoreBackTexture = true;

        textColorGallery.setListener(new TextColorListener(this));
        backColorGallery.setListener(new BackgroundColorListener(this));
        ((SeekBar) findViewById(R.id.edit_text_alpha)).setOnSeekBarChangeListener(new TextAlphaListener(this));
        ((SeekBar) findViewById(R.id.edit_bg_alpha)).setOnSeekBarChangeListener(new BackgroundAlphaListener(this));
        backgroundToggle.setOnClickListener(new BackgroundToggleListener(this));
        textTextureGallery.setOnChangedListener(new TextTextureListener(this));
        backTextureGallery.setOnChangedListener(new BackgroundTextureListener(this));
    }

    /**
     * Applies a picked color to the text only if it equals one of the SysColors entries, and
     * stores that entry's index as the text color index.
     */
    private static class TextColorListener
            implements OnColorChangedListener
    {
        /**
         * False until the first onColorChanged call, which only sets it, so the first reported
         * color is never applied.
         */
        private boolean initialized;
        EditColorView editColorView;

        TextColorListener(EditColorView editColorView)
        {
            this.editColorView = editColorView;
        }

        @Override
        public void onColorChanged(int color)
        {
            int i = 0;
            // Linear search for the color among SysColors, and nothing changes if no entry
            // matches. For example, a color equal to SysColors.colorAt(4) shows the color pointer,
            // hides the texture pointer and stores index 4.
            while ((this.initialized) && (i < SysColors.colorCount))
            {
                if (color == SysColors.colorAt(i))
                {
                    this.editColorView.textColorGallery.setPointerVisibility(View.VISIBLE);
                    this.editColorView.textTextureGallery.setPointerVisibility(View.INVISIBLE);
                    this.editColorView.textView.setTextColor(color);
                    // The text alpha is set again after the color so the new color keeps the
                    // opacity chosen on the text bar.
                    this.editColorView.textView.setTextAlpha(this.editColorView.textAlpha);
                    TextSource textSource = this.editColorView.textView.getTextDrawer();
                    if (textSource != null) {
                        textSource.setTextColorIndex(i);
                    }
                    break;
                }
                else
                {
                    i++;
                    continue;
                }
            }
            if (!this.initialized) {
                this.initialized = true;
            }
        }

        @Override
        public void onGradientChanged(String[] colors, int direction, int position) {}
    }

    /**
     * Applies a picked SysColors color as a solid background effect behind the text and turns the
     * background toggle on.
     */
    private static class BackgroundColorListener
            implements OnColorChangedListener
    {
        /**
         * Counts calls so that the first one is dropped before initialized is even looked at.
         */
        private int callCount;
        private boolean initialized;
        EditColorView editColorView;

        BackgroundColorListener(EditColorView editColorView)
        {
            this.editColorView = editColorView;
        }

        @Override
        public void onColorChanged(int color)
        {
            this.callCount += 1;
            // Trace: call 1 returns here; call 2 gets past but initialized is still false, so the
            // loop is skipped and only initialized is set; call 3 and later apply a matching
            // color. The first two reported colors are therefore never applied.
            if (this.callCount < 2) {
                return;
            }
            int i = 0;
            while ((this.initialized) &&
                    (i < SysColors.colorCount))
            {
                if (color == SysColors.colorAt(i))
                {
                    this.editColorView.backColorGallery.setPointerVisibility(View.VISIBLE);
                    this.editColorView.backTextureGallery.setPointerVisibility(View.INVISIBLE);

                    // The old background is cleared before the new color effect is set, and
                    // bgAlpha is applied to the new effect afterwards.
                    this.editColorView.textView.clearBackground();
                    TextEffects.Effect effect = new TextEffects.Effect(this.editColorView.textView.getTextDrawer(), new ColorDrawable(color), new Rect(-15, -10, 15, 10));

                    this.editColorView.textView.setBackgroundEffect(effect, null, null, null, null);
                    this.editColorView.textView.setBgAlpha(this.editColorView.bgAlpha);

                    TextSource textSource = this.editColorView.textView.getTextDrawer();
                    if (textSource != null) {
                        textSource.setBgColorIndex(i);
                    }
                    this.editColorView.textView.invalidate();

                    // Marking the background present and selecting the toggle keeps the toggle in
                    // step with what is drawn.
                    this.editColorView.hasBackground = true;
                    if (!this.editColorView.backgroundToggle.isSelected()) {
                        this.editColorView.backgroundToggle.setSelected(true);
                    }
                    // i is below colorCount here, so a later toggle-on rebuilds this color rather
                    // than a texture.
                    this.editColorView.selectColor = i;
                    break;
                }
                else
                {
                    i++;
                }
            }
            if (!this.initialized) {
                this.initialized = true;
            }
        }

        @Override
        public void onGradientChanged(String[] colors, int direction, int position) {}
    }

    private static class TextAlphaListener
            implements SeekBar.OnSeekBarChangeListener
    {
        EditColorView editColorView;

        TextAlphaListener(EditColorView editColorView)
        {
            this.editColorView = editColorView;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // The bar and the opacity run in opposite directions: progress 0 gives 255 (opaque),
            // and progress 55 gives 200.
            int alpha = 255 - progress;
            this.editColorView.textView.setTextAlpha(alpha);
            this.editColorView.textAlpha = alpha;

            this.editColorView.textView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    private static class BackgroundAlphaListener
            implements SeekBar.OnSeekBarChangeListener
    {
        EditColorView editColorView;

        BackgroundAlphaListener(EditColorView editColorView)
        {
            this.editColorView = editColorView;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Stored first so that, even with no background shown, the next background applied
            // picks up this value; for example, progress 100 gives 155.
            this.editColorView.bgAlpha = (255 - progress);

            if (this.editColorView.hasBackground)
            {
                this.editColorView.textView.setBgAlpha(this.editColorView.bgAlpha);
                this.editColorView.textView.invalidate();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    private static class BackgroundToggleListener
            implements View.OnClickListener
    {
        EditColorView editColorView;

        BackgroundToggleListener(EditColorView editColorView)
        {
            this.editColorView = editColorView;
        }

        @Override
        public void onClick(View view)
        {
            TextureRes res;
            // With a background shown, the toggle removes it, deselects itself and marks the
            // background index as -1; without one, it rebuilds the background from selectColor.
            if (this.editColorView.hasBackground)
            {
                this.editColorView.backgroundToggle.setSelected(false);
                this.editColorView.textView.clearBackground();
                this.editColorView.textView.invalidate();
                this.editColorView.hasBackground = false;
                TextSource textSource = this.editColorView.textView.getTextDrawer();
                // -1 marks "no background" in the TextSource, and the same value is checked at the
                // end of the restore branch to decide whether to show the color pointer.
                textSource.setBgColorIndex(-1);
            }
            else
            {
                this.editColorView.textView.clearBackground();

                // selectColor below colorCount is a color index; otherwise it maps back to
                // BgTextureManager item selectColor minus colorCount, so colorCount + 3 restores
                // texture 3.
                if (editColorView.selectColor< SysColors.colorCount) {
                    TextEffects.Effect bgEffect = new TextEffects.Effect(
                            editColorView.textView.getTextDrawer(), new ColorDrawable(
                            SysColors.colorAt(editColorView.selectColor)),
                            new Rect(-15, -10, 15, 10));
                    editColorView.textView.setBackgroundEffect(bgEffect,
                            null, null, null, null);
                } else {
                    res =(TextureRes) BgTextureManager.getInstance(this.editColorView.getContext())
                            .getItem(editColorView.selectColor - SysColors.colorCount);

                    // Only the texture branch writes the index here; the color branch leaves
                    // whatever the TextSource already holds.
                    editColorView.textView.getTextDrawer().setBgColorIndex(editColorView.selectColor);

                    BitmapDrawable drawable = new BitmapDrawable(this.editColorView.getResources(), res.loadDefaultBitmap());
                    // REPEAT tiling fills the background with copies of the texture bitmap instead
                    // of one stretched image.
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    TextEffects.Effect effect = new TextEffects.Effect(this.editColorView.textView.getTextDrawer(), drawable, new Rect(-15, -10, 15, 10));

                    this.editColorView.textView.setBackgroundEffect(effect, null,null, null, null);
                }

                // bgAlpha is applied after either branch so a restored background keeps the bar's
                // opacity.
                this.editColorView.textView.setBgAlpha(this.editColorView.bgAlpha);
                this.editColorView.textView.invalidate();

                this.editColorView.backgroundToggle.setSelected(true);
                this.editColorView.hasBackground = true;

                TextSource textSource = this.editColorView.textView.getTextDrawer();
                // After an earlier toggle-off, the color branch leaves the index at -1, so the
                // color gallery's pointer is shown again; the texture branch has just stored a
                // real index and skips this.
                if (textSource.getBgColorIndex() == -1) {
                    this.editColorView.backColorGallery.setPointerVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Applies a picked texture as the text's shader bitmap and records it in the texture range of
     * the text color index.
     */
    private static class TextTextureListener
            implements TextureGalleryView.OnChangedListener
    {
        int skipCount;
        EditColorView editColorView;

        TextTextureListener(EditColorView editColorView)
        {
            this.editColorView = editColorView;
        }

        @Override
        public void onTextureSelected(TextureRes textureRes, int index)
        {
            // While ignoreTextTexture is set, the first two selections are dropped and later ones always
            // apply.
            if ((this.editColorView.ignoreTextTexture) && (this.skipCount < 2))
            {
                this.skipCount += 1;
                return;
            }
            // The pointers are swapped so that only the texture gallery marks the current text
            // fill.
            this.editColorView.textTextureGallery.setPointerVisibility(View.VISIBLE);
            this.editColorView.textColorGallery.setPointerVisibility(View.INVISIBLE);

            this.editColorView.textView.setShaderBitmap(textureRes.loadDefaultBitmap());
            TextSource textSource = this.editColorView.textView.getTextDrawer();
            if (textSource != null) {
                // Offset by colorCount so the stored index reads as a texture, not a color:
                // texture 2 is stored as colorCount + 2.
                textSource.setTextColorIndex(index + SysColors.colorCount);
            }
        }
    }

    /**
     * Applies a picked texture as a tiled background behind the text and turns the background
     * toggle on.
     */
    private static class BackgroundTextureListener
            implements TextureGalleryView.OnChangedListener
    {
        int skipCount;
        EditColorView editColorView;

        BackgroundTextureListener(EditColorView editColorView)
        {
            this.editColorView = editColorView;
        }

        @Override
        public void onTextureSelected(TextureRes textureRes, int index)
        {
            // While ignoreBackTexture is set, the first two selections are dropped.
            if ((this.editColorView.ignoreBackTexture) && (this.skipCount < 2))
            {
                this.skipCount += 1;
                return;
            }

            // Putting selectColor in the texture range lets the toggle restore this texture after
            // the background is switched off.
            editColorView.selectColor = (index + SysColors.colorCount);
            this.editColorView.backTextureGallery.setPointerVisibility(View.VISIBLE);
            this.editColorView.backColorGallery.setPointerVisibility(View.INVISIBLE);

            editColorView.textView.clearBackground();

            BitmapDrawable drawable = new BitmapDrawable(this.editColorView.getResources(), textureRes.loadDefaultBitmap());
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            TextEffects.Effect effect = new TextEffects.Effect(this.editColorView.textView.getTextDrawer(), drawable, new Rect(-15, -10, 15, 10));


            this.editColorView.textView.setBackgroundEffect(effect, null,null, null, null);
            this.editColorView.textView.setBgAlpha(this.editColorView.bgAlpha);
            this.editColorView.textView.invalidate();

            TextSource textSource = this.editColorView.textView.getTextDrawer();
            // Stored in the same colorCount-offset form as selectColor.
            textSource.setBgColorIndex(index + SysColors.colorCount);
            this.editColorView.hasBackground = true;
            if (!this.editColorView.backgroundToggle.isSelected()) {
                this.editColorView.backgroundToggle.setSelected(true);
            }
        }
    }
}
