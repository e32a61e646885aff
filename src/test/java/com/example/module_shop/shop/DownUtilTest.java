/*
 * Checks the comma-terminated sort lists that DownUtil keeps in RemoteConfigStore under "Sort".
 * Sticker and brush_sticker packs land in Sort_Sticker, and bg and pattern packs in Sort_Bg.
 * Pattern ids are stored with "pattern" appended, so "dots" becomes "dotspattern". updateSort
 * records an id once. isSorted and needsDownload read the same lists and match whole entries,
 * never prefixes or suffixes.
 */
package com.example.module_shop.shop;

import android.app.Application;

import com.example.module_shop.shop.utils.DownUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.NewBannerBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sort lists that record which downloaded packs the editor's tabs show.
 */
@RunWith(RobolectricTestRunner.class)
public class DownUtilTest {

    /**
     * Only the id and the group are set, the two fields these tests vary.
     */
    static NewBannerBean bean(String only, String group) {
        NewBannerBean bean = new NewBannerBean();
        bean.setOnly(only);
        bean.setGroup(group);
        return bean;
    }

    @Test
    public void sortListsRecordPacksByGroupOnceEach() {
        Application app = RuntimeEnvironment.getApplication();
        NewBannerBean cat = bean("cat", "sticker");
        NewBannerBean wood = bean("wood", "bg");
        NewBannerBean dots = bean("dots", "pattern");
        // Before it is recorded, a sticker needs a download; once it is in the list, needsDownload
        // turns false.
        assertTrue(DownUtil.needsDownload(cat));
        DownUtil.updateSort(cat);
        DownUtil.updateSort(bean("brushdots", "brush_sticker"));
        DownUtil.updateSort(wood);
        DownUtil.updateSort(dots);
        // Recording cat again adds no second entry: the expected list holds each id once.
        DownUtil.updateSort(cat);
        assertEquals("brushdots,cat,", RemoteConfigStore.get(app, "Sort", "Sort_Sticker", ""));
        assertEquals("wood,dotspattern,", RemoteConfigStore.get(app, "Sort", "Sort_Bg", ""));
        assertFalse(DownUtil.needsDownload(cat));
        assertTrue(DownUtil.isSorted(wood));
        assertTrue(DownUtil.isSorted(dots));
        // A pattern is recorded with its group, so a background of the same id is not sorted.
        assertFalse(DownUtil.isSorted(bean("dots", "bg")));
        // "ca" is a prefix of "cat", yet it is not found, so lookup matches whole entries.
        assertFalse(DownUtil.isSorted(bean("ca", "sticker")));
    }

    @Test
    public void sortListsKeepIdsThatEndLikeAnother() {
        Application app = RuntimeEnvironment.getApplication();
        // "2" is a suffix of "12" but is still recorded once; the repeat changes nothing, leaving
        // "12,2,".
        DownUtil.updateSort(bean("12", "sticker"));
        DownUtil.updateSort(bean("2", "sticker"));
        DownUtil.updateSort(bean("2", "sticker"));
        assertEquals("12,2,", RemoteConfigStore.get(app, "Sort", "Sort_Sticker", ""));

        DownUtil.updateSort(bean("wallpaper", "bg"));
        DownUtil.updateSort(bean("xdots", "pattern"));
        // "dots" ends "xdots", but until it is recorded itself isSorted stays false.
        assertFalse(DownUtil.isSorted(bean("dots", "pattern")));
        DownUtil.updateSort(bean("paper", "bg"));
        DownUtil.updateSort(bean("dots", "pattern"));
        // The repeated paper and dots leave the list unchanged at four entries.
        DownUtil.updateSort(bean("paper", "bg"));
        DownUtil.updateSort(bean("dots", "pattern"));
        assertEquals("wallpaper,xdotspattern,paper,dotspattern,", RemoteConfigStore.get(app, "Sort", "Sort_Bg", ""));
    }
}
