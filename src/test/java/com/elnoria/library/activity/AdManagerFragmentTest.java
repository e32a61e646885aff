/*
 * Exercises AdManagerFragment's ad handling as TemplateCollageActivity uses it, where every ad
 * load fails. The tests cover: the fallback house ad on the edit placement for the first three
 * failures, the house ad choosing an app that is not installed and opening its market page,
 * loadError for the home and share placements, reuse of a cached edit banner view, and which
 * remote config key getKeyManager reads. The failure counters, the cached banner and
 * AdCommon.pageType are static, so they are reset by reflection both before and after every test.
 */
package com.elnoria.library.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import base.lib.app.core.util.PlayStoreConstants;
import core.ads.base.AdConfig;
import core.ads.ui.common.AdCommon;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import mobi.alriro.common.R;
import mobi.alriro.common.activity.TemplateCollageActivity;
import photo.ViewIds;
import photo.ads.AdaptiveAdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad base activity as the editor uses it: the stand-in ads never fill.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerFragmentTest {

    @Before
    @After
    public void resetTheStaticAdState() {
        // These static counters outlive each activity. Each editor start adds to them, so a
        // leftover count would change how many fallbacks the next test sees.
        for (String counter : new String[]{"loadEditError", "loadShareError", "loadHomeError"}) {
            ReflectionHelpers.setStaticField(AdManagerFragment.class, counter, 0);
        }
        // A leftover cached banner would be placed into the next editor in place of a fresh load.
        ReflectionHelpers.setStaticField(AdManagerFragment.class, "EditBannerView", null);
        // pageType is static and is changed by the key test.
        AdCommon.pageType = "";
    }

    private static RelativeLayout startEditorAndGetItsAd() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        // Idling runs the posted load results, which fill or leave empty the ad container looked
        // up next.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.findViewById(R.id.collage_ad_container);
    }

    private static void install(String packageName) {
        // Adding the package to Robolectric's package manager makes it count as installed when the
        // house ad picks what to promote.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void theEditorShowsTheHouseAdWhileTheEditAdFailsUpToThreeTimes() {
        // Each of the first three starts fails its edit load and shows an AdaptiveAdView as the
        // container's first child.
        for (int start = 1; start <= 3; start++) {
            RelativeLayout ad = startEditorAndGetItsAd();
            assertTrue("start " + start, ad.getChildAt(0) instanceof AdaptiveAdView);
        }
        // On the fourth failure the counter is past three, and the container is left empty.
        assertEquals(0, startEditorAndGetItsAd().getChildCount());
    }

    @Test
    public void theHouseAdPromotesTheMissingAppAndOpensItsStorePage() {
        // The store app is installed so that the house ad's click can be sent to it. The intent
        // names it as its package.
        install(PlayStoreConstants.PLAY_STORE_PACKAGE);
        RelativeLayout ad = startEditorAndGetItsAd();
        assertEquals("FotoPlay - Video Maker", ((TextView) ad.findViewById(ViewIds.adTitle)).getText().toString());
        // The click starts a market details URI for the promoted app, limited to the store
        // package.
        ad.findViewById(ViewIds.adButton).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayStoreConstants.PLAY_STORE_PACKAGE, store.getPackage());
        assertEquals(Uri.parse("market://details?id=videoeditor.videomaker.slideshow.fotoplay"), store.getData());

        // Once the first promoted app is installed, the next editor start promotes the second.
        install("videoeditor.videomaker.slideshow.fotoplay");
        ad = startEditorAndGetItsAd();
        assertEquals("Square Quick - Photo Editor", ((TextView) ad.findViewById(ViewIds.adTitle)).getText().toString());

        install("nocrop.photoeditor.squarequick");
        // With both promoted apps installed there is nothing left to promote, and the container
        // stays empty.
        assertEquals(0, startEditorAndGetItsAd().getChildCount());
    }

    @Test
    public void homeAndShareReportTheirFailureToo() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        final List<String> errors = new ArrayList<>();
        for (final AdCommon.AdPlacement placement : new AdCommon.AdPlacement[]{AdCommon.AdPlacement.Home, AdCommon.AdPlacement.Share}) {
            // Each listener records its placement's name when its load fails. loaded is not
            // expected to run.
            editor.loadNativeAd(placement, new RelativeLayout(editor), new AdManagerFragment.AdLoadListener() {
                @Override
                public void loaded(RelativeLayout layout) {
                }

                @Override
                public void loadError() {
                    errors.add(placement.name());
                }
            });
        }
        // The failures are reported only once the main looper runs its posted tasks, and they
        // arrive in request order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Home, Share]", errors.toString());
    }

    @Test
    public void aLoadedEditAdIsReusedUntilDestroyed() {
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        View loaded = new View(editor);
        // Putting a view into the static cache makes it look as if an edit ad had already loaded.
        ReflectionHelpers.setStaticField(AdManagerFragment.class, "EditBannerView", loaded);
        final List<RelativeLayout> shownIn = new ArrayList<>();
        RelativeLayout first = new RelativeLayout(editor);
        RelativeLayout second = new RelativeLayout(editor);
        for (RelativeLayout layout : new RelativeLayout[]{first, second}) {
            editor.loadNativeAd(AdCommon.AdPlacement.Edit, layout, new AdManagerFragment.AdLoadListener() {
                @Override
                public void loaded(RelativeLayout layout) {
                    shownIn.add(layout);
                }

                @Override
                public void loadError() {
                }
            });
        }
        // A view has only one parent, so the cached view is moved from the first container into
        // the second, leaving the first empty. loaded still runs for each container.
        assertEquals(0, first.getChildCount());
        assertSame(loaded, second.getChildAt(0));
        assertEquals(2, shownIn.size());
        // destoryEditAd (name kept as it stands) takes the cached view out of the container that
        // holds it.
        editor.destoryEditAd();
        assertEquals(0, second.getChildCount());
    }

    @Test
    public void editKeysFollowThePageVariantAndTheEditorKind() {
        String[] keys = {"NativeBanner_Onepic", "NativeBanner", "NativeBanner_Other", "AdaptiveBanner"};
        for (String key : keys) {
            // Each key gets its own value, so the returned string shows exactly which key was
            // read.
            RemoteConfigStore.put(RuntimeEnvironment.getApplication(), AdConfig.STORE, key, "unit-" + key);
        }
        TemplateCollageActivity editor = Robolectric.buildActivity(TemplateCollageActivity.class).setup().get();
        // With the default page type, index 0 reads the native banner key and index 1 reads the
        // adaptive banner key.
        assertEquals("unit-NativeBanner", editor.getKeyManager(0));
        assertEquals("unit-AdaptiveBanner", editor.getKeyManager(1));
        AdCommon.pageType = AdCommon.typeB;
        // Page type B moves index 0 to the "_Other" key. isCollage brings back the plain key, and
        // isonepic, set while isCollage is still true, takes priority with the "_Onepic" key.
        assertEquals("unit-NativeBanner_Other", editor.getKeyManager(0));
        editor.isCollage = true;
        assertEquals("unit-NativeBanner", editor.getKeyManager(0));
        editor.isonepic = true;
        assertEquals("unit-NativeBanner_Onepic", editor.getKeyManager(0));
    }
}
