/*
 * A labeled slider row. It inflates text_seekbar_view into itself, looks up the label, icon,
 * NumberSeekBar, container and click overlay, and forwards every progress change to one optional
 * onSeekBarChangeListener. The setters pass icons, labels, max, offset and drawables straight to
 * the inner views, while setEnable swaps the overlay and dims the row.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.view.NumberSeekBar;

import mobi.alriro.textsticker.R;

public class AddTextSeekBarView extends RelativeLayout {
    private TextView nameText;
    private NumberSeekBar seekBar;
    private ImageView icon;
    onSeekBarChangeListener seekBarListener;
    private LinearLayout container;



    /**
     * The overlay is visible only while the row is disabled (see setEnable), and it is public, so
     * outside code can reach it.
     */
    public FrameLayout clickArea;
    /**
     * This is package-private and gets the seek bar progress on each change.
     */
    interface onSeekBarChangeListener {
        /**
         * 滑动实时更新
         */
        void onProgress( int currentProgress);
    }


    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public AddTextSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView( Context context) {
        LayoutInflater.from(context).inflate(R.layout.text_seekbar_view,this);

        nameText = findViewById(R.id.text_seekbarview_name);
        icon = findViewById(R.id.text_seekbarview_icon);
        seekBar = findViewById(R.id.text_seekbarview);
        container=  findViewById(R.id.text_seekbar_contianer);
        clickArea = findViewById(R.id.click_fl);
        nameText.setTypeface(AppUtils.titleTypeface);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so setProgress calls that change the value also reach the
                // listener. With no listener set, the change is dropped.
                if (seekBarListener !=null)
                    seekBarListener.onProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setEnable(boolean enable){

        // When enabled, the overlay is GONE and the row is fully opaque. When disabled, the
        // overlay is VISIBLE over the row and the container is drawn at half alpha.
        clickArea.setVisibility(enable?GONE:VISIBLE);
        container.setAlpha(enable?1f:0.5f);

    }

    public void setIcon(int icon) {
        this.icon.setImageResource(icon);
    }
    public void setOffsetNum(float num) {
        seekBar.setOffsetNum(num);
    }
    public void setProgress(int p) {
        seekBar.setProgress(p);
    }

    public void setProgressDrawable(int res) {
        // res is a drawable resource id and is resolved through this view's Resources on each
        // call.
        Drawable progressDrawable = getResources().getDrawable(res);
        seekBar.setProgressDrawable(progressDrawable);
    }

    public void setOnSeekBarChangeListener(onSeekBarChangeListener listener) {
        this.seekBarListener = listener;
    }

    public void setSeekbarMax(int max) {
        seekBar.setMax(max);
    }

    /**
     * text is a string resource id, not a literal.
     */
    public void setText(int text) {
        nameText.setText(text);
    }
}
