package mobi.alriro.textsticker.instatetext.textview;

import android.widget.SeekBar;

class EditColorView$4
        implements SeekBar.OnSeekBarChangeListener
{
    EditColorView editColorView;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Stored even when there is no background, so the next background set from a gallery or
        // the toggle picks this alpha up.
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
