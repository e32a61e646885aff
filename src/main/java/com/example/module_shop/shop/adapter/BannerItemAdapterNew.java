/*
 * Shows banner beans as 100dp thumbnail tiles, each with a title, a status badge and a download
 * icon. onBindViewHolder sets the badge and icon from StickerManager and DownUtil checks. It then
 * either loads a cached image URL straight into the thumbnail, or has BannerLoader resolve the
 * URL, which Glide preloads and BannerCache stores before the row is rebound. A tap opens
 * FontItemActivity for large font banners and NewBgListActivity for every other banner. The
 * Context must be an Activity, because it is cast for the destroyed check and for
 * startActivityForResult.
 */
package com.example.module_shop.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import util.debug.log.DebugLog;
import app.shop.BannerLoader;
import app.sticker.StickerManager;
import app.unzip.BannerCache;
import app.unzip.DownloadCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.module_shop.R;
import com.example.module_shop.shop.activity.FontItemActivity;
import com.example.module_shop.shop.activity.NewBgListActivity;
import com.example.module_shop.shop.utils.DownUtil;

import java.util.List;

public class BannerItemAdapterNew extends RecyclerView.Adapter<BannerItemAdapterNew.ViewHoler> {

    Context context;
    private BannerItemAdapter.onItemClickListener itemClickListener;
    private int currentPosition;
    private ShopItem.ShopClick shopClick;
    /**
     * Forwarded to FontItemActivity as the "isFinish" extra.
     */
    private boolean finishOnReturn;
    /**
     * Held by reference; getItemCount treats null as an empty list, so no bind happens then.
     */
    private List<NewBannerBean> banners;

    public class ViewHoler extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView downloadIcon, badge;
        TextView title;

        public ViewHoler(View convertView) {
            super(convertView);
            thumbnail = convertView.findViewById(R.id.thumbnail);
            badge = convertView.findViewById(R.id.bannerStatusBadge);
            title = convertView.findViewById(R.id.title);
            downloadIcon = convertView.findViewById(R.id.ivDownButton);
        }
    }

    public BannerItemAdapterNew(Context context, List<NewBannerBean> dataSource, boolean finishOnReturn) {
        this.banners = dataSource;
        this.context = context;
        this.finishOnReturn = finishOnReturn;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot, not a particular banner.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHoler holder, final int position) {
        DebugLog.log("position " + position);
        // Clears the image left by the recycled holder, so a row still waiting for its URL shows
        // nothing instead of another banner.
        holder.thumbnail.setImageDrawable(null);
        final NewBannerBean bean = banners.get(position);
        final String group = bean.getGroup();
        holder.badge.setVisibility(View.VISIBLE);
        // The checks run in priority order and the first match decides: pro lock, then ad, then
        // not downloaded, then needs download. Only the needs-download case shows the download
        // icon.
        if (StickerManager.isProLocked(bean)) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (StickerManager.shouldShowAd(bean)) {
            holder.badge.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
            // An ad-gated bean still shows the badge when it is flagged fake-pro.
            if (bean.isFakepro() == true) {
                holder.badge.setVisibility(View.VISIBLE);
            }
        } else if (StickerManager.isNotDownloaded(bean)) {
            holder.badge.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (DownUtil.needsDownload(bean)) {
            holder.badge.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
        }
        // BannerCache is keyed by getNewBannerOnline(); a null or empty result means the URL is
        // not resolved yet.
        String imgUrl = BannerCache.getInstance().get(bean.getNewBannerOnline());
        if (TextUtils.isEmpty(imgUrl)) {
            // Resolve the banner url first, then cache it once the image loads
            BannerLoader.with(context)
                    .setCallback(new DownloadCallback() {
                        @Override
                        public void onGetUrl(final String url) {
                            // The URL can arrive after the activity has closed; Glide.with rejects
                            // a destroyed activity, so the callback stops here.
                            if (AppUtils.isActivityDestroyed((Activity) context)) return;
                            RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context).load(url);
                            drawableTypeRequest.listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Dropping the entry makes the next bind resolve the URL again
                                    // instead of reusing one that failed.
                                    BannerCache.getInstance().remove(bean.getNewBannerOnline());
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Once the URL is cached, the rebind finds imgUrl and takes
                                    // the else branch, which puts the image into the thumbnail.
                                    // The position is the one captured at bind time.
                                    BannerCache.getInstance().put(bean.getNewBannerOnline(), url);
                                    notifyItemChanged(position);
                                    return false;
                                }

                            });
                            // preload only fills Glide's cache and never touches the holder; the
                            // visible image comes from the rebind above.
                            drawableTypeRequest.preload();

                        }
                    })
                    .load(bean.getNewBannerOnline());
        } else {
            // shopClick fires on every bind that finds a cached URL, not on a tap.
            if (shopClick != null) {
                shopClick.onClick();
            }
            RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context).load(imgUrl);
            drawableTypeRequest.centerCrop();
            drawableTypeRequest.dontAnimate();
            // The image is decoded center-cropped to a fixed 100dp square, whatever the source
            // size.
            drawableTypeRequest.override(AppUtils.dipToPixels(100), AppUtils.dipToPixels(100));
            drawableTypeRequest.into(holder.thumbnail);
        }


        // The title falls back to getEn() when getItemName2() is null or empty.
        if (TextUtils.isEmpty(bean.getItemName2())) {
            holder.title.setText(bean.getEn());
        } else {
            holder.title.setText(bean.getItemName2());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isClickAllowedNow()) {
                    return;
                }

                currentPosition = position;
                // Putting the literal first makes a null group safe, but getType() is dereferenced
                // directly, so font beans need a non-null type.
                if ("font".equals(group) && bean.getType().equals("banner_big")) {
                    Intent intent = new Intent(context, FontItemActivity.class);
                    // The font screen gets the position captured at bind time.
                    intent.putExtra("list", bean).putExtra("position", position);
                    intent.putExtra("isFinish", finishOnReturn);
                    ((Activity) context).startActivityForResult(intent, 1003);
                } else {
                    // The background list gets getAdapterPosition(), read at tap time.
                    NewBgListActivity.start(context, holder.getAdapterPosition());
                }

            }
        });

    }

    public void setOnItemClickListener(BannerItemAdapter.onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the application context's inflater, with no parent view.
        LayoutInflater inflater = (LayoutInflater) AppUtils.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.item_home_rec_two, null);
        return new ViewHoler(convertView);
    }


    @Override
    public int getItemCount() {
        if (banners == null) {
            return 0;
        }
        return banners.size();
    }

    public void setShopClick(ShopItem.ShopClick shopClick) {
        this.shopClick = shopClick;
    }
}
