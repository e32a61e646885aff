/*
 * Lists FontTitleBean titles as card chips, giving the chip at selectedPosition one text and card
 * color and the rest another pair. A tap only reports the view and its current layout position to
 * OnItemClickLitener. The highlight moves only through setSelectedPosition, which rebinds every
 * row. showIndicator is fixed at construction and decides, per holder, which of two checked-mark
 * views is visible.
 */
package com.example.module_shop.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.bean.FontTitleBean;

import shop.module.res.Ids;
import shop.module.res.Layouts;

import java.util.List;

public class TitleSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  
  private Context context;
  private List<FontTitleBean> titles;
  private OnItemClickLitener listener;
  private boolean showIndicator;
  /**
   * -1 matches no position, so no chip is highlighted until setSelectedPosition is called.
   */
  private int selectedPosition = -1;
  
  public TitleSelectAdapter(Context context, List<FontTitleBean> titles, boolean showIndicator) {
    this.context = context;
    this.titles = titles;
    this.showIndicator = showIndicator;
  }
  
  public void setSelectedPosition(int pos) {
    this.selectedPosition = pos;
    notifyDataSetChanged();
  }
  
  /**
   * Keeps the given list itself rather than a copy, so later changes to it appear only after
   * another notify.
   */
  public void setTitles(List<FontTitleBean> titles) {
    this.titles = titles;
    notifyDataSetChanged();
  }
  
  /**
   * Click handlers are attached at bind time only when a listener exists, so rows bound before
   * this call stay without a handler until they are rebound.
   */
  public void setOnItemClickListener(OnItemClickLitener listener) {
    this.listener = listener;
  }
  
  @Override
  public int getItemCount() {
    return titles.size();
  }
  
  
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // onCreateViewHolder only creates ItemViewHolder, so this branch runs for every row.
    if (holder instanceof ItemViewHolder) {
      FontTitleBean titleBean = titles.get(position);
      ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
      itemViewHolder.title.setText(titleBean.getTitle());
      if (position == selectedPosition) {
        itemViewHolder.title.setTextColor(Color.WHITE);
        itemViewHolder.card.setCardBackgroundColor(Color.parseColor("#F63A4B"));
      } else {
        itemViewHolder.title.setTextColor(Color.parseColor("#6A7175"));
        itemViewHolder.card.setCardBackgroundColor(Color.parseColor("#F5F6F7"));
      }
      if (listener != null) {
        itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The position is read from the holder at tap time rather than taken from the bind
            // argument, so it reflects where the row sits now.
            int position = itemViewHolder.getLayoutPosition();
            listener.onItemClick(itemViewHolder.container, position);
          }
        });
      }
    }
    
  }
  
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(Layouts.item_title_select, parent, false);
    return new ItemViewHolder(itemView, showIndicator);
  }
  
  
  static class ItemViewHolder extends RecyclerView.ViewHolder {
    LinearLayout container;
    TextView title;
    CardView card;
    View firstMark;
    View secondMark;
    
    public ItemViewHolder(View itemView, boolean showIndicator) {
      super(itemView);
      this.container = itemView.findViewById(Ids.cv_container);
      this.title = itemView.findViewById(Ids.tv_title);
      this.card = itemView.findViewById(Ids.card);
      this.firstMark = itemView.findViewById(Ids.dv_checked_mark);
      this.secondMark = itemView.findViewById(Ids.dv_checked_mark_two);
      // With showIndicator the second mark is shown and the first hidden, and otherwise the
      // reverse; rebinding never changes this.
      if (showIndicator) {
        firstMark.setVisibility(View.GONE);
        secondMark.setVisibility(View.VISIBLE);
      } else {
        firstMark.setVisibility(View.VISIBLE);
        secondMark.setVisibility(View.GONE);
      }
    }
  }
  
  public interface OnItemClickLitener {
    void onItemClick(View view, int position);
  }
  
}
