/*
 * Horizontal picker of SysColors gradients built from an inflated layout: a Gallery fed by
 * GradientAdapter, a pointer view framing the selected item, and a direction indicator. Scrolling
 * to an item and clicking one both report the gradient's two colors, a direction in quarter turns
 * and the position to an OnColorChangedListener; scrolling also reports a SysColors color to an
 * OnItemColorChangedListener. Repeated clicks on one item step its direction round. setStatus and
 * setDirection let the caller preset the direction and redraw the chosen swatch to match.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import midatix.github.com.base_libs.Utils.AppUtils;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.colorview.GalleryPointerView;
import mobi.alriro.textsticker.instatetext.colorview.OnColorChangedListener;
import mobi.alriro.textsticker.instatetext.colorview.OnItemColorChangedListener;
import mobi.alriro.textsticker.instatetext.colorview.SysColors;

public class GradientGalleryView extends FrameLayout {
    private OnColorChangedListener colorListener;
    private OnItemColorChangedListener itemColorListener;

    private int selectedPosition;
    /**
     * Click rotation in degrees, moving in 90-degree steps up to 360, and reported as angle / 90.
     */
    private float angle = 0;
    /**
     * Direction handed to the next onItemSelected report and then reset to 0.
     */
    private int status = 0;

    private Context context;
    private Gallery gallery;
    private View direction;
    private GalleryPointerView pointer;
    private GradientAdapter adapter;

    public GradientGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_colorgallery_2, this, true);

        initViews();
    }

    private void initViews() {
        direction = findViewById(R.id.direction);
        direction.setVisibility(View.VISIBLE);

        adapter = new GradientAdapter(context);

        gallery = findViewById(R.id.gallery);
        gallery.setAdapter(adapter);
        gallery.setUnselectedAlpha(1.1f);
        // Starts in the middle of the list, for example item 10 of 20.
        gallery.setSelection(SysColors.gradientCount / 2);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // clicking the selected item again rotates its gradient by 90 degrees
                if (selectedPosition != position) {
                    angle = 0;
                } else {
                    // Trace on one item: the first click on it reports 0, and further clicks give
                    // angles 90, 180, 270, 360 and then 90 again, so the reported direction runs
                    // 0, 1, 2, 3, 4, 1. Because onItemSelected also sets selectedPosition,
                    // clicking an item reached by scrolling counts as a repeat and adds 90 to the
                    // angle left over from before.
                    if (angle >= 360) {
                        angle = 0;
                    }
                    angle += 90;
                }

                selectedPosition = position;

                if (colorListener != null)
                    colorListener.onGradientChanged(SysColors.getGradientColors(position), (int) angle / 90, selectedPosition);
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;

                if (colorListener != null) {
                    // status is used once: a value preset with setStatus goes out with the next
                    // selection and 0 after that, but it stays unchanged while no color listener
                    // is set.
                    colorListener.onGradientChanged(SysColors.getGradientColors(position), status, position);
                    status = 0;
                }

                if (itemColorListener != null) {
                    // The gallery position is used here as a SysColors color index, not as a
                    // gradient index.
                    itemColorListener.onItemColorChanged(SysColors.colorAt(position), GradientGalleryView.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        pointer = findViewById(R.id.pointer);
    }

    /**
     * Sizes are in dp: the adapter converts item width and height itself, while the heights and
     * spacing of the views here are scaled by AppUtils.density. At density 2 with itemHeight 34,
     * bottom mode makes the gallery 68 px tall; otherwise the pointer is (int)(2*34*1.1) = 74 px
     * tall and centered.
     */
    public void applySize(int itemWidth, int itemHeight, int itemSpace, boolean pointBottom) {
        pointer.setBorderSize(itemWidth, itemHeight);

        if (pointBottom) {
            gallery.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (AppUtils.density * itemHeight), Gravity.BOTTOM));
        } else {
            pointer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (AppUtils.density * itemHeight * 1.1f), Gravity.CENTER));
        }

        gallery.setSpacing((int) (AppUtils.density * itemSpace));
        adapter.setItemSize(itemWidth, itemHeight);
        pointer.setPointToBottom(pointBottom);
        if (!pointBottom) {
            pointer.setPointToBottom(false);
        }
    }

    public void setDirection(int startIndex, int direction) {
        // Rotates the indicator about its center by the given number of quarter turns, so 2 turns
        // it 180 degrees; the pivot comes from the current size and is 0,0 before the first
        // layout.
        this.direction.setPivotX(this.direction.getWidth() / 2);
        this.direction.setPivotY(this.direction.getHeight() / 2);
        this.direction.setRotation(90 * direction);
        adapter.setGradientStyle(startIndex, direction);
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnColorChangedListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setListener(OnItemColorChangedListener itemColorListener) {
        this.itemColorListener = itemColorListener;
    }

    public void setPointTo(int position) {
        // Moving the selection to a new position fires onItemSelected, so the listeners receive
        // the current status.
        gallery.setSelection(position);
    }

    public void setPointerColor(int color) {
        pointer.setTriangleColor(color);
    }

    public void setPointerVisibility(int visibility) {
        // The direction indicator is shown and hidden together with the pointer.
        pointer.setVisibility(visibility);
        direction.setVisibility(visibility);
    }

    public void setStatus(int direction) {
        // angle is set too, so a following click on the same item steps on from direction.
        this.status = direction;
        this.angle = direction * 90;
    }
}
