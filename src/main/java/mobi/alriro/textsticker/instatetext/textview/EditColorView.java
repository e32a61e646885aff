package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.colorview.ColorGalleryView;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;

/**
 * Holds the state that the colour, texture and alpha listeners share for one TextFixedView.
 */
public class EditColorView extends FrameLayout {
    boolean hasBackground;
    int textAlpha = 255;
    int bgAlpha = 255;
    TextureGalleryView text_colorGallery1;
    TextureGalleryView text_colorGallery2;
    ColorGalleryView textColorGallery;
    ColorGalleryView backColorGallery;
    ImageView rb_1;
    /**
     * Last background choice: below SysColors.colorCount it is a solid colour, and from colorCount
     * up it is the texture at selectColor minus colorCount.
     */
    int selectColor;

    TextFixedView textView;

    boolean ignoreText;
    boolean ignoreBack1;
    private boolean initLayout;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (!initLayout) {
            // Sizes are reapplied on every size change while initLayout is false, so the texture
            // galleries always span the new width w.
            textColorGallery.setGallerySize(22, 34, 0, false);
            backColorGallery.setGallerySize(22, 34, 0, false);

            int galleryHeight = DisplayUtils.dp2px(EditColorView.this.getContext(), 40.0f);
            // the third argument is the layout weight
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(w, galleryHeight, Gravity.TOP);
            text_colorGallery1.setLayoutParams(tlp);
            text_colorGallery1.updateLayout(30, 36, 0, true);

            text_colorGallery2.setLayoutParams(tlp);
            text_colorGallery2.updateLayout(30, 36, 0, true);

        }else{
            initLayout = true;
        }
    }

    public void setColorListener(TextFixedView view){
        textView =view;
    }

    /**
     * Builds the text and background galleries, the two opacity bars and the background toggle
     * rb_1, and hands each to its listener.
     */
    public EditColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.text_edit_color_view, this, true);
        textColorGallery = (ColorGalleryView) findViewById(R.id.edit_text_color_gallery);
        text_colorGallery1 = (TextureGalleryView) findViewById(R.id.edit_text_texture_gallery);
        backColorGallery = (ColorGalleryView) findViewById(R.id.edit_bg_color_gallery);
        text_colorGallery2 = (TextureGalleryView) findViewById(R.id.edit_bg_texture_gallery);
        rb_1 = (ImageView) findViewById(R.id.rb_1);
        text_colorGallery1.setAdapter(new TxtTextureAdapter(context));
        text_colorGallery2.setAdapter(new BgTextureAdapter(context));
        // The galleries report their first positions while being laid out; those are not picks.
        ignoreText = true;
        ignoreBack1 = true;

        EditColorView$1 textColorListener = new EditColorView$1();
        textColorListener.editColorView = this;
        textColorGallery.setListener(textColorListener);
        EditColorView$2 backColorListener = new EditColorView$2();
        backColorListener.editColorView = this;
        backColorGallery.setListener(backColorListener);
        EditColorView$3 textAlphaListener = new EditColorView$3();
        textAlphaListener.editColorView = this;
        ((SeekBar) findViewById(R.id.edit_text_alpha)).setOnSeekBarChangeListener(textAlphaListener);
        EditColorView$4 bgAlphaListener = new EditColorView$4();
        bgAlphaListener.editColorView = this;
        ((SeekBar) findViewById(R.id.edit_bg_alpha)).setOnSeekBarChangeListener(bgAlphaListener);
        EditColorView$5 toggleListener = new EditColorView$5();
        toggleListener.editColorView = this;
        rb_1.setOnClickListener(toggleListener);
        EditColorView$6 textTextureListener = new EditColorView$6();
        textTextureListener.editColorView = this;
        text_colorGallery1.setOnChangedListener(textTextureListener);
        EditColorView$7 bgTextureListener = new EditColorView$7();
        bgTextureListener.editColorView = this;
        text_colorGallery2.setOnChangedListener(bgTextureListener);
    }
}
