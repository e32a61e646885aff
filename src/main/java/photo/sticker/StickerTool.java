/*
 * Builds the sticker panel for the editor. Every tab from StickerManager and StickerCatalog
 * becomes an icon in a horizontal row. Tapping a tab either routes to the shop, the pro page, the
 * rewarded ad or the pack page, or fills a four-column grid with that pack's sticker files.
 * Tapping a grid cell decodes the file and places it on the canvas. The rewarded-ad path spans two
 * calls: watchAd stores the pack in a static field, and onAdResult, given the ad activity's result
 * code, unlocks that pack and clears the field.
 */
package photo.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnoria.library.activity.RewardedActivity;
import com.example.module_shop.shop.activity.BannerLayoutActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.activity.PatternCatalog;
import app.image.BannerImageRes;
import app.image.ImageRes;
import app.shop.BannerLoader;
import app.sticker.StickerManager;
import core.ads.ui.common.AdCommon;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.view.tipsview.TipsView;
import mobi.alriro.common.R;
import mobi.alriro.common.activity.TemplateCollageActivity;

/**
 * The editor's sticker tool: a row of tabs, the sticker tabs (StickerManager) then the brush
 * sticker list (StickerCatalog), over the grid of the chosen pack's downloaded stickers; a tapped
 * sticker is placed on the canvas. A pro-locked pack opens the pro page, an ad-gated one the
 * rewarded ad (REQUEST_AD, whose OK records the unlock), an undownloaded one its shop page, the
 * online and setting tabs the shop's stickers.
 */
public class StickerTool {

    /**
     * The editor must match this request code to route the ad activity's result to onAdResult.
     */
    public static final int REQUEST_AD = 1101;

    /**
     * The pack waiting for its rewarded ad; null when none.
     */
    private static NewBannerBean adGated;

