/*
 * Shows a list of NewBannerBean entries either as a vertical font list through HomerecAdapter or
 * as a three-column grid through BannerItemAdapter. setData copies the list and calls
 * setupAdapters, which inflates the layout, may drop a leading entry, and picks the adapter from
 * the first remaining entry's group. In the grid a blank bean follows every sixth entry, and the
 * span lookup makes exactly those positions full width, so the insertion rule and the span rule
 * must change together. setShopClick, notifyItemChangedAt and reset skip an adapter that does not
 * exist yet, while updateList needs the grid adapter.
 */
package com.example.module_shop.shop.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import core.app.base.common.pro.billing.ProChecker;

import shop.module.res.Ids;
import shop.module.res.Layouts;

import java.util.ArrayList;
import java.util.List;

public class ShopItem extends RelativeLayout {
  
  private RecyclerView recyclerView;
  private BannerItemAdapter bannerAdapter;
  private HomerecAdapter homeAdapter;
  private boolean finishOnReturn;
  private Context context;
  public List<NewBannerBean> data;
  private ShopClick shopClick;
  
  public ShopItem(Context context, AttributeSet attrs, boolean finishOnReturn) {
    super(context, attrs);
    this.context = context;
    this.finishOnReturn = finishOnReturn;
  }
  
  private void setupAdapters() {
    context = getContext();
    ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Layouts.view_shop_item, this, true);
    recyclerView = findViewById(Ids.recyclerView);
    if (data != null && data.size()>0) {
      if (data != null && data.get(0) != null) {
        // A leading entry whose getOnly() is "sub" is removed for a pro user; the group check
        // below then looks at the entry that follows it.
        if (data.get(0).getOnly().equals("sub") && ProChecker.isProUser(AppUtils.applicationContext)) {
          data.remove(0);
        }
      }
      //第一项是字体时，使用列表显示
      if (!data.isEmpty() && data.get(0).getGroup().equals("font")) {
        homeAdapter = new HomerecAdapter(context, data,finishOnReturn);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(homeAdapter);
        return;
      } else {
        recyclerView.setPadding(AppUtils.dipToPixels(5f), 0, AppUtils.dipToPixels(5f), 0);
        // Inserts run from the highest multiple of 6 down, so earlier inserts don't shift later
        // ones, and only indices below the current size qualify, so no blank ends the list.
        // Example: with 13 entries ceil gives 3. Index 18 is skipped, a blank goes in at 12, then
        // another at 6. That leaves 15 items with blanks at 6 and 13.
        for (int i = (int) Math.ceil(data.size() / 6f); i >= 1; i--) {
          if (i * 6 < data.size()) {
            data.add(i * 6, new NewBannerBean());
          }
        }
      }
    }
    bannerAdapter = new BannerItemAdapter(context, this.data,finishOnReturn);
    bannerAdapter.setOnItemClickListener(new BannerItemAdapter.onItemClickListener() {
    });
    GridLayoutManager manager = new GridLayoutManager(context, 3);
    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      
      @Override
      public int getSpanSize(int position) {
        // Matches the blanks inserted above at positions 6, 13, 20 and so on, which fill all three
        // columns; every other cell takes one column.
        if (position != 0 && (position + 1) % 7 == 0) {
          return 3;
        }
        return 1;
      }
    });
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(bannerAdapter);
    
    
  }
  
  public void notifyItemChangedAt(int index){
    // An index of -1 refreshes the whole grid; nothing happens before the grid adapter exists.
    if(index==-1){
      if(bannerAdapter!=null)
      bannerAdapter.notifyDataSetChanged();
    }else {
      if(bannerAdapter!=null)
      bannerAdapter.notifyItemChanged(index);
    }
    
  }
  
  /**
   * Only the grid adapter receives the new list; this.data keeps the copy taken by setData.
   */
  public void updateList(List<NewBannerBean> data){
    bannerAdapter.updateList(data);
  }
  
  public void reset(){
    if(bannerAdapter!=null){
      bannerAdapter.reset();
    }
  }
  
  public void setData(List<NewBannerBean> data) {
    this.data = new ArrayList<>();
    this.data.addAll(data);
    setupAdapters();
  }
  
  public void setShopClick(ShopClick shopClick) {
    this.shopClick = shopClick;
    if (bannerAdapter != null)
      bannerAdapter.setShopClick(shopClick);
    if (homeAdapter != null)
      homeAdapter.setShopClick(shopClick);
  }
  
  public interface ShopClick {
    void onClick();
  }
  
}
