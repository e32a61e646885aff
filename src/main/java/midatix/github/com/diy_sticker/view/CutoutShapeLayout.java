/*
 * Frame layout that inflates a shape list into itself and fills its horizontal RecyclerView with a
 * CutoutShapeAdapter built from this view's context; item clicks reach callers through
 * setOnItemClickListener, which hands the listener to the adapter.
 */
package midatix.github.com.diy_sticker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.diy_sticker.R;
import midatix.github.com.diy_sticker.adapter.CutoutShapeAdapter;

public class CutoutShapeLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CutoutShapeAdapter adapter;


    /**
     * The shorter constructors delegate down to the three-argument one, so initView runs exactly
     * once whichever is used.
     */
    public CutoutShapeLayout(Context context) {
        this(context, null);

    }

    public CutoutShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById lookup for shape_list below can find the list.
        inflater.inflate(R.layout.ds_layout_shape, this, true);

        // 获取 RecyclerView
        recyclerView = findViewById(R.id.shape_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // 设置 Adapter
        adapter = new CutoutShapeAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    // 设置列表项点击监听
    public void setOnItemClickListener(CutoutShapeAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

}
