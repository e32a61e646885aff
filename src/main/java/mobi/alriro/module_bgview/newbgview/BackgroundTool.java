/*
 * Builds a horizontal strip of icons for the background banner items, shows it as the editor's
 * panel with the background tips, and returns it. A tap runs exactly one branch, tested in a fixed
 * order: pattern group, setting item, pro lock, ad gate, download state, and finally the pack's
 * image. Only that last branch changes the canvas.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.shop.activity.BannerLayoutActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.activity.PatternCatalog;
import app.image.BgImageRes;
import app.image.ImageRes;
import app.pattern.PatternManager;
import app.pattern.PatternTool;
import app.shop.BannerLoader;
import app.sticker.StickerManager;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.module_bgview.R;
import photo.crop.BitmapLoader2;
import photo.sticker.IconAdapter;
import photo.sticker.StickerTool;

/**
 * The editor's background tool: the strip of BackgroundBannerManager's items. A pattern group
 * opens the pattern tool at its tab; a background pack's first image fills the canvas behind the
 * picture (a pro-locked pack opens the pro page, an ad-gated one the rewarded ad, an undownloaded
 * one its shop page); the setting item opens the shop's backgrounds. The colour and effect items
 * have no counterpart in this editor.
 */
public class BackgroundTool {

    public static RecyclerView open(final TemplateCollageActivity editor) {
        // The click listener captures items and indexes it by adapter position, so icons must be
        // built in the same order.
        final List<ImageRes> items = BackgroundBannerManager.getBannerItems(editor);
        List<Object> icons = new ArrayList<>();
        for (ImageRes item : items) {
            // Every item must be a BgImageRes, as the casts here and in onClick assume.
            icons.add(StickerTool.icon(((BgImageRes) item).getBannerBean()));
        }
        RecyclerView strip = new RecyclerView(editor);
        strip.setId(R.id.background_strip);
        strip.setBackgroundColor(0xff1a1a1a);
        strip.setLayoutManager(new LinearLayoutManager(editor, RecyclerView.HORIZONTAL, false));
        strip.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The icon size is 56 dp converted to pixels for this device.
        strip.setAdapter(new IconAdapter(editor, icons, AppUtils.dipToPixels(56), new IconAdapter.Listener() {
            @Override
            public void onClick(int position) {
                NewBannerBean bean = ((BgImageRes) items.get(position)).getBannerBean();
                if (NewBannerBean.Pattern.equals(bean.getGroup())) {
                    // A downloaded pack joins the pattern groups, third, before its tab is opened.
                    if (!bean.isLocal()) PatternManager.moveToFront(editor, bean);
                    PatternTool.open(editor).selectTab(bean.getOnly());
                } else if ("setting".equals(bean.getOnly())) {
                    AppUtils.openShopActivity(editor, 2);
                } else if (StickerManager.isProLocked(bean)) {
                    AppUtils.openProPage(editor);
                } else if (StickerManager.shouldShowAd(bean)) {
                    StickerTool.watchAd(editor, bean);
                } else if (!bean.isLocal() && StickerManager.isNotDownloaded(bean)) {
                    editor.startActivity(new Intent(editor, BannerLayoutActivity.class).putExtra("list", bean));
                } else if (bean.getNumber() > 0) {
                    // Only the pack's first image is used; for a pack pk whose getImgType is
                    // ".jpg", the name is pk/1.jpg.
                    String name = bean.getOnly() + File.separator + 1 + bean.getImgType();
                    // A bundled pack is read from assets, and a downloaded one from its file under
                    // the background path.
                    Bitmap image = bean.isLocal()
                            ? BitmapLoader2.getAssetBitmap(editor.getResources(), name)
                            : BitmapFactory.decodeFile(BannerLoader.getBgPath(name));
                    // When no bitmap could be loaded, the canvas keeps its current background.
                    if (image != null) {
                        editor.findViewById(R.id.collage_canvas).setBackground(new BitmapDrawable(editor.getResources(), image));
                    }
                }
            }
        }));
        editor.showPanel(strip);
        StickerTool.showTips(editor, PatternCatalog.Category.Bg);
        return strip;
    }
}
