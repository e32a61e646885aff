package mobi.alriro.textsticker.instatetext.textview;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import midatix.github.com.base_libs.Utils.TextEffects;
import midatix.github.com.base_libs.Utils.TextSource;

import mobi.alriro.textsticker.instatetext.colorview.OnColorChangedListener;
import mobi.alriro.textsticker.instatetext.colorview.SysColors;

class EditColorView$2
        implements OnColorChangedListener
{
    private int callCount;
    private boolean initialized;
    EditColorView editColorView;

    @Override
    public void onColorChanged(int color)
    {
        // The first two callbacks are ignored. Call 1 returns here, call 2 finds initialized false
        // and only sets it, so call 3 is the first one applied.
        this.callCount += 1;
        if (this.callCount < 2) {
            return;
        }
        int i = 0;
        while ((this.initialized) &&
                (i < SysColors.colorCount))
        {
            if (color == SysColors.colorAt(i))
            {
                this.editColorView.backColorGallery.setPointerVisibility(0);
                this.editColorView.text_colorGallery2.setPointerVisibility(4);

                // The old background is cleared before the new effect is set, and bgAlpha is
                // reapplied afterwards so the slider value carries over to the new colour.
                this.editColorView.textView.clearBackground();
                TextEffects.Effect effect = new TextEffects.Effect(this.editColorView.textView.getTextDrawer(), new ColorDrawable(color), new Rect(-15, -10, 15, 10));

                this.editColorView.textView.setBackgroundEffect(effect, null, null, null, null);
                this.editColorView.textView.setBgAlpha(this.editColorView.bgAlpha);

                TextSource textSource = this.editColorView.textView.getTextDrawer();
                if (textSource != null) {
                    textSource.setBgColorIndex(i);
                }
                this.editColorView.textView.invalidate();

                this.editColorView.hasBackground = true;
                if (!this.editColorView.rb_1.isSelected()) {
                    this.editColorView.rb_1.setSelected(true);
                }
                // Stored so the background toggle can restore this colour after it has been
                // switched off.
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
