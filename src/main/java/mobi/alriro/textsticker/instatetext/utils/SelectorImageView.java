/*
 * An image view whose look follows its selected state, either by swapping between two resource ids
 * or by fading to half alpha. setSelected drives both modes; once setup has run, the fade mode
 * wins even if ids were set.
 */
package mobi.alriro.textsticker.instatetext.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button with a normal and a selected look: either two images (setImgID and
 * setImgPressedID, then load) or, after setup, the layout's own image, dimmed while not selected.
 * It follows its parent's selected state too.
 */
public class SelectorImageView extends AppCompatImageView {
    private int imgId;
    private int imgPressedId;
    private boolean dimUnselected;

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgID(int imgId) {
        this.imgId = imgId;
    }

    public void setImgPressedID(int imgPressedId) {
        this.imgPressedId = imgPressedId;
    }

    /**
     * Shows the image of the current state.
     */
    public void load() {
        // Setting the ids changes nothing on screen until this or setSelected runs.
        setImageResource(isSelected() ? imgPressedId : imgId);
    }

    /**
     * Uses the layout's image for both states.
     */
    public void setup() {
        dimUnselected = true;
        // The alpha for the current state is applied at once; later changes come from setSelected.
        setAlpha(isSelected() ? 1f : 0.5f);
    }

    public void reset() {
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Swapping needs imgId set and fade mode off; with neither, only the selected flag
        // changes.
        if (imgId != 0 && !dimUnselected) {
            setImageResource(selected ? imgPressedId : imgId);
        } else if (dimUnselected) {
            setAlpha(selected ? 1f : 0.5f);
        }
    }
}
