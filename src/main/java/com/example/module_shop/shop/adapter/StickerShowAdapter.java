/*
 * Previews the images of one NewBannerBean pack, building file paths and cell styling from the
 * bean's group: pattern, sticker, or otherwise background. initData makes one path per image from
 * 1 to getNumber() and appends a "placeholder" entry, so the last position is always a footer.
 * getItemViewType marks that footer as type 1, onCreateViewHolder inflates the footer layout for
 * it, and onBindViewHolder skips it. Pattern cells take their background color from a parallel
 * PatternImgBean list at the same index. Errors while binding are printed rather than thrown.
 */
package com.example.module_shop.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.PatternImgBean;

import app.shop.BannerLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import shop.module.res.Ids;
import shop.module.res.Layouts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerShowAdapter extends RecyclerView.Adapter<StickerShowAdapter.ViewHolder> {
  private Context context;
  private NewBannerBean bean;
  private List<String> paths;
  private List<PatternImgBean> patterns;
  
  public StickerShowAdapter(Context context, NewBannerBean bean, int width) {
    this.context = context;
    this.bean = bean;
    paths = new ArrayList<>();
    initData();
  }
  
  private void initData() {
    paths = new ArrayList<>();
    String path;
    if (bean.getGroup().equals("pattern")) {
      // Pattern file names use the plain number with no zero padding; for example, image 3 becomes
      // the getOnly() value, a slash, 3 and the image type.
      for (int i = 1; i <= bean.getNumber(); i++) {
        path = BannerLoader.getPatternPath(bean.getOnly() + "/" + i + bean.getImgType());
        paths.add(path);
      }
      // Binding reads this list by position, so it needs an entry for every image index.
      patterns = PatternImgBean.initData(bean.getOnly(), null);
      paths.add("placeholder");
    } else {
      //如果第1张图不存在，说明个位数的文件名前带0
      if (bean.getGroup().equals("sticker")) {
        String pre = "";
        File firstFile = new File(BannerLoader.getStickerPath(bean.getOnly() + File.separator + "1" + bean.getImgType()));
        if (!firstFile.exists())
          pre = "0";
        for (int i = 1; i <= bean.getNumber(); i++) {
          // When the probe for file 1 fails, numbers 1 to 9 get a leading 0 while 10 and up stay
          // plain: with getNumber() of 12 the names run 01 to 09, then 10, 11, 12.
          path = BannerLoader.getStickerPath(i < 10 ? bean.getOnly() + File.separator + pre + i + bean.getImgType() : bean.getOnly() + File.separator + i + bean.getImgType());
          paths.add(path);
        }
        path = "placeholder";
        paths.add(path);
        
      } else {
        String pre = "";
        // Background packs use the same probe and padding rule against the background folder.
        File firstFile = new File(BannerLoader.getBgPath(bean.getOnly() + File.separator + "1" + bean.getImgType()));
        if (!firstFile.exists())
          pre = "0";
        
        for (int i = 1; i <= bean.getNumber(); i++) {
          path = BannerLoader.getBgPath(i < 10 ? bean.getOnly() + File.separator + pre + i + bean.getImgType() : bean.getOnly() + File.separator + i + bean.getImgType());
          paths.add(path);
        }
        paths.add("placeholder");
      }
      
    }
  }
  
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
    try {
      // The last position is the placeholder footer and gets no image.
      if (position + 1 == paths.size()) {
        return;
      }
      // Only the pattern, sticker and bg groups are handled below; cells for any other group stay
      // as inflated.
      if (bean.getGroup().equals("pattern")) {
        String material = paths.get(position);
        viewHolder.thumbnail.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.dipToPixels(60f), AppUtils.dipToPixels(60f));
        params.gravity = Gravity.CENTER;
        viewHolder.thumbnail.setLayoutParams(params);
        Glide.with(context).load(material).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thumbnail);
        // Color.parseColor throws on a malformed color string; the catch below prints it after the
        // image load has already started.
        String color = patterns.get(position).getColor();
        viewHolder.background.setBackgroundColor(Color.parseColor(color));
      } else if (bean.getGroup().equals("sticker")) {
        // The card draws no fill behind the sticker.
        viewHolder.card.setCardBackgroundColor(Color.TRANSPARENT);
        String material = paths.get(position);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.dipToPixels(80f), AppUtils.dipToPixels(80f));
        params.gravity = Gravity.CENTER;
        viewHolder.thumbnail.setLayoutParams(params);
        Glide.with(context).load(material).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thumbnail);
      } else if (bean.getGroup().equals("bg")) {
        viewHolder.card.setCardBackgroundColor(Color.TRANSPARENT);
        // All cells of one adapter share the bean's group, so hiding the thumbnail here is never
        // undone by the pattern branch on a recycled holder; the image goes into the background
        // view instead.
        viewHolder.thumbnail.setVisibility(View.GONE);
        String path = paths.get(position);
        Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.background);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @NonNull
  @Override
  public StickerShowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    // Type 1 is returned only for the last position, by getItemViewType.
    if (viewType == 1) {
      View view = LayoutInflater.from(context).inflate(Layouts.item_sticker_show_footer, viewGroup, false);
      return new ViewHolder(view);
    }
    View view = LayoutInflater.from(context).inflate(Layouts.item_sticker_show, viewGroup, false);
    return new ViewHolder(view);
    
  }
  
  @Override
  public int getItemCount() {
    return paths.size();
  }
  
  @Override
  public int getItemViewType(int position) {
    if (position + 1 == paths.size()) {
      return 1;
    } else return 0;
  }
  
  @Override
  public long getItemId(int pos) {
    return pos;
  }
  
  
  public interface onItemClickListener {
  
  }
  
  /**
   * Wraps both the item layout and the footer layout; the footer holder is never bound, so its
   * views are only looked up.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    
    private ImageView background;
    private ImageView thumbnail;
    private CardView card;
    
    public ViewHolder(View itemView) {
      super(itemView);
      background = itemView.findViewById(Ids.background);
      thumbnail = itemView.findViewById(Ids.thumbnail);
      card = itemView.findViewById(Ids.card);
    }
  }
  
  
}