    public static View open(final TemplateCollageActivity editor) {
        // Tab positions index this list, so the row's icons must be built in the same order. Every
        // entry is cast to BannerImageRes, so any other ImageRes would throw.
        final List<ImageRes> tabs = new ArrayList<>(StickerManager.getStickers(editor));
        tabs.addAll(StickerCatalog.getStickers(editor));
        View panel = editor.getLayoutInflater().inflate(R.layout.sticker_tool_panel, null);
        panel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                editor.getResources().getDimensionPixelSize(R.dimen.pattern_panel_height)));
        final RecyclerView grid = panel.findViewById(R.id.sticker_tool_grid);
        grid.setLayoutManager(new GridLayoutManager(editor, 4));
        RecyclerView row = panel.findViewById(R.id.sticker_tool_tabs);
        row.setLayoutManager(new LinearLayoutManager(editor, RecyclerView.HORIZONTAL, false));
        List<Object> icons = new ArrayList<>();
        for (ImageRes tab : tabs) {
            icons.add(icon(((BannerImageRes) tab).getBannerBean()));
        }
        // One size serves both the tab row and the sticker grid cells.
        final int size = AppUtils.dipToPixels(56);
        row.setAdapter(new IconAdapter(editor, icons, size, new IconAdapter.Listener() {
            @Override
            public void onClick(int position) {
                NewBannerBean bean = ((BannerImageRes) tabs.get(position)).getBannerBean();
                // Order matters: the online and setting tabs come first, a pro lock wins over an
                // ad gate, and both win over a missing download. Local packs skip the download
                // check and go straight to the grid.
                if ("online".equals(bean.getOnly()) || "setting".equals(bean.getOnly())) {
                    AppUtils.openShopActivity(editor, 1);
                } else if (StickerManager.isProLocked(bean)) {
                    AppUtils.openProPage(editor);
                } else if (StickerManager.shouldShowAd(bean)) {
                    watchAd(editor, bean);
                } else if (!bean.isLocal() && StickerManager.isNotDownloaded(bean)) {
                    editor.startActivity(new Intent(editor, BannerLayoutActivity.class).putExtra("list", bean));
                } else {
                    final List<Object> files = new ArrayList<>();
                    // Stickers are numbered from 1 to getNumber under the pack's getOnly folder. A
                    // pack with number 3 and image type ".png" yields the relative names 1.png,
                    // 2.png and 3.png in that folder. Files not on disk are left out, so grid
                    // positions need not match sticker numbers.
                    for (int i = 1; i <= bean.getNumber(); i++) {
                        File file = new File(BannerLoader.getStickerPath(bean.getOnly() + File.separator + i + bean.getImgType()));
                        if (file.exists()) {
                            files.add(file.getPath());
                        }
                    }
                    grid.setAdapter(new IconAdapter(editor, files, size, new IconAdapter.Listener() {
                        @Override
                        public void onClick(int position) {
                            // The cell's path is decoded at full size on each tap. decodeFile
                            // returns null for an unreadable file, which leaves an empty view on
                            // the canvas.
                            Bitmap sticker = BitmapFactory.decodeFile((String) files.get(position));
                            ImageView view = new ImageView(editor);
                            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            view.setImageBitmap(sticker);
                            editor.placeOnCanvas(view);
                        }
                    }));
                }
            }
        }));
        editor.showPanel(panel);
        showTips(editor, PatternCatalog.Category.Sticker);
        return panel;
    }

    /**
     * A pack's drawable, or its icon on the server when it has none.
     */
    public static Object icon(NewBannerBean bean) {
        // A non-zero drawable id wins. Otherwise the result is the base URL plus the pack's online
        // banner path, which IconAdapter loads through Glide.
        if (bean.getBgIcon() != 0) {
            return bean.getBgIcon();
        }
        return BannerLoader.baseUrl + bean.getLayoutBannerOnline();
    }

    /**
     * Plays the rewarded ad for the pack; the editor hands its result to onAdResult.
     */
    public static void watchAd(Activity editor, NewBannerBean bean) {
        // The pack is kept in a static field because the result arrives later through onAdResult.
        // A second call before that result replaces the pending pack.
        adGated = bean;
        editor.startActivityForResult(new Intent(editor, RewardedActivity.class).putExtra("unit", adUnit(bean)), REQUEST_AD);
    }

    /**
     * The rewarded ad unit of a pack: Bg for background and pattern packs, else Sticker.
     */
    public static AdCommon.UnitType adUnit(NewBannerBean bean) {
        return NewBannerBean.Background.equals(bean.getGroup()) || NewBannerBean.Pattern.equals(bean.getGroup())
                ? AdCommon.UnitType.Bg : AdCommon.UnitType.Sticker;
    }

    /**
     * An OK result of the rewarded ad unlocks the pack waiting for it.
     */
    public static void onAdResult(int resultCode) {
        // A cancelled ad, or a result with no pending pack, unlocks nothing.
        if (resultCode == Activity.RESULT_OK && adGated != null) {
            StickerManager.disableAd(adGated);
        }
        // The field is cleared on every result, so a stale pack can't be unlocked by a later ad.
        adGated = null;
    }

    /**
     * Lays the shop tip of the category over the screen while it is to be shown; tapping it
     * dismisses it. Called after showPanel, which takes away the tip of the panel before.
     */
    public static void showTips(Activity editor, PatternCatalog.Category category) {
        final ViewGroup root = editor.findViewById(android.R.id.content);
        // The view is built first only to ask whether the tip is due. When it isn't, the view is
        // dropped without being added.
        final TipsView tips = new TipsView(editor, null);
        if (!tips.shouldShowTip(category)) {
            return;
        }
        // The shared id marks the overlay so it can be found by id in the content view.
        tips.setId(R.id.tips_overlay);
        tips.setCustomClickListener(new TipsView.OnCloseListener() {
            @Override
            public void closeView() {
                root.removeView(tips);
            }
        });
        tips.setTips(category);
        root.addView(tips, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
