/*
 * Lazily built singleton that holds the crop choices: eight aspect ratios, starting with the free
 * 0:0 entry, and fifteen templates. Each template carries a ratio, a thumbnail size, a variant and
 * an XML path. Both lists are filled once in the private constructor and handed out as the same
 * live lists, so any change to a returned list is seen by every caller. The ResProvider methods
 * cover only the ratio list.
 */
package com.isseiaoki.simplecropview.crop;

import android.content.Context;
import android.content.res.Resources;

import app.image.ResProvider;
import app.image.Res;

import com.isseiaoki.simplecropview.DrawableIds;
import com.isseiaoki.simplecropview.StringIds;

import java.util.ArrayList;

public class RatioProvider
  implements ResProvider
{
  /**
   * The instance is never reset, so labels stay in the language of the resources that first built
   * it.
   */
  private static RatioProvider instance;
  private ArrayList<RatioItem> ratios = new ArrayList<>();
  private ArrayList<RatioItem> templates = new ArrayList<>();

  private RatioProvider(Context context) {
    Resources resources = context.getResources();

    // The free entry's label comes from string resources, while the other labels are fixed text.
    this.ratios.add(createRatio(context, 44, "C1", DrawableIds.ratio_free, DrawableIds.ratio_free_selected, resources.getString(StringIds.ratio_free), 0, 0));
    this.ratios.add(createRatio(context, 44, "C2", DrawableIds.ratio_1_1, DrawableIds.ratio_1_1_selected, "1:1", 1, 1));
    this.ratios.add(createRatio(context, 44, "C3", DrawableIds.ratio_4_5, DrawableIds.ratio_4_5_selected, "4:5", 4, 5));
    this.ratios.add(createRatio(context, 36, "C4", DrawableIds.ratio_2_3, DrawableIds.ratio_2_3_selected, "2:3", 2, 3));
    this.ratios.add(createRatio(context, 40, "C5", DrawableIds.ratio_3_4, DrawableIds.ratio_3_4_selected, "3:4", 3, 4));
    this.ratios.add(createRatio(context, 54, "C6", DrawableIds.ratio_4_3, DrawableIds.ratio_4_3_selected, "4:3", 4, 3));
    this.ratios.add(createRatio(context, 54, "C7", DrawableIds.ratio_16_9, DrawableIds.ratio_16_9_selected, "16:9", 16, 9));
    this.ratios.add(createRatio(context, 30, "C8", DrawableIds.ratio_9_16, DrawableIds.ratio_9_16_selected, "9:16", 9, 16));

    // Template ratios need not be reduced: 360:324 has the same shape as 10:9. Every template
    // shares the name C9 and variant 2.
    this.templates.add(createTemplate(context, 52, "C9", DrawableIds.template_1, "ceshi1", 360, 324, 2, "path/1.xml"));
    this.templates.add(createTemplate(context, 48, "C9", DrawableIds.template_2, "ceshi2", 1, 1, 2, "path/2.xml"));
    this.templates.add(createTemplate(context, 48, "C9", DrawableIds.template_3, "ceshi3", 1, 1, 2, "path/3.xml"));
    this.templates.add(createTemplate(context, 56, "C9", DrawableIds.template_4, "ceshi4", 360, 300, 2, "path/4.xml"));
    this.templates.add(createTemplate(context, 54, "C9", DrawableIds.template_5, "ceshi5", 1, 1, 2, "path/5.xml"));
    this.templates.add(createTemplate(context, 44, "C9", DrawableIds.template_6, "ceshi6", 316, 360, 2, "path/6.xml"));
    this.templates.add(createTemplate(context, 44, "C9", DrawableIds.template_7, "ceshi7", 316, 360, 2, "path/7.xml"));
    this.templates.add(createTemplate(context, 42, "C9", DrawableIds.template_8, "ceshi8", 1, 2, 2, "path/8.xml"));
    this.templates.add(createTemplate(context, 38, "C9", DrawableIds.template_9, "ceshi9", 254, 360, 2, "path/9.xml"));
    this.templates.add(createTemplate(context, 48, "C9", DrawableIds.template_10, "ceshi10", 1, 1, 2, "path/10.xml"));
    this.templates.add(createTemplate(context, 48, "C9", DrawableIds.template_11, "ceshi11", 1, 1, 2, "path/11.xml"));
    this.templates.add(createTemplate(context, 48, "C9", DrawableIds.template_12, "ceshi12", 1, 1, 2, "path/12.xml"));
    this.templates.add(createTemplate(context, 50, "C9", DrawableIds.template_13, "ceshi13", 360, 346, 2, "path/13.xml"));
    this.templates.add(createTemplate(context, 48, "C9", DrawableIds.template_14, "ceshi14", 1, 1, 2, "path/14.xml"));
    this.templates.add(createTemplate(context, 48, "C9", DrawableIds.template_15, "ceshi15", 1, 1, 2, "path/15.xml"));
  }

  public static RatioProvider getInstance(Context context) {
    if (instance == null) {
      // Using the application context means the singleton holds no reference to the caller's
      // Activity or view context.
      instance = new RatioProvider(context.getApplicationContext());
    }

    return instance;
  }

  /**
   * Ratio items get a selected icon but keep variant -1 and no XML path.
   */
  private RatioItem createRatio(Context context, int thumbSize, String name, int iconRes, int selectedIconRes, String label, int ratioX, int ratioY)
  {
    RatioItem item = new RatioItem();
    item.setContext(context);
    item.setName(name);
    item.setIconRes(iconRes);
    item.setSelectedIconRes(selectedIconRes);
    item.setShowText(label);
    item.setIconType(Res.ResType.ASSERT);
    item.setRatioX(ratioX);
    item.setRatioY(ratioY);
    item.setThumbSize(thumbSize);
    return item;
  }

  /**
   * Templates take only one icon, so selectedIconRes keeps its default of 0.
   */
  private RatioItem createTemplate(Context context, int thumbSize, String name, int iconRes, String label, int ratioX, int ratioY, int variant, String xmlPath) {
    RatioItem item = new RatioItem();
    item.setContext(context);
    item.setName(name);
    item.setShowText(label);
    item.setIconType(Res.ResType.ASSERT);
    item.setRatioX(ratioX);
    item.setRatioY(ratioY);
    item.setThumbSize(thumbSize);
    item.setIconRes(iconRes);
    item.setVariant(variant);
    item.setXmlPath(xmlPath);
    return item;
  }

  @Override
  public Res getItem(int position) {
    return this.ratios.get(position);
  }

  public ArrayList<RatioItem> getItems(boolean templateMode) {
    // Returns the stored list itself, not a copy.
    return templateMode ? this.templates : this.ratios;
  }

  @Override
  public int getCount()
  {
    return this.ratios.size();
  }
}
