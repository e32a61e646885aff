/*
 * Binds an array of titles to a RecyclerView as selectable rows, giving the row at
 * selectedPosition its own text color and a visible indicator while the other rows hide it. The
 * selection changes in two ways. A tap on another row first reports the tapped index to the click
 * listener. A setSelectedPosition call reports nothing. Either way every row is then rebound. The
 * listener must be registered before the first tap on an unselected row, because the tap handler
 * calls it directly.
 */
package com.example.module_shop.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

import shop.module.res.Drawables;
import shop.module.res.Ids;
import shop.module.res.Layouts;

public class ShopBarAdapter extends RecyclerView.Adapter<ShopBarAdapter.ViewHoler> {
  
  private String[] titles;
  
  /**
   * Starts at 0, so the first title is highlighted before any tap; an index outside the titles
   * array leaves every row unhighlighted.
   */
  private int selectedPosition=0;
  private Context context;
  private onItemClickListener itemClickListener;
  
  
  public ShopBarAdapter(Context context,String[] titles) {
    this.titles = titles;
    this.context=context;
  }
  
  
  @Override
  public void onBindViewHolder(@NonNull ShopBarAdapter.ViewHoler holder, final int position) {
    holder.title.setText(titles[position]);
    if(position==selectedPosition) {
      holder.title.setTextColor(Color.parseColor("#151616"));
      holder.indicator.setVisibility(View.VISIBLE);
    }else {
      holder.title.setTextColor(Color.parseColor("#1E1E1E"));
      holder.indicator.setVisibility(View.GONE);
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A tap on the row that is already selected returns early, so the listener is not told
        // about the same selection again.
        if(position == selectedPosition){
          return ;
        }
        // The listener runs before selectedPosition is updated, so inside the callback it still
        // holds the previous index.
        itemClickListener.onItemClick(position);
        selectedPosition = position;
        notifyDataSetChanged();
      }
    });
  }
  
  @NonNull
  @Override
  public ViewHoler onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    View itemView= LayoutInflater.from(context).inflate(Layouts.item_shop_bar,viewGroup,false);
    return new ViewHoler(itemView);
  }
  
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    notifyDataSetChanged();
  }
  
  /**
   * 点击监听接口
   */
  public interface onItemClickListener{
    void onItemClick(int position);
  }
  
  /**
   * 设置点击监听方法
   */
  public void setOnItemClickListener(ShopBarAdapter.onItemClickListener itemClickListener){
    this.itemClickListener=itemClickListener;
  }
  
  @Override
  public int getItemCount() {
    return titles.length;
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  
  public class ViewHoler extends RecyclerView.ViewHolder {
    
    TextView title;
    View indicator;
    
    
    public ViewHoler(View itemView) {
      super(itemView);
      title=itemView.findViewById(Ids.tv_shop_bar_title);
      indicator=itemView.findViewById(Ids.indicator);
      title.setTypeface(AppUtils.mainTypeface);
      // The background drawable is applied only on Lollipop and newer; a failure while setting it
      // is printed and the row keeps its inflated background.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        try {
          itemView.setBackgroundResource(Drawables.shop_bar_item_bg);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      
    }
  }
}
