/*
 * Builds a horizontal ratio picker. It inflates its layout into itself, creates a RatioAdapter
 * with the given selected index and square/free options, and adds spacing around rows. Tap
 * handling comes later through setClick, which hands the listener to the adapter. The constructor
 * runs init, so the adapter exists before setClick can be called.
 */
package app.ui.ratio;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.SpaceItemDecoration;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import app.collage.main.Ids;
import app.collage.main.Layouts;

public class RatioPickerView extends RelativeLayout {
    private Context context;
    private RecyclerView recyclerView;
    /**
     * init reads simpleMode to choose the adapter constructor. withSquare and withFree must be
     * assigned before init runs, because init passes them on.
     */
    private boolean simpleMode,withSquare,withFree;
    RatioAdapter adapter;
    public RatioPickerView(Context context,int selectedItem,boolean withSquare,boolean withFree) {
        super(context);
        this.context = context;
        this.withSquare = withSquare;
        this.withFree = withFree;
        init(selectedItem);
    }

    private void init(int selectedItem) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.view_ratio_picker, this, true);

        recyclerView = findViewById(Ids.ratio_list);
        // With simpleMode the adapter uses the seven-entry list, which has no square or free
        // entry, and both flags are ignored.
        if (simpleMode){
            adapter = new RatioAdapter(getContext(),selectedItem);
        }else {
            adapter = new RatioAdapter(getContext(),selectedItem,withSquare,withFree);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        context = getContext();
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gaps are in dp. The first row gets 16 left and 8 right, the last row 8 left and
                // 16 right, and the others 8 on each side. Neighbours therefore sit 16 dp apart
                // and the list ends 16 dp from each edge. With a single item, the position 0
                // branch applies.
                int position = parent.getChildAdapterPosition(view);
                if (position==0){
                    outRect.left=DisplayUtils.dp2px(context,16);
                    outRect.right=DisplayUtils.dp2px(context,8);
                }else if (position==parent.getAdapter().getItemCount()-1){
                    outRect.left=DisplayUtils.dp2px(context,8);
                    outRect.right=DisplayUtils.dp2px(context,16);
                }else {
                    outRect.left=DisplayUtils.dp2px(context,8);
                    outRect.right=DisplayUtils.dp2px(context,8);
                }
            }
        };
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(adapter);
    }
    public void setClick(RatioAdapter.RatioClickListener listener){
        adapter.setClickListener(listener);
    }
}
