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
        assertTrue(DownUtil.needsDownload(cat));
        DownUtil.updateSort(cat);
        DownUtil.updateSort(bean("brushdots", "brush_sticker"));
        DownUtil.updateSort(wood);
        DownUtil.updateSort(dots);
        DownUtil.updateSort(cat);
        assertEquals("brushdots,cat,", RemoteConfigStore.get(app, "Sort", "Sort_Sticker", ""));
        assertEquals("wood,dotspattern,", RemoteConfigStore.get(app, "Sort", "Sort_Bg", ""));
        assertFalse(DownUtil.needsDownload(cat));
        assertTrue(DownUtil.isSorted(wood));
        assertTrue(DownUtil.isSorted(dots));
        // A pattern is recorded with its group, so a background of the same id is not sorted.
        assertFalse(DownUtil.isSorted(bean("dots", "bg")));
        assertFalse(DownUtil.isSorted(bean("ca", "sticker")));
    }
}
