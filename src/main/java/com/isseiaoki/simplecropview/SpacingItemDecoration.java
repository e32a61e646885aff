/*
 * Adds space between neighbouring RecyclerView items by giving an offset to every item except the
 * first. The leading edge of each later item gets the gap, so the space falls only between items
 * and never after the last one.
 */
package com.isseiaoki.simplecropview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a gap of spacing pixels between neighbouring items of a list laid out in the given
 * orientation (RecyclerView.HORIZONTAL 0 or VERTICAL 1); the first item keeps its leading edge.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int orientation;

    public SpacingItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION is -1, so the check skips the first item and any view that no longer has an
        // adapter position. For example, with spacing 8 in a horizontal list, item 0 gets 0 px and
        // items 1, 2 and on each get 8 px on the left.
        if (parent.getChildAdapterPosition(view) <= 0) return;
        // Any orientation other than HORIZONTAL takes the top-offset branch. Right and bottom are
        // never set.
        if (orientation == RecyclerView.HORIZONTAL) outRect.left = spacing;
        else outRect.top = spacing;
    }
}
