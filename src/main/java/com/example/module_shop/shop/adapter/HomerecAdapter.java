/*
 * Binds banner beans to rounded cards 320x128 dp in size, or 70 dp tall with no footer for font
 * rows, with a group icon, badge and status text over the image. When the first bean is a font,
 * the adapter reads a stored font sort order, kept as JSON under "sp_font_sort", at construction
 * and in updateBanners. Downloaded fonts missing from that order are marked hidden; downloadFont
 * adds them back, saves the order and posts a "RefreshFont" event. Image URLs go through
 * BannerCache; a failed load flags the bean as having no banner, and the row collapses when
 * hideNoBanner is set. The Context must be an Activity.
 */
package com.example.module_shop.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.Utils.ViewAnimator;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.shop.BannerLoader;
import app.shop.FileUtil;
import app.sticker.StickerManager;
import app.unzip.BannerCache;
import app.unzip.DownloadCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.module_shop.R;
import com.example.module_shop.shop.activity.BannerLayoutActivity;
import mobi.alriro.textsticker.newText.bean.FontSortBean;
import com.example.module_shop.shop.utils.DownUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Home banner rows. The badge and status text come from the bean's state. Font rows download
 * through a tap on the overlay, and other rows open BannerLayoutActivity.
 */
public class HomerecAdapter extends RecyclerView.Adapter<HomerecAdapter.ViewHoler> {

    Context context;
    private onItemClickListener itemClickListener;
    private int imageWidth;
    private int imageHeight;
    private List<FontSortBean> fontSortList;
    private ShopItem.ShopClick shopClick;
    private boolean finishOnReturn;
    /**
     * When true, a bean that reports getNoBanner() gets a zero-size row instead of being bound.
     */
    public boolean hideNoBanner=false;
    /**
     * Built once, on the first bind, from the banner_radius dimension, at the same time as the
     * image size fields.
     */
    RequestOptions requestOptions;

    public class ViewHoler extends RecyclerView.ViewHolder {
        RelativeLayout overlay;
        TextView statusText;
        ImageView thumbnail;
        ImageView badge, statusIcon;
        TextView title;
        LinearLayout footer;

        public ViewHoler(View convertView) {
            super(convertView);
            thumbnail = convertView.findViewById(R.id.thumbnail);
            badge = convertView.findViewById(R.id.bannerStatusBadge);
            statusText = convertView.findViewById(R.id.labelStatusText);
            title = convertView.findViewById(R.id.title);
            overlay = convertView.findViewById(R.id.bannerOverlay);
            statusIcon = convertView.findViewById(R.id.ivDownButton);
            footer = convertView.findViewById(R.id.footer);
            title.setTypeface(AppUtils.mainTypeface);
            statusText.setTypeface(AppUtils.titleTypeface);
        }
    }

    /**
     * The placeholder shown while the resolve-path request loads.
     */
    final int getPlaceholderResource() {
        return R.drawable.banner_placeholder;
    }

    private List<NewBannerBean> banners;

    public interface onItemClickListener {
        void onItemClick(ArrayList<Object> uriList, List<NewBannerBean> orderList, int selectedPos, boolean isMore, int pos, int pos_item, NewBannerBean imgBean);
    }

