package mobi.alriro.textsticker.instatetext.textview;

import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import midatix.github.com.base_libs.Utils.TextEffects;
import midatix.github.com.base_libs.Utils.TextSource;

import mobi.alriro.textsticker.instatetext.colorview.SysColors;
import mobi.alriro.textsticker.instatetext.resource.TextureRes;

class EditColorView$7
        implements TextureGalleryView.OnChangedListener
{
    int skipCount;
    EditColorView editColorView;

    @Override
    public void onTextureSelected(TextureRes textureRes, int index)
    {
        // While ignoreBack1 is set, the first two selections are dropped.
        if ((this.editColorView.ignoreBack1) && (this.skipCount < 2))
        {
            this.skipCount += 1;
            return;
        }

        // Stored with the colorCount offset so the background toggle reloads this texture through
        // BgTextureManager at the same index.
        editColorView.selectColor = (index + SysColors.colorCount);
        this.editColorView.text_colorGallery2.setPointerVisibility(View.VISIBLE);
        this.editColorView.backColorGallery.setPointerVisibility(View.INVISIBLE);

        // The previous background is cleared first, then the tiled texture is set and bgAlpha is
        // reapplied to it.
        editColorView.textView.clearBackground();

        BitmapDrawable drawable = new BitmapDrawable(this.editColorView.getResources(), textureRes.loadDefaultBitmap());
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        TextEffects.Effect effect = new TextEffects.Effect(this.editColorView.textView.getTextDrawer(), drawable, new Rect(-15, -10, 15, 10));


        this.editColorView.textView.setBackgroundEffect(effect, null,null, null, null);
        this.editColorView.textView.setBgAlpha(this.editColorView.bgAlpha);
        this.editColorView.textView.invalidate();

        TextSource textSource = this.editColorView.textView.getTextDrawer();
        textSource.setBgColorIndex(index + SysColors.colorCount);
        // Marks the background as on, so the alpha slider applies to it and the toggle turns it
        // off.
        this.editColorView.hasBackground = true;
        if (!this.editColorView.rb_1.isSelected()) {
            this.editColorView.rb_1.setSelected(true);
        }
    }
}
