package mobi.alriro.textsticker.instatetext.textview;

import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import midatix.github.com.base_libs.Utils.TextEffects;
import midatix.github.com.base_libs.Utils.TextSource;

import mobi.alriro.textsticker.instatetext.colorview.SysColors;
import mobi.alriro.textsticker.instatetext.resource.TextureRes;
import mobi.alriro.textsticker.instatetext.resource.manager.BgTextureManager;

/**
 * Toggles the text background off, or back on using the last choice held in selectColor.
 */
class EditColorView$5
        implements View.OnClickListener
{
    EditColorView editColorView;

    @Override
    public void onClick(View view)
    {
        TextureRes res;
        if (this.editColorView.hasBackground)
        {
            this.editColorView.rb_1.setSelected(false);
            this.editColorView.textView.clearBackground();
            this.editColorView.textView.invalidate();
            this.editColorView.hasBackground = false;
            TextSource textSource = this.editColorView.textView.getTextDrawer();
            // -1 marks that there is no background.
            textSource.setBgColorIndex(-1);
        }
        else
        {
            this.editColorView.textView.clearBackground();

            // A selectColor below colorCount is a solid colour. Otherwise it is a texture looked
            // up at selectColor minus colorCount, so the manager's order must match the texture
            // gallery's.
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

                editColorView.textView.getTextDrawer().setBgColorIndex(editColorView.selectColor);

                BitmapDrawable drawable = new BitmapDrawable(this.editColorView.getResources(), res.loadDefaultBitmap());
                // Repeat tiling fills a background that is larger than the texture bitmap.
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                TextEffects.Effect effect = new TextEffects.Effect(this.editColorView.textView.getTextDrawer(), drawable, new Rect(-15, -10, 15, 10));

                this.editColorView.textView.setBackgroundEffect(effect, null,null, null, null);
            }

            this.editColorView.textView.setBgAlpha(this.editColorView.bgAlpha);
            this.editColorView.textView.invalidate();

            this.editColorView.rb_1.setSelected(true);
            this.editColorView.hasBackground = true;

            TextSource textSource = this.editColorView.textView.getTextDrawer();
            // The solid colour branch does not set the index, so after a toggle off it is still -1
            // and the colour gallery pointer is shown again.
            if (textSource.getBgColorIndex() == -1) {
                this.editColorView.backColorGallery.setPointerVisibility(View.VISIBLE);
            }
        }
    }
}
