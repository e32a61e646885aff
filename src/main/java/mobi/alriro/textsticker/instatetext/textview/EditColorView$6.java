package mobi.alriro.textsticker.instatetext.textview;

import android.view.View;

import midatix.github.com.base_libs.Utils.TextSource;

import mobi.alriro.textsticker.instatetext.colorview.SysColors;
import mobi.alriro.textsticker.instatetext.resource.TextureRes;

class EditColorView$6
        implements TextureGalleryView.OnChangedListener
{
    int skipCount;
    EditColorView editColorView;

    @Override
    public void onTextureSelected(TextureRes textureRes, int index)
    {
        // While ignoreText is set, the first two selections are dropped and later ones always
        // apply.
        if ((this.editColorView.ignoreText) && (this.skipCount < 2))
        {
            this.skipCount += 1;
            return;
        }
        this.editColorView.text_colorGallery1.setPointerVisibility(View.VISIBLE);
        this.editColorView.textColorGallery.setPointerVisibility(View.INVISIBLE);

        this.editColorView.textView.setShaderBitmap(textureRes.loadDefaultBitmap());
        TextSource textSource = this.editColorView.textView.getTextDrawer();
        if (textSource != null) {
            // Texture indices are offset by colorCount so they never collide with the solid colour
            // indices 0 to colorCount-1.
            textSource.setTextColorIndex(index + SysColors.colorCount);
        }
    }
}
