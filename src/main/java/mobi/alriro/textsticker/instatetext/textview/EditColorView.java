package mobi.alriro.textsticker.instatetext.textview;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import mobi.alriro.textsticker.instatetext.colorview.ColorGalleryView;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;

/**
 * Holds the state that the colour, texture and alpha listeners share for one TextFixedView.
 */
public class EditColorView extends FrameLayout {
    boolean hasBackground;
    int textAlpha;
    int bgAlpha;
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

    protected EditColorView() {
        super(null);
    }
}
