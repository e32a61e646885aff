package mobi.alriro.textsticker.instatetext.textview;

import android.widget.SeekBar;

import mobi.alriro.textsticker.instatetext.edit.TextFixedView;

class EditColorView$3
        implements SeekBar.OnSeekBarChangeListener
{
    EditColorView editColorView;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        TextFixedView textView = this.editColorView.textView;
        // The slider is inverted, so progress 0 gives alpha 255 and progress 55 gives 200. The
        // value is kept so colour changes reapply it.
        int i = 255 - progress;
        textView.setTextAlpha(i);
        this.editColorView.textAlpha = i;

        this.editColorView.textView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
