package mobi.alriro.textsticker.instatetext.textview;

import midatix.github.com.base_libs.Utils.TextSource;

import mobi.alriro.textsticker.instatetext.colorview.OnColorChangedListener;
import mobi.alriro.textsticker.instatetext.colorview.SysColors;

class EditColorView$1
        implements OnColorChangedListener
{
    private boolean initialized;
    EditColorView editColorView;

    @Override
    public void onColorChanged(int color)
    {
        int i = 0;
        // The first callback is never applied, because the loop runs only once initialized is true
        // and that is set after it. A colour not in SysColors changes nothing.
        while ((this.initialized) && (i < SysColors.colorCount))
        {
            if (color == SysColors.colorAt(i))
            {
                // Only one pointer stays visible, marking the solid colour gallery as the source
                // of the text colour.
                this.editColorView.textColorGallery.setPointerVisibility(0);
                this.editColorView.text_colorGallery1.setPointerVisibility(4);
                this.editColorView.textView.setTextColor(color);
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
