/*
 * A RelativeLayout that lists the frames of one category, the one at `position` in
 * PatternCatalog.frameList, in a RecyclerView fed by FrameItemAdapter. On a tap it stores that
 * category's getOnly value in the static selectedOnly, calls the page listener's onPreItemClick
 * and then onItemClick with category and item index, and finally marks the item in the adapter.
 * setFrameItemListener must be called before any tap, and selectItem and refresh need the adapter,
 * which exists only when the frame list is non-empty.
 */
package mobi.alriro.newsticker.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.NewFrameItemBean;

import mobi.alriro.newsticker.frame.listener.FrameSelectListener;
import mobi.alriro.newsticker.frame.listener.FramePageListener;

import app.base.activity.PatternCatalog;

import sticker.app.res.R;

import java.util.List;

/**
 * 单个边框分类的列表页面
 */

public class FramePageView extends RelativeLayout{
    private FrameItemAdapter adapter;
    private RecyclerView recyclerView;

    private Context context;
    private int position;
    public FramePageListener frameItemListener;
    /**
     * Static, so shared by every page: it holds the getOnly value of the category tapped last, and
     * FramePanel resets it to null when the frame is cleared.
     */
    public static String selectedOnly;

    public FramePageView(Context context, int position) {
        super(context);
        this.context = context;
        this.position = position;
        initView();
    }

    private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.frame_page, this, true);

        recyclerView = findViewById(R.id.frame_recycler);

        List<NewBannerBean> bannerBeans = PatternCatalog.frameList;
        // With no categories the page stays empty and adapter stays null; clearSelection checks
        // for that, but selectItem and refresh expect a non-empty list.
        if (bannerBeans.size() < 1){
            return;
        }

        List<NewFrameItemBean> itemBeans = bannerBeans.get(position).getFrameBeans();
        adapter = new FrameItemAdapter(context,itemBeans);
        adapter.setOnItemListener(new FrameSelectListener() {
            @Override
            public void onItemSelected(NewFrameItemBean newFrameItemBean, int position) {
                // FramePageView.this.position is the category index, while the callback's own
                // `position` is the item index inside that category.
                selectedOnly = PatternCatalog.frameList.get(FramePageView.this.position).getOnly();
                // The pre-click call comes before onItemClick, so FramePanel's listeners still see
                // the previous selection when handling it.
                frameItemListener.onPreItemClick();
                frameItemListener.onItemClick(FramePageView.this.position, position);
                adapter.setSelection(position);
            }

            @Override
            public void onProStateChanged(boolean isShow) {
                frameItemListener.onProStateChanged(isShow);
            }
        });

        // The collage flavour gets one horizontal row; every other flavour gets a four-column
        // vertical grid. FramePanel uses the same flavour test to choose its layout.
        if (AppUtils.appFlavor.equals(AppUtils.collagePlayName)){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        }
        recyclerView.setAdapter(adapter);
    }

    public void setFrameItemListener(FramePageListener frameItemListener) {
        this.frameItemListener = frameItemListener;
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    public void selectItem(int position) {
        adapter.showSelection(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
