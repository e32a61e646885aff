package com.isseiaoki.simplecropview.crop;

import android.content.Context;
import android.content.res.Resources;

import app.image.ResProvider;
import app.image.Res;

import com.isseiaoki.simplecropview.DrawableIds;
import com.isseiaoki.simplecropview.StringIds;

import java.util.ArrayList;

/**
 * Singleton with two fixed lists, crop ratios and templates; getItem and getCount only ever look
 * at the ratios.
 */
public class RatioProvider
  implements ResProvider
{
  private static RatioProvider instance;
  private ArrayList<RatioItem> ratios = new ArrayList();
  private ArrayList<RatioItem> templates = new ArrayList();

  private RatioProvider(Context paramContext) {
    Resources localResources = paramContext.getResources();

    // Index 0 must stay the free ratio: its 0:0 values mean no fixed ratio, and RatioAdapter shows
    // a localized label for position 0. The last two arguments are width then height, so "4:5"
    // gives ratioX 4 and ratioY 5.
    this.ratios.add(createRatio(paramContext, 44, "C1", DrawableIds.ratio_free, DrawableIds.ratio_free_selected, localResources.getString(StringIds.ratio_free), 0, 0));
    this.ratios.add(createRatio(paramContext, 44, "C2", DrawableIds.ratio_1_1, DrawableIds.ratio_1_1_selected, "1:1", 1, 1));
    this.ratios.add(createRatio(paramContext, 44, "C3", DrawableIds.ratio_4_5, DrawableIds.ratio_4_5_selected, "4:5", 4, 5));
    this.ratios.add(createRatio(paramContext, 36, "C4", DrawableIds.ratio_2_3, DrawableIds.ratio_2_3_selected, "2:3", 2, 3));
    this.ratios.add(createRatio(paramContext, 40, "C5", DrawableIds.ratio_3_4, DrawableIds.ratio_3_4_selected, "3:4", 3, 4));
    this.ratios.add(createRatio(paramContext, 54, "C6", DrawableIds.ratio_4_3, DrawableIds.ratio_4_3_selected, "4:3", 4, 3));
    this.ratios.add(createRatio(paramContext, 54, "C7", DrawableIds.ratio_16_9, DrawableIds.ratio_16_9_selected, "16:9", 16, 9));
    this.ratios.add(createRatio(paramContext, 30, "C8", DrawableIds.ratio_9_16, DrawableIds.ratio_9_16_selected, "9:16", 9, 16));

    // Templates all share the name "C9" and variant 2, and some give their ratio as sizes rather
    // than small terms, e.g. 360 by 324 is about 1.11 : 1.
    this.templates.add(createTemplate(paramContext, 52, "C9", DrawableIds.template_1, "ceshi1", 360, 324, 2, "path/1.xml"));
    this.templates.add(createTemplate(paramContext, 48, "C9", DrawableIds.template_2, "ceshi2", 1, 1, 2, "path/2.xml"));
    this.templates.add(createTemplate(paramContext, 48, "C9", DrawableIds.template_3, "ceshi3", 1, 1, 2, "path/3.xml"));
    this.templates.add(createTemplate(paramContext, 56, "C9", DrawableIds.template_4, "ceshi4", 360, 300, 2, "path/4.xml"));
    this.templates.add(createTemplate(paramContext, 54, "C9", DrawableIds.template_5, "ceshi5", 1, 1, 2, "path/5.xml"));
    this.templates.add(createTemplate(paramContext, 44, "C9", DrawableIds.template_6, "ceshi6", 316, 360, 2, "path/6.xml"));
    this.templates.add(createTemplate(paramContext, 44, "C9", DrawableIds.template_7, "ceshi7", 316, 360, 2, "path/7.xml"));
    this.templates.add(createTemplate(paramContext, 42, "C9", DrawableIds.template_8, "ceshi8", 1, 2, 2, "path/8.xml"));
    this.templates.add(createTemplate(paramContext, 38, "C9", DrawableIds.template_9, "ceshi9", 254, 360, 2, "path/9.xml"));
    this.templates.add(createTemplate(paramContext, 48, "C9", DrawableIds.template_10, "ceshi10", 1, 1, 2, "path/10.xml"));
    this.templates.add(createTemplate(paramContext, 48, "C9", DrawableIds.template_11, "ceshi11", 1, 1, 2, "path/11.xml"));
    this.templates.add(createTemplate(paramContext, 48, "C9", DrawableIds.template_12, "ceshi12", 1, 1, 2, "path/12.xml"));
    this.templates.add(createTemplate(paramContext, 50, "C9", DrawableIds.template_13, "ceshi13", 360, 346, 2, "path/13.xml"));
    this.templates.add(createTemplate(paramContext, 48, "C9", DrawableIds.template_14, "ceshi14", 1, 1, 2, "path/14.xml"));
    this.templates.add(createTemplate(paramContext, 48, "C9", DrawableIds.template_15, "ceshi15", 1, 1, 2, "path/15.xml"));
  }

  public static RatioProvider getInstance(Context paramContext) {
    if (instance == null) {
      // Holding the application context keeps the singleton from pinning an activity.
      instance = new RatioProvider(paramContext.getApplicationContext());
    }

    return instance;
  }

  /**
   * Argument order: thumb size, name, icon, selected icon, label, ratioX, ratioY. Every item uses
   * the ASSERT icon type.
   */
  private RatioItem createRatio(Context paramContext, int paramInt1, String paramString1, int paramInt2, int paramInt3, String paramString2, int paramInt4, int paramInt5)
  {
    RatioItem localRatioItem = new RatioItem();
    localRatioItem.setContext(paramContext);
    localRatioItem.setName(paramString1);
    localRatioItem.setIconRes(paramInt2);
    localRatioItem.setSelectedIconRes(paramInt3);
    localRatioItem.setShowText(paramString2);
    localRatioItem.setIconType(Res.ResType.ASSERT);
    localRatioItem.setRatioX(paramInt4);
    localRatioItem.setRatioY(paramInt5);
    localRatioItem.setThumbSize(paramInt1);
    return localRatioItem;
  }

  /**
   * Templates get no selected icon, so that field stays 0, but they carry a variant and an XML
   * path.
   */
  private RatioItem createTemplate(Context paramContext, int paramInt1, String paramString1, int paramInt2, String paramString2, int paramInt3, int paramInt4, int paramInt5, String paramString3) {
    RatioItem localRatioItem = new RatioItem();
    localRatioItem.setContext(paramContext);
    localRatioItem.setName(paramString1);
    localRatioItem.setShowText(paramString2);
    localRatioItem.setIconType(Res.ResType.ASSERT);
    localRatioItem.setRatioX(paramInt3);
    localRatioItem.setRatioY(paramInt4);
    localRatioItem.setThumbSize(paramInt1);
    localRatioItem.setIconRes(paramInt2);
    localRatioItem.setVariant(paramInt5);
    localRatioItem.setXmlPath(paramString3);
    return localRatioItem;
  }

  @Override
  public Res getItem(int paramInt) {
    return (Res)this.ratios.get(paramInt);
  }

  /**
   * true returns the templates and false the ratios; the live list is returned, not a copy.
   */
  public ArrayList<RatioItem> getItems(boolean paramBoolean) {
    return paramBoolean ? this.templates : this.ratios;
  }

  @Override
  public int getCount()
  {
    return this.ratios.size();
  }
}