    public HomerecAdapter(Context context, List<NewBannerBean> dataSource, boolean finishOnReturn) {
        this.banners = dataSource;
        this.context = context;
        this.finishOnReturn = finishOnReturn;
        // loadFontSort runs only for a non-null list; it makes the same check itself.
        if (dataSource != null) {
            loadFontSort();
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHoler holder, final int position) {
        // The overlay starts hidden on each bind and is shown again only in the cached-URL branch.
        holder.overlay.setVisibility(View.GONE);
        holder.thumbnail.setImageDrawable(null);
        final NewBannerBean bean = banners.get(position);
        // Collapse items whose banner could not be loaded
        if(hideNoBanner&&bean.getNoBanner()){
            // Zero-by-zero params hide the row without removing it from the list.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,0);
            holder.itemView.setLayoutParams(params);
            return;
        }
        // A holder collapsed above for another bean takes back its default size.
        holder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final String group = bean.getGroup();
        if (requestOptions == null) {
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners((int) context.getResources().getDimension(R.dimen.banner_radius)));
            // For example, density 2 gives a 640x256 px banner.
            imageWidth = (int) (320 * AppUtils.density);
            imageHeight = (int) (128 * AppUtils.density);
        }
        if ("font".equals(group)) {
            holder.footer.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
            layoutParams.width = imageWidth;
            // Font rows keep the banner width but are 70dp tall, which is 140 px at density 2.
            layoutParams.height = (int) (70 * AppUtils.density);
            holder.thumbnail.setLayoutParams(layoutParams);
        } else {
            // A holder recycled from a font row takes back its footer and the banner height.
            holder.footer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
            layoutParams.height = imageHeight;
            holder.thumbnail.setLayoutParams(layoutParams);
        }

        // The pro lock outranks the group icon. Groups outside sticker, bg and pattern set no
        // image here.
        if (StickerManager.isProLocked(bean)) {
            holder.statusIcon.setImageResource(R.drawable.ic_group_pro);
        } else if ("sticker".equals(bean.getGroup())) {
            holder.statusIcon.setImageResource(R.drawable.ic_group_sticker);
        } else if ("bg".equals(bean.getGroup())) {
            holder.statusIcon.setImageResource(R.drawable.ic_group_bg);
        } else if ("pattern".equals(bean.getGroup())) {
            holder.statusIcon.setImageResource(R.drawable.ic_group_pattern);
        }
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.badge.setVisibility(View.VISIBLE);
        // The overlay background and text colour are reset before the state chain, so only the
        // final "use" branch changes them.
        holder.overlay.setBackgroundResource(R.drawable.bg_banner_overlay);
        holder.statusText.setTextColor(Color.parseColor("#151616"));
        // The first matching state wins: pro, ad, not downloaded, then pending download. Font rows
        // judge pending download by isFontHidden instead of DownUtil.needsDownload.
        if (StickerManager.isProLocked(bean)) {
            holder.badge.setImageResource(R.drawable.ic_badge_pro);
            holder.statusText.setText("PRO");
        } else if (StickerManager.shouldShowAd(bean)) {
            holder.badge.setImageResource(R.drawable.ic_badge_ad);
            holder.statusText.setText(R.string.label_ad);
        } else if (StickerManager.isNotDownloaded(bean)) {
            holder.badge.setImageResource(R.drawable.ic_badge_download);
            holder.statusText.setText(R.string.label_download);
        } else if (!bean.getGroup().equals("font") && DownUtil.needsDownload(bean)) {
            holder.badge.setImageResource(R.drawable.ic_badge_download);
            holder.statusText.setText(R.string.label_download);
        } else if ("font".equals(bean.getGroup()) && bean.isFontHidden) {
            holder.badge.setImageResource(R.drawable.ic_badge_download);
            holder.statusText.setText(R.string.label_download);
        } else {
            holder.statusText.setTextColor(Color.WHITE);
            holder.badge.setImageResource(R.drawable.ic_badge_downloaded);
            holder.statusText.setText(R.string.label_use);
            holder.overlay.setBackgroundResource(R.drawable.bg_banner_overlay_downloaded);
        }

        // The cache key here is getBannerOnline().
        String imgUrl = BannerCache.getInstance().get(bean.getBannerOnline());
        if (TextUtils.isEmpty(imgUrl)) {
            // Resolve the banner url first, then cache it once the image loads
            BannerLoader.with(context)
                    .setCallback(new DownloadCallback() {
                        @Override
                        public void onGetUrl(final String url) {
                            // The URL can arrive after the activity has closed, and Glide.with
                            // would then reject it, so the callback stops here.
                            if (AppUtils.isActivityDestroyed((Activity) context)) return;
                            RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context).load(url);
                            drawableTypeRequest.apply(requestOptions).placeholder(getPlaceholderResource());
                            drawableTypeRequest.listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Clears the failing URL and flags the bean. The full refresh
                                    // lets every row re-evaluate, so hideNoBanner can collapse
                                    // this one.
                                    BannerCache.getInstance().remove(bean.getBannerOnline());
                                    bean.setNoBanner();
                                    notifyDataSetChanged();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    BannerCache.getInstance().put(bean.getBannerOnline(), url);
                                    // A banner already in Glide's memory answers at once, while
                                    // the row is still being bound: rebind it after that.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Uses the position captured when the row was bound.
                                            notifyItemChanged(position);
                                        }
                                    });
                                    return false;
                                }

                            });
                            drawableTypeRequest.preload();

                        }

                        @Override
                        public void onDownloadError() {

                        }
                    })
                    .load(bean.getBannerOnline());
        } else {
            // shopClick fires on every bind that finds a cached URL.
            if (shopClick != null) {
                shopClick.onClick();
            }
            RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context).load(imgUrl);
            drawableTypeRequest.dontAnimate();
            drawableTypeRequest.into(holder.thumbnail);
            // The overlay with badge and status appears only once the image is shown from the
            // cache.
            holder.overlay.setVisibility(View.VISIBLE);
        }


        if (TextUtils.isEmpty(bean.getItemName2())) {
            holder.title.setText(bean.getEn());
        } else {
            holder.title.setText(bean.getItemName2());
        }
        // Only font rows get an overlay listener. Their download starts from the overlay, not from
        // the row tap; on other rows a recycled holder's listener is dropped, so taps reach the row.
        if (bean.getGroup().equals("font"))
            holder.overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind, so downloadFont rebinds that slot.
                    downloadFont(position, bean);
                }
            });
        else {
            holder.overlay.setOnClickListener(null);
            holder.overlay.setClickable(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network every tap only shows a toast.
                if (FileUtil.getNetType() == -1) {
                    Toast.makeText(context, R.string.toast_unavailable, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (bean.getGroup().equals("font")) {
                    // On font rows the row tap only animates the overlay; the download needs a tap
                    // on the overlay itself.
                    ViewAnimator.animate(holder.overlay);
                } else {
                    // The event uses a 1-based index, so position 0 logs "Banner_1".
                    AppUtils.getInstance().logEvent("Home", "Banner_" + (position + 1));
                    Intent intent = new Intent(context, BannerLayoutActivity.class);
                    intent.putExtra("list", bean).putExtra("position", position);
                    intent.putExtra("isFinish", finishOnReturn);

                    ((Activity) context).startActivityForResult(intent, 1003);
                }

            }
        });
    }

    private void downloadFont(final int position, final NewBannerBean bean) {

        BannerLoader.with(context)
                .setCallback(new DownloadCallback() {
                    @Override
                    public void onDownloaded() {

                        // Mark the font as visible in the stored sort order, adding it if missing
                        if (fontSortList != null && fontSortList.size() > 0) {
                            // The key is getOnly() up to its last dot, so "abc.ttf" gives "abc";
                            // getOnly() must contain a dot.
                            String key = bean.getOnly().substring(0, bean.getOnly().lastIndexOf("."));
                            boolean found = false;
                            for (FontSortBean item : fontSortList) {
                                if (item.getName().equals(key)) {
                                    found = true;
                                    item.setHidden(false);
                                    break;
                                }
                            }
                            if (!found) {
                                // Inserts after the first entry; the size() > 0 check guarantees
                                // index 1 exists.
                                fontSortList.add(1, new FontSortBean(bean.getOnly().substring(0, bean.getOnly().lastIndexOf(".")), false));
                            }
                            // The flag is cleared only when a sort list was loaded.
                            bean.isFontHidden = false;
                            Gson gson = new Gson();
                            String fontStr = gson.toJson(fontSortList);
                            // Writes the JSON back under the key that loadFontSort reads.
                            RemoteConfigStore.put(context, "sp_font_sort", "sp_font_sort", fontStr);
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "RefreshFont");
                        // The event is posted after every successful download, whether or not a
                        // sort list exists.
                        EventBus.getDefault().post(map);

                        // Rebinds the row, so the cleared isFontHidden flag can move it out of the
                        // download state.
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onDownloadError() {
                        super.onDownloadError();
                    }
                })
                .download(bean, context);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.item_home_rec, null);
        return new ViewHoler(convertView);
    }

    @Override
    public int getItemCount() {
        if (banners == null) {
            return 0;
        }
        return banners.size();
    }

    private void loadFontSort() {
        if (banners == null) return;
        // The list counts as a font list only when its first bean is in the font group.
        if (banners.size() >= 1 && "font".equals(banners.get(0).getGroup())) {
            try {
                String fontStr = (String) RemoteConfigStore.get(context, "sp_font_sort", "sp_font_sort", "");
                Gson gson = new Gson();
                // Gson returns null for an empty stored string. A downloaded bean then makes the
                // loop below throw, and the catch sets fontSortList to null.
                fontSortList = gson.fromJson(fontStr, new TypeToken<List<FontSortBean>>() {
                }.getType());
                // Fonts missing from the stored sort order are hidden
                for (NewBannerBean bean : banners) {
                    if (!StickerManager.isNotDownloaded(bean)) {
                        boolean found = false;
                        for (FontSortBean itemData : fontSortList) {
                            // The match uses getOnly() up to its first dot, so "abc.ttf" matches a
                            // sort entry named "abc".
                            if (itemData.getName().equals(bean.getOnly().substring(0, bean.getOnly().indexOf(".")))) {
                                found = true;
                                break;
                            }
                        }
                        // Only downloaded beans are updated; not-downloaded beans keep their
                        // current flag.
                        bean.isFontHidden = !found;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including malformed JSON, leaves no sort list. downloadFont then
                // skips its order update, and flags set before the failure stay as they are.
                fontSortList = null;
            }
        }

    }

    public void setShopClick(ShopItem.ShopClick shopClick) {
        this.shopClick = shopClick;
    }

    public void updateBanners(List<NewBannerBean> banners) {
        // Replaces the list and reloads the sort order, which can change isFontHidden flags,
        // before the full refresh.
        this.banners = banners;
        loadFontSort();
        notifyDataSetChanged();
    }
}
