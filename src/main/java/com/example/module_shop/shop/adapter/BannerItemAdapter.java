/*
 * RecyclerView adapter for a shop section's pack grid. Each bind picks a badge from the pack's
 * state, then looks up the icon URL in BannerCache. On a miss it asks BannerLoader for the URL,
 * preloads it with Glide, caches it on success and rebinds the cell, so the second bind takes the
 * cache path and draws the image. Taps start the pack page for a result on the context, which must
 * therefore be an Activity.
 */
package com.example.module_shop.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.shop.BannerLoader;
import app.sticker.StickerManager;
import app.unzip.BannerCache;
import app.unzip.DownloadCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.module_shop.R;
import com.example.module_shop.shop.activity.BannerLayoutActivity;

import java.util.List;

/**
 * The shop section grid: each pack's icon and name with its PRO, Ad or Download badge. Entries
 * without an id are the blank full-width rows ShopItem inserts. A tap opens the pack's page for
 * a result (request 1003).
 */
public class BannerItemAdapter extends RecyclerView.Adapter<BannerItemAdapter.ViewHolder> {
    /**
     * View type for entries whose getOnly is null; every other entry uses type 0.
     */
    private static final int TYPE_BLANK = 1;

    private Context context;
    /**
     * Held by reference: updateList swaps it and rebinds, while reset only rebinds.
     */
    private List<NewBannerBean> banners;
    /**
     * Passed to each pack page as isFinish.
     */
    private boolean finishOnReturn;
    private onItemClickListener itemClickListener;
    private ShopItem.ShopClick shopClick;

    public interface onItemClickListener {
    }

    public BannerItemAdapter(Context context, List<NewBannerBean> banners, boolean finishOnReturn) {
        this.context = context;
        this.banners = banners;
        this.finishOnReturn = finishOnReturn;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setShopClick(ShopItem.ShopClick shopClick) {
        this.shopClick = shopClick;
    }

    public void updateList(List<NewBannerBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every cell, so the badges follow downloads and unlocks made elsewhere.
     */
    public void reset() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return banners.get(position).getOnly() == null ? TYPE_BLANK : 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BLANK) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker_show_footer, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_rec_two, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final NewBannerBean bean = banners.get(position);
        // Blank rows have nothing to bind and get no click handler.
        if (bean.getOnly() == null) {
            return;
        }
        // Cleared first because a recycled holder still shows the previous pack's image until the
        // new one loads.
        holder.thumbnail.setImageDrawable(null);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.badge.setVisibility(View.VISIBLE);
        // Same precedence as the pack page: PRO over Ad over Download, with no badge once the pack
        // is usable. Unlike the page, this check does not also consult DownUtil.needsDownload.
        if (StickerManager.isProLocked(bean)) {
            holder.badge.setImageResource(R.drawable.ic_badge_pro);
        } else if (StickerManager.shouldShowAd(bean)) {
            holder.badge.setImageResource(R.drawable.ic_badge_ad);
        } else if (StickerManager.isNotDownloaded(bean)) {
            holder.badge.setImageResource(R.drawable.ic_badge_download);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        holder.title.setText(TextUtils.isEmpty(bean.getItemName2()) ? bean.getEn() : bean.getItemName2());

        String imgUrl = BannerCache.getInstance().get(bean.getLayoutBannerOnline());
        // Cache miss: the URL is resolved first and nothing is drawn in this pass.
        if (TextUtils.isEmpty(imgUrl)) {
            BannerLoader.with(context).setCallback(new DownloadCallback() {
                @Override
                public void onGetUrl(final String url) {
                    // The loader may answer after the hosting activity is destroyed; then Glide is
                    // not started.
                    if (AppUtils.isActivityDestroyed((Activity) context)) return;
                    Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Any cached entry for this banner is dropped, so a later bind
                            // resolves it again.
                            BannerCache.getInstance().remove(bean.getLayoutBannerOnline());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Caching here is what makes the rebind below take the else branch and
                            // draw the image.
                            BannerCache.getInstance().put(bean.getLayoutBannerOnline(), url);
                            // A memory-cached icon answers while the cell is still being bound.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the position captured when this cell was bound.
                                    notifyItemChanged(position);
                                }
                            });
                            return false;
                        }
                    }).preload();
                }
            }).load(bean.getLayoutBannerOnline());
        } else {
            // shopClick fires on every cache-hit bind, not on taps.
            if (shopClick != null) {
                shopClick.onClick();
            }
            // The icon is drawn only on this cache-hit path.
            Glide.with(context).load(imgUrl).centerCrop().into(holder.thumbnail);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BannerLayoutActivity.class);
                // position is the adapter index; the pack page echoes it back so the caller can
                // rebind that row.
                intent.putExtra("list", bean).putExtra("position", position);
                intent.putExtra("isFinish", finishOnReturn);
                ((Activity) context).startActivityForResult(intent, 1003);
            }
        });
    }

    /**
     * Blank rows reuse this holder with the footer layout, where these lookups go unused because
     * binding returns early.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView badge;
        ImageView downloadIcon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            badge = itemView.findViewById(R.id.bannerStatusBadge);
            downloadIcon = itemView.findViewById(R.id.ivDownButton);
            title = itemView.findViewById(R.id.title);
        }
    }
}
