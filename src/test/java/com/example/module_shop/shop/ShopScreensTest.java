/*
 * Drives the shop screens under Robolectric by building each activity from the intent the previous
 * screen started, tapping tabs, rows and buttons, and checking adapters, badges, labels and the
 * intents and results that come back. The helpers look up a catalog banner by its only key, reach
 * the RecyclerView of the section currently shown, and place an empty file where a downloaded pack
 * would sit. A fresh CdnServer is created before every test and shut down after it. Statics the
 * tests change are put back in tearDown: the sticker and banner lists, the click gate, the paid
 * flag and the purchase set.
 */
package com.example.module_shop.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.R;
import com.example.module_shop.shop.activity.BannerLayoutActivity;
import com.example.module_shop.shop.activity.FontActivity;
import com.example.module_shop.shop.activity.FontItemActivity;
import com.example.module_shop.shop.activity.NewBgListActivity;
import com.example.module_shop.shop.activity.ShopActivity;
import com.example.module_shop.shop.adapter.HomerecAdapter;
import com.example.module_shop.shop.adapter.ShopItem;
import com.example.module_shop.shop.adapter.ShopItemNew;
import com.example.module_shop.shop.utils.DownUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import mobi.alriro.common.Tools;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.base.activity.PatternCatalog;
import app.image.BannerImageRes;
import app.image.BgImageRes;
import app.image.ImageRes;
import app.shop.CdnServer;
import app.sticker.StickerManager;
import core.ads.ui.common.AdCommon;
import mobi.alriro.module_bgview.newbgview.BackgroundBannerManager;
import app.shop.FileUtil;
import core.app.base.common.pro.billing.ProChecker;
import core.app.base.common.pro.billing.PurchaseChecker;
import core.app.base.common.pro.billing.PurchaseFlow;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import mobi.alriro.common.activity.TemplateCollageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop started from the editor: its tabs and sections, the packs' badges and pages, and the
 * backgrounds list, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
    /**
     * Kept only so tearDown can shut down the server that setUp creates for each test.
     */
    private CdnServer cdn;

    @Before
    public void setUp() throws Exception {
        cdn = new CdnServer();
        // Opens the click gate so the first tap of a test is handled even if an earlier test left
        // the gate shut.
        AppUtils.canClick = true;
    }

    @After
    public void tearDown() throws Exception {
        // Nulling both lists makes the next getStickers or getBannerItems call build them again,
        // so a pack one test added cannot show up in another.
        StickerManager.stickers = null;
        BackgroundBannerManager.bannerItems = null;
        cdn.shutdown();
        AppUtils.canClick = true;
        PurchaseFlow.setPaidForTest(false);
        // The private static purchased set survives between tests; clearing it undoes purchases
        // made through PurchaseFlow.purchase, so every test starts with a user who is not pro.
        Field purchased = PurchaseChecker.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        ((Set<?>) purchased.get(null)).clear();
    }

    /**
     * Linear search on getOnly; a missing key fails the test with an AssertionError naming the
     * key, and beans whose key is null never match because the call is only.equals.
     */
    static NewBannerBean find(List<NewBannerBean> list, String only) {
        for (NewBannerBean bean : list) if (only.equals(bean.getOnly())) return bean;
        throw new AssertionError(only);
    }

    /**
     * The current section is the first child of shop_content, so callers fetch it again after
     * every tab switch instead of keeping the old grid.
     */
    static RecyclerView section(Activity activity) {
        FrameLayout content = activity.findViewById(R.id.shop_content);
        return content.getChildAt(0).findViewById(R.id.recyclerView);
    }

    /**
     * Builds storageDir(folder)/only/number+imgType: for a bean with only "cat" that is the cat
     * folder holding a file named from the bean's number and image type. The parent folders are
     * made first because createNewFile fails without them, and an empty file is all the later
     * checks need.
     */
    static void downloaded(String folder, NewBannerBean bean) throws Exception {
        File file = new File(FileUtil.getStorageDir(folder), bean.getOnly() + "/" + bean.getNumber() + bean.getImgType());
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    @Test
    public void editorShopToolOpensTheShopWhoseTabsShowTheCatalogGroups() {
        // setup() runs create, start and resume, so the editor's tools are laid out and can be
        // tapped.
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        // The tool is found by its visible label, so this depends on the tool_shop string.
        Tools.click(editor, editor.getString(R.string.tool_shop));
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        // The editor asks the shop to finish through the isFinish extra; false is the default, so
        // a missing extra fails the check.
        assertTrue(intent.getBooleanExtra("isFinish", false));

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // With no status extra the shop opens on its first tab, whose section holds two rows.
        assertEquals(2, section(shop).getAdapter().getItemCount());
        RecyclerView tabs = shop.findViewById(R.id.shop_tabs);
        // Tab index 3 switches the section to a HomerecAdapter with four rows and shows the filter
        // button that starts FontActivity.
        FontScreensTest.row(tabs, 3).performClick();
        assertTrue(section(shop).getAdapter() instanceof HomerecAdapter);
        assertEquals(4, section(shop).getAdapter().getItemCount());
        shop.findViewById(R.id.shop_filter).performClick();
        assertEquals(FontActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        FontScreensTest.row(tabs, 2).performClick();
        // Tab index 2 hides the filter and lays its section out as a four-column grid.
        assertEquals(View.GONE, shop.findViewById(R.id.shop_filter).getVisibility());
        assertEquals(4, ((GridLayoutManager) section(shop).getLayoutManager()).getSpanCount());
        FontScreensTest.row(section(shop), 1).performClick();
        Intent list = shadowOf(shop).getNextStartedActivity();
        assertEquals(NewBgListActivity.class.getName(), list.getComponent().getClassName());
        // The list page gets the tapped row's index as position, here row 1.
        assertEquals(1, list.getIntExtra("position", -1));
    }

    @Test
    public void stickerGridShowsLockStatesAndOpensThePackPage() throws Exception {
        // The file is written before the shop is built so the grid is bound with this pack already
        // on disk.
        downloaded("/.stickers/", find(PatternCatalog.stickerList, "cat"));
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent().putExtra("status", ShopActivity.TAB_STICKER)).setup().get();
        RecyclerView grid = section(shop);
        // A 0 entry means the row at that index must hide its badge; the other entries are the
        // drawable ids the badge must be created from.
        int[] badges = {0, R.drawable.ic_badge_pro, R.drawable.ic_badge_ad, R.drawable.ic_badge_download};
        for (int i = 0; i < 4; i++) {
            ImageView badge = FontScreensTest.row(grid, i).findViewById(R.id.bannerStatusBadge);
            if (badges[i] == 0) assertEquals(View.GONE, badge.getVisibility());
            else assertEquals(badges[i], shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
        FontScreensTest.row(grid, 1).performClick();
        ShadowActivity.IntentForResult page = shadowOf(shop).getNextStartedActivityForResult();
        // The pack page is started for a result with request code 1003, and gets the tapped bean
        // as the list extra plus its row index.
        assertEquals(1003, page.requestCode);
        assertEquals("heart", ((NewBannerBean) page.intent.getSerializableExtra("list")).getOnly());
        assertEquals(1, page.intent.getIntExtra("position", -1));
    }

    @Test
    public void sectionsInsertBlanksAndDropTheSubBannerForPro() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        List<NewBannerBean> beans = new ArrayList<>();
        // Fourteen banners: sub first, then a to m, all in one group.
        for (String only : Arrays.asList("sub", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m")) {
            NewBannerBean bean = new NewBannerBean();
            bean.setOnly(only);
            bean.setGroup("sticker");
            beans.add(bean);
        }
        // Built straight into the activity, outside any tab, so only setData decides its contents.
        ShopItem item = new ShopItem(shop, null, false);
        item.setData(beans);
        RecyclerView grid = item.findViewById(R.id.recyclerView);
        // Fourteen banners become sixteen rows: sub and a to e at 0 to 5, a blank at 6, f to k at
        // 7 to 12, a blank at 13, l and m at 14 and 15.
        assertEquals(16, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Each blank takes three spans while a pack row such as 7 takes one.
        assertEquals(3, spans.getSpanSize(6));
        assertEquals(3, spans.getSpanSize(13));
        assertEquals(1, spans.getSpanSize(7));
        assertEquals("sub", item.data.get(0).getOnly());
        assertEquals(null, item.data.get(6).getOnly());

        // With the paid flag set, this purchase goes through and ProChecker then treats the user
        // as pro.
        PurchaseFlow.setPaidForTest(true);
        PurchaseFlow.purchase(shop, ProChecker.yearlyProductId, "subs", new PurchaseFlow.Callback() {
            public void onCancel() {
            }

            public void onSuccess() {
            }
        });
        ShopItemNew itemNew = new ShopItemNew(shop, null, false);
        itemNew.setData(beans);
        // For a pro user ShopItemNew drops sub and adds no blanks, so fourteen banners become
        // thirteen rows starting at a.
        assertEquals(13, itemNew.data.size());
        assertEquals("a", itemNew.data.get(0).getOnly());
        // a second section alive beside it keeps to its own banners
        new ShopItemNew(shop, null, false).setData(PatternCatalog.bgList);
        assertEquals(13, ((RecyclerView) itemNew.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        ShopItem subOnly = new ShopItem(shop, null, false);
        // The user is still pro here, so a list holding only sub leaves nothing to show and no
        // blank is added to an empty list.
        subOnly.setData(beans.subList(0, 1));
        assertEquals(0, ((RecyclerView) subOnly.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void bannerRowRecycledForAnotherRowShowsThatRow() {
        // a background whose banner failed is collapsed; its holder, reused for another, opens up
        find(PatternCatalog.bgList, "paper").setNoBanner();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        NewBgListActivity.start(shop, 0);
        NewBgListActivity list = Robolectric.buildActivity(NewBgListActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.bg_list);
        HomerecAdapter bgAdapter = (HomerecAdapter) rows.getAdapter();
        // One holder bound to two positions in turn acts out recycling without scrolling.
        HomerecAdapter.ViewHoler holder = bgAdapter.createViewHolder(rows, 0);
        bgAdapter.bindViewHolder(holder, 1);
        // Position 1 has a failed banner, so its row is collapsed to zero height.
        assertEquals(0, holder.itemView.getLayoutParams().height);
        bgAdapter.bindViewHolder(holder, 0);
        // Binding the same holder to a good row must put the height back to WRAP_CONTENT; a bind
        // that only ever set zero would leave the row hidden.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, holder.itemView.getLayoutParams().height);

        // a font row's holder reused for a background takes back the banner's look and tap
        ShopItem section = new ShopItem(shop, null, false);
        // A font bean first and a background second, so one holder moves from the font look to the
        // banner look.
        section.setData(Arrays.asList(PatternCatalog.fontList.get(0).getBeans().get(0), find(PatternCatalog.bgList, "wood")));
        RecyclerView fonts = section.findViewById(R.id.recyclerView);
        HomerecAdapter adapter = (HomerecAdapter) fonts.getAdapter();
        holder = adapter.createViewHolder(fonts, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.footer).getVisibility());
        // The thumbnail height is 128 dp in pixels, for example 256 at a density of 2.0.
        assertEquals((int) (128 * AppUtils.density), holder.itemView.findViewById(R.id.thumbnail).getLayoutParams().height);
        View overlay = holder.itemView.findViewById(R.id.bannerOverlay);
        // The overlay must not keep the font row's tap after rebinding; performClick returns false
        // because nothing handles the click.
        assertFalse(overlay.isClickable());
        assertFalse(overlay.performClick());
    }

    @Test
    public void packPageDownloadsThePackThenUsesIt() throws Exception {
        NewBannerBean cat = find(PatternCatalog.stickerList, "cat");
        BannerLayoutActivity page = Robolectric.buildActivity(BannerLayoutActivity.class,
                new Intent().putExtra("list", cat).putExtra("position", 0)).setup().get();
        // the editor's lists, built before the download
        List<ImageRes> stickerTabs = StickerManager.getStickers(page);
        List<ImageRes> backgrounds = BackgroundBannerManager.getBannerItems(page);
        TextView action = page.findViewById(R.id.pack_action);
        assertEquals("Download", action.getText().toString());
        action.performClick();
        // The download runs off the main thread, so the test polls until the label turns to Use.
        CdnServer.waitFor(() -> action.getText().toString().equals("Use"));
        assertTrue(DownUtil.isSorted(cat));
        RecyclerView preview = page.findViewById(R.id.pack_preview);
        // After the download the preview shows the pack's five items.
        assertEquals(5, preview.getAdapter().getItemCount());
        // A second tap uses the pack: the page finishes with FontItemActivity.resultCode and
        // refresh set to true.
        action.performClick();
        assertTrue(page.isFinishing());
        assertEquals(FontItemActivity.resultCode, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("refresh", false));
        // The downloaded sticker pack is now at index 4 of the sticker list built before the
        // download.
        assertEquals("cat", ((BannerImageRes) stickerTabs.get(4)).getBannerBean().getOnly());

        // No position extra this time, so the page must cope with its default.
        BannerLayoutActivity wood = Robolectric.buildActivity(BannerLayoutActivity.class,
                new Intent().putExtra("list", find(PatternCatalog.bgList, "wood"))).setup().get();
        TextView woodAction = wood.findViewById(R.id.pack_action);
        woodAction.performClick();
        CdnServer.waitFor(() -> woodAction.getText().toString().equals("Use"));
        // The background pack goes into the background list built earlier, at index 2.
        assertEquals("wood", ((BgImageRes) backgrounds.get(2)).getBannerBean().getOnly());
    }

    @Test
    public void packPageKeepsLockedAndMissingPacksAsTheyAre() throws Exception {
        BannerLayoutActivity pro = Robolectric.buildActivity(BannerLayoutActivity.class,
                new Intent().putExtra("list", find(PatternCatalog.stickerList, "heart"))).setup().get();
        TextView proAction = pro.findViewById(R.id.pack_action);
        // A pro pack is not downloaded by the tap; its label stays PRO for this unpaid user.
        proAction.performClick();
        assertEquals("PRO", proAction.getText().toString());

        BannerLayoutActivity ad = Robolectric.buildActivity(BannerLayoutActivity.class,
                new Intent().putExtra("list", find(PatternCatalog.stickerList, "star"))).setup().get();
        ad.findViewById(R.id.pack_action).performClick();
        // An ad pack starts an activity for a result and passes the Sticker unit type under the
        // unit extra.
        assertEquals(AdCommon.UnitType.Sticker, shadowOf(ad).getNextStartedActivityForResult().intent.getSerializableExtra("unit"));

        BannerLayoutActivity missing = Robolectric.buildActivity(BannerLayoutActivity.class,
                new Intent().putExtra("list", find(PatternCatalog.stickerList, "ghost"))).setup().get();
        TextView action = missing.findViewById(R.id.pack_action);
        action.performClick();
        // The server has no ghost pack, so the failure toast appears once the download gives up.
        CdnServer.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the label goes back to Download and the page stays open for another
        // try.
        assertEquals("Download", action.getText().toString());
        assertTrue(!missing.isFinishing());
    }

    @Test
    public void backgroundsListShowsEachPackStateAndOpensItsPage() throws Exception {
        NewBannerBean wood = find(PatternCatalog.bgList, "wood");
        downloaded("/.newbackgroud/", wood);
        // Both the file and the sort update are done before the list is built, so its first row
        // shows the Use state.
        DownUtil.updateSort(wood);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        NewBgListActivity.start(shop, 0);
        NewBgListActivity list = Robolectric.buildActivity(NewBgListActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.bg_list);
        // The background list shows three packs.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Use", ((TextView) FontScreensTest.row(rows, 0).findViewById(R.id.labelStatusText)).getText().toString());
        assertEquals("Download", ((TextView) FontScreensTest.row(rows, 1).findViewById(R.id.labelStatusText)).getText().toString());
        FontScreensTest.row(rows, 0).performClick();
        // Tapping a pack row starts the pack page for a result with that row's bean.
        ShadowActivity.IntentForResult page = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BannerLayoutActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("wood", ((NewBannerBean) page.intent.getSerializableExtra("list")).getOnly());
    }
}
