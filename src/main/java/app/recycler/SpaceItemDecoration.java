package app.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

/**
 * Adds a 4dp gap on one side of an item when its adapter position is 0; every other item keeps the
 * offsets passed in.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getChildAdapterPosition(view) == 0){
            // AppUtils.isRunning picks the right edge instead of the left.
            if(AppUtils.isRunning){
                outRect.right = DisplayUtils.dp2px(AppUtils.applicationContext, 4);
            }else {
                outRect.left = DisplayUtils.dp2px(AppUtils.applicationContext, 4);
            }
        }
    }
}
