/*
 * Binds the provider's ratio list or template list into text-only rows for a RecyclerView and
 * tracks one selected row. The selected row is shown in white and the rest in grey. A tap moves
 * the selection and rebinds the old and new rows. It then tells the click listener which row was
 * hit, passing the label view whose tag holds that row's RatioItem.
 */
package com.isseiaoki.simplecropview.crop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

import com.isseiaoki.simplecropview.LayoutIds;
import com.isseiaoki.simplecropview.StringIds;
import com.isseiaoki.simplecropview.ViewIds;

import java.util.ArrayList;

import util.debug.log.DebugLog;

public class RatioAdapter
  extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder>
{
  Paint textPaint;
  private ItemClickListener itemClickListener;
  private Context context;
  private ArrayList<RatioItem> items;
  private int selectedIndex;

  public RatioAdapter(Context context, boolean templateMode)
  {
    this.context = context;
    // true picks the templates and false the ratio list; this is the provider's own list, so
    // changes to it are seen by every user of the provider.
    this.items = RatioProvider.getInstance(this.context).getItems(templateMode);

    this.textPaint = new Paint();
    this.textPaint.setTextSize(15.0F * AppUtils.density);
  }

  public void onBindViewHolder(RatioAdapter.RatioViewHolder holder, final int position) {
    RatioItem item = this.items.get(position);
    // The first entry of the ratio list is the free ratio (0:0) and shows a localized label
    if (position == 0 && item.getRatioX() == 0)
      holder.label.setText(StringIds.ratio_free);
    else {
      // Every template row takes this branch, because the first template's ratioX is 360, not 0.
      holder.label.setText(item.getShowText());
    }
    holder.label.setTypeface(AppUtils.mainTypeface);
    // selectedIndex starts at 0, so the first row is highlighted until another row is chosen.
    if (this.selectedIndex == position)
      holder.label.setTextColor(Color.WHITE);
    else {
      holder.label.setTextColor(Color.parseColor("#7D7D7D"));
    }
    // Tagging the label lets the click listener read the RatioItem straight from the view it
    // receives.
    holder.label.setTag(item);
    holder.itemView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        RatioAdapter.this.selectItem(position);
        if (RatioAdapter.this.itemClickListener != null)
          RatioAdapter.this.itemClickListener.itemClick(holder.label, position);
      }
    });
  }

  public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // With a null root the inflater returns the row itself and attachToRoot has no effect, so any
    // explicit layout params come only from the branch below.
    View view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.ratio_item, null, true);
    if (AppUtils.isRunning) {
      // The row is 70 dp wide, for example 210 px at density 3.
      view.setLayoutParams(new RecyclerView.LayoutParams((int)(AppUtils.density * 70.0F), RecyclerView.LayoutParams.WRAP_CONTENT));
      DebugLog.log();
    }
    return new RatioViewHolder(view);
  }

  public void selectItem(int position) {
    int previousIndex = this.selectedIndex;
    this.selectedIndex = position;
    // Both rows are rebound, so the old one turns grey and the new one white. Selecting the
    // current row just rebinds it twice.
    notifyItemChanged(previousIndex);
    notifyItemChanged(this.selectedIndex);
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public int getItemCount()
  {
    return this.items.size();
  }

  public static abstract interface ItemClickListener
  {
    public abstract void itemClick(View view, int position);
  }

  public class RatioViewHolder extends RecyclerView.ViewHolder
  {
    private TextView label;

    public RatioViewHolder(View itemView)
    {
      super(itemView);
      this.label = itemView.findViewById(ViewIds.ratio_text);
      this.label.setTypeface(AppUtils.mainTypeface);
    }
  }
}
