/*
 * Shows one pattern group either as a grid of pattern cells or as a banner, and turns a tapped
 * cell into a picked background. A pick flows from PatternAdapter's ItemListener into the handler
 * built in setupAdapter. That handler first reports the previous pick to the ResultListener, then
 * passes the bitmap to the ResultListener and the BgClickListener, and builds a list of colors
 * from it with Palette, splitColor and complementaryColor. The previous pick lives in
 * PatternContainerView's static lastPosition and lastIndex, and the colors in the static
 * autoColors, so all pages share them. Both listeners are called without null checks, so they must
 * be set before a cell is tapped.
 */
package app.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.palette.graphics.Palette;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.image.PatternImageRes;
import util.debug.log.DebugLog;
import app.pattern.adapter.PatternAdapter;
import app.shop.BannerLoader;
import app.sticker.StickerManager;
import app.unzip.BannerCache;
import app.unzip.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One pager page for a single pattern group. Local groups and downloaded, unlocked remote groups
 * show a 5-column grid. Groups that are pro-locked, ad-gated or not downloaded show a banner
 * instead. setData must be called before bindViews.
 */
public class PatternItemView extends FrameLayout{


    public RecyclerView recyclerView;
    private View bannerGroup;
    private PatternAdapter adapter;
    private ImageView addButton;
    private TextView titleView;
    private RequestOptions requestOptions;
    private View emptyView;
    private View refreshView;
    private ImageView bannerImage;
    private TextView nameText;
    PatternImageRes patternInfo;
    private Context context;
    /**
     * This page's index in the pager, compared with PatternContainerView.lastPosition to spot a
     * repeat tap.
     */
    private int position;
    /**
     * Shared by every instance and replaced on each pick with a bitmap; stays null until the first
     * such pick.
     */
    public static List<Integer> autoColors;
    /**
     * Per-page counter passed to onIndexChanged; it advances on a repeat tap of the same cell and
     * cycles from 1 to 5.
     */
    private int colorIndex =1;
    private BgClickListener bgClickListener;
    private ResultListener resultListener;
    public PatternItemView(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Switches this page to grid mode and wires the pick handler; bindViews calls it for groups
     * that need no banner.
     */
    private void setupAdapter(){
        bannerGroup.setVisibility(GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));

        if(patternInfo.getBannerBean().getOnly().equals("diy")){
            // The StickerAdapter is built only to count DIY images, so the empty view shows when
            // the diy group has none.
            StickerAdapter diyAdapter = new StickerAdapter(context,patternInfo);
            DebugLog.log("贴纸数量 "+patternInfo.getBannerBean().getOnly());
            if(diyAdapter.getDiyCount()==0){
                emptyView.setVisibility(VISIBLE);
            }else {
                emptyView.setVisibility(GONE);
            }
        }else {
            emptyView.setVisibility(GONE);
        }
        adapter = new PatternAdapter(getContext(),patternInfo);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new PatternAdapter.ItemListener() {
            @Override
            public void onBitmapLoaded(String path, Bitmap bitmap,int color,int position) {

                // Runs before the new pick is recorded, so the listener receives the previous page
                // and cell, or -1 values before any pick.
                resultListener.onItemChanged(PatternContainerView.lastPosition,PatternContainerView.lastIndex);


                if(patternInfo.getBannerBean().getOnly().equals("diy")){
                    // Cell 0 of the diy group opens the system image picker. The result arrives in
                    // the hosting Activity's onActivityResult with PatternTool.REQUEST_PICK, and
                    // the context must be an Activity for the cast.
                    if(position == 0){
                        // 第一个跳转到相册
                        Intent intentAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intentAlbum.setType("image/*");
                        ((Activity)context).startActivityForResult(intentAlbum, PatternTool.REQUEST_PICK);
                    }else if(bitmap!=null){//选中
                        // A second tap on the same cell of the same page advances colorIndex,
                        // while a tap on another cell keeps the current value. Example: at 5, a
                        // repeat tap makes 6, which wraps to 1.
                        if(PatternContainerView.lastIndex == position && PatternContainerView.lastPosition==PatternItemView.this.position){
                            colorIndex++;
                        }
                        if(colorIndex>5){
                            colorIndex=1;
                        }

                        resultListener.onBitmapReady(bitmap);
                        bgClickListener.onIndexChanged(colorIndex);
                        // DIY images pass black as the background color instead of the adapter's
                        // color.
                        bgClickListener.onBackgroundChanged(path, bitmap, Color.BLACK);
                        autoColors = new ArrayList<>();
                        DebugLog.log("坐标 "+PatternContainerView.lastIndex);
                        DebugLog.log("坐标 "+position);
                        // The count is checked before the add, so at most 11 swatches are kept:
                        // counts 0 to 10 add, then 11 breaks.
                        int maxCount = 0;

                        // 设置自动识别的颜色
                        for (Palette.Swatch swatch : Palette.from(bitmap).generate().getSwatches()) {
                            if(maxCount > 10){
                                break;
                            }
                            autoColors.add(swatch.getRgb());
                            maxCount++;
                        }

                    }
                }else{ // 非diy分类

                    if(bitmap!=null){
                        if(PatternContainerView.lastIndex == position && PatternContainerView.lastPosition==PatternItemView.this.position){
                            colorIndex++;
                        }
                        if(colorIndex>5){
                            colorIndex=1;
                        }
                        resultListener.onBitmapReady(bitmap);
                        bgClickListener.onIndexChanged(colorIndex);
                        bgClickListener.onBackgroundChanged(path, bitmap, color);

                        autoColors = new ArrayList<>();
                        Palette palette = Palette.from(bitmap).generate();
                        int maxCount = 0;

                        // 设置自动识别的颜色
                        for (Palette.Swatch swatch : palette.getSwatches()) {
                            if(maxCount > 10){
                                break;
                            }
                            autoColors.add(swatch.getRgb());
                            maxCount++;
                        }

                        // getDominantColor returns the black default when there is no dominant
                        // swatch, so the two derived colors are added only for a non-black
                        // dominant color. The list ends with the adapter's color, for at most 14
                        // entries.
                        if(palette.getDominantColor(Color.BLACK)!=Color.BLACK){
                            autoColors.add(splitColor(palette.getDominantColor(Color.BLACK)));
                            autoColors.add(complementaryColor(palette.getDominantColor(Color.BLACK)));
                        }
                        autoColors.add(color);

                    }


                }
                // Recorded after every callback, including the picker cell and a null bitmap, so
                // the next tap compares against this one.
                PatternContainerView.lastIndex = position;
                PatternContainerView.lastPosition = PatternItemView.this.position;
            }

            @Override
            public void onRefresh() {
                // Flips the adapter's loading flag on each call.
                adapter.setLoading(!adapter.isLoading());
            }
        });

    }

    /**
     * Shows the banner group (bannerGroup) with the placeholder until the URL resolves. The request options are built once
     * and reused.
     */
    private void loadBanner(){

        final NewBannerBean banner = patternInfo.getBannerBean();
        bannerGroup.setVisibility(VISIBLE);
        if(requestOptions==null){
            float width =  context.getResources().getDimension(DimenIds.bannerWidthRes);
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners((int)width));
        }

        // Shown at once because the URL arrives later through the BannerLoader callback.
        bannerImage.setImageResource(DrawableIds.placeholderRes);
        BannerLoader.with(context).setCallback(new DownloadCallback() {
            @Override
            public void onGetUrl(String finalUrl) {

                // The callback can arrive after the Activity is gone, and Glide.with rejects a
                // destroyed Activity.
                if(AppUtils.isActivityDestroyed((Activity)PatternItemView.this.context)){
                    return;
                }

                // Decodes at 160 by 64 dp, scaled by AppUtils.density to pixels.
                RequestBuilder<Drawable> builder =  Glide
                        .with(context)
                        .load(finalUrl)
                        .override((int)(160* AppUtils.density), (int)(64* AppUtils.density))
                        .placeholder(DrawableIds.placeholderRes)
                        .error(DrawableIds.placeholderRes);
                builder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Drops the cached URL for this banner key so a later load resolves it
                        // again; returning false lets Glide show the error drawable.
                        BannerCache.getInstance().remove(banner.getBannerOnline());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Caches the working URL under the banner key; returning false lets Glide
                        // set the image as usual.
                        BannerCache.getInstance().put(banner.getBannerOnline(),finalUrl);

                        return false;
                    }
                });

                builder.centerCrop().skipMemoryCache(false).dontAnimate()
                        .into(bannerImage);

            }
        }).load(banner.getBannerOnline());
    }


    /**
     * Null until a pick with a bitmap has run on any page.
     */
    public List<Integer> getAutoColor() {
        if (autoColors!=null){
            return autoColors;
        }

        return null;
    }

    /**
     * Does nothing on banner pages, where no adapter is built.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * 分离色
     */
    public int splitColor(int color) {
        // Rotates the hue by 90 degrees, gives greys a saturation of 0.5, lifts values under 0.5
        // to 0.9, then cuts saturation by a third. Example: HSV (300, 0, 0.2) becomes (30, 0.333,
        // 0.9).
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        DebugLog.log("hsv2:"+hsv[0]+","+hsv[1]+","+hsv[2]);
        hsv[0]+=90f;
        if(hsv[0]>360f){
            hsv[0]-=360f;
        }
        if(hsv[1]==0){
            hsv[1]=0.5f;
        }

        // 判断明度，不够亮时提高明度
        if(hsv[2]<0.5f){
            hsv[2]=0.9f;
        }
        // 降低饱和度
        hsv[1] =hsv[1]-hsv[1]/3f;


        int result = Color.HSVToColor(hsv);
        DebugLog.log("hsv1:"+hsv[0]+","+hsv[1]+","+hsv[2]);

        return result;
    }

    /**
     * 求补色
     */
    public int complementaryColor(int color) {
        // Follows the same steps as splitColor with a 180 degree turn, except that a grey's new
        // 0.5 saturation is not cut by a third. Example: HSV (200, 0.6, 0.3) becomes (20, 0.4,
        // 0.9).
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        DebugLog.log("hsv2:"+hsv[0]+","+hsv[1]+","+hsv[2]);
        hsv[0]+=180f;
        if(hsv[0]>360f){
            hsv[0]-=360f;
        }

        if(hsv[1]==0){
            hsv[1]=0.5f;
        }else {
            hsv[1] = hsv[1]-hsv[1]/3f;
        }

        // 判断明度，不够亮时提高明度
        if(hsv[2]<0.5f){
            hsv[2]=0.9f;
        }


        int result = Color.HSVToColor(hsv);
        DebugLog.log("hsv2:"+hsv[0]+","+hsv[1]+","+hsv[2]);

        return result;
    }

    /**
     * Reads patternInfo, so setData must come first. Inflates into this view.
     */
    public void bindViews(){

        // Attaches the inflated layout to this view, so the findViewById calls below search it.
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.patternLayoutRes,this,true);

        recyclerView = findViewById(ViewIds.recyclerViewId);
        // Turning off change animations keeps refreshItem from cross-fading a cell; the catch
        // covers a RecyclerView with no item animator.
        try {
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        emptyView = findViewById(ViewIds.emptyViewId);

        addButton = findViewById(ViewIds.addButtonId);
        titleView = findViewById(ViewIds.titleTextId);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same picker request as the diy group's first cell.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                ((Activity)context).startActivityForResult(intent,PatternTool.REQUEST_PICK);
            }
        });
        titleView.setTypeface(AppUtils.secondaryTypeface);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bannerImage = findViewById(ViewIds.bannerImageId);
        nameText = findViewById(ViewIds.nameTextId);
        nameText.setTypeface(AppUtils.titleTypeface);


        bannerGroup = findViewById(ViewIds.bannerGroupId);
        refreshView = findViewById(ViewIds.refreshViewId);


        // Only one of setupAdapter and loadBanner runs, so adapter stays null on banner pages, and
        // the adapter null checks in refresh and updateItem depend on that.
        if(patternInfo.getBannerBean().isLocal()){
            setupAdapter();
        }else if(StickerManager.isProLocked(patternInfo.getBannerBean())){
            loadBanner();
        }else if(StickerManager.shouldShowAd(patternInfo.getBannerBean())){
            loadBanner();
        }else if(StickerManager.isNotDownloaded(patternInfo.getBannerBean())){
            loadBanner();
        }else {
            setupAdapter();
        }

        findViewById(ViewIds.shopButtonId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that AppUtils.isClickAllowedNow rejects as coming too soon after the
                // previous one.
                if (!AppUtils.isClickAllowedNow()) return;
                Class clazz = null;
                try {
                    // The shop screen is looked up by class name and gets this group's banner bean
                    // as the list extra; if the class is absent, the tap only prints the stack
                    // trace.
                    clazz = Class.forName("com.example.module_shop.shop.activity.BannerLayoutActivity");
                    Intent intent = new Intent(context, clazz);
                    intent.putExtra("list", patternInfo.getBannerBean());
                    intent.putExtra("isFinish",  true);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                refresh();
            }
        });
    }

    /**
     * 选中某一个item时更新其他的item图标
     */
    public void updateItem(int index) {
        // Called on the previously picked page through ResultListener.onItemChanged.
        if (adapter != null) {
            adapter.refreshItem(index);
        }
    }

    public void setBgclick(BgClickListener listener) {

        this.bgClickListener = listener;
    }

    public void setData(PatternImageRes info) {
        this.patternInfo = info;
        DebugLog.log("热水 "+info.getName());

    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * onItemChanged gets the page and cell picked before the current tap; onBitmapReady gets the
     * picked bitmap and is called only when there is one.
     */
    public  interface ResultListener{
        void onItemChanged(int lastPosition, int lastIndex);

        void onBitmapReady(Bitmap bitmap);
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }
}
