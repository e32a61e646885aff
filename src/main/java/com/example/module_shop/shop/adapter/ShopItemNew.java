/*
 * Shows a list of NewBannerBean entries either as a vertical font list or as a four-column grid
 * through BannerItemAdapterNew. setData copies the list and calls setupAdapters, which inflates
 * the layout, drops a leading "sub" entry for a pro user, and chooses the adapter from the first
 * remaining entry's group. No blank entries are inserted and no span lookup is set, so every grid
 * cell is one column wide.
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

public class ShopItemNew extends RelativeLayout {
  
  private RecyclerView recyclerView;
  private BannerItemAdapterNew bannerAdapter;
  private HomerecAdapter homeAdapter;
  private boolean finishOnReturn;
  private Context context;
  public List<NewBannerBean> data;
  private ShopItem.ShopClick shopClick;
  
  public ShopItemNew(Context context, AttributeSet attrs, boolean finishOnReturn) {
    super(context, attrs);
    this.context = context;
    this.finishOnReturn = finishOnReturn;
  }
  
  private void setupAdapters() {
    context = getContext();
    ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Layouts.view_shop_item, this, true);
    recyclerView = findViewById(Ids.recyclerView);
    // An empty list or a null first entry throws inside this block; the exception is printed and
    // the view is left without a layout manager or adapter.
    try {
      if (data != null && data.get(0) != null) {
        if (data.get(0).getOnly().equals("sub") && ProChecker.isProUser(AppUtils.applicationContext))
          data.remove(0);
      }
      //第一项是字体时，使用列表显示
      if (data.get(0).getGroup().equals("font")) {
        homeAdapter = new HomerecAdapter(context, data, finishOnReturn);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(homeAdapter);
      } else {
        bannerAdapter = new BannerItemAdapterNew(context, this.data, finishOnReturn);
        bannerAdapter.setOnItemClickListener(new BannerItemAdapter.onItemClickListener() {
        });
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(bannerAdapter);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    
  }
  
  /**
   * Valid only after setupAdapters took the grid path, since bannerAdapter is assigned nowhere
   * else.
   */
  public void refresh() {
    bannerAdapter.notifyDataSetChanged();
  }
  
  public void setData(List<NewBannerBean> data) {
    this.data = new ArrayList<>();
    this.data.addAll(data);
    setupAdapters();
  }
  
  /**
   * Reaches only adapters that are already built, so it has an effect only when called after
   * setData.
   */
  public void setShopClick(ShopItem.ShopClick shopClick) {
    this.shopClick = shopClick;
    if (bannerAdapter != null)
      bannerAdapter.setShopClick(shopClick);
    if (homeAdapter != null)
      homeAdapter.setShopClick(shopClick);
  }
  
}
