/*
 * Data holder built on Res for one crop choice. It stores an aspect ratio as ratioX:ratioY, where
 * 0:0 is the free ratio, plus a thumbnail size and normal and selected icon resources. Templates
 * also carry a variant number and an XML path.
 */
package com.isseiaoki.simplecropview.crop;

import app.image.Res;

public class RatioItem extends Res
{
  private int ratioX;
  private int ratioY;
  private int thumbSize;
  private String xmlPath;
  private int iconRes;
  private int selectedIconRes;
  /**
   * RatioProvider sets a variant only on templates, so ratio items keep -1.
   */
  private int variant = -1;

  public int getVariant()
  {
    return this.variant;
  }

  public int getIconRes()
  {
    return this.iconRes;
  }

  public int getSelectedIconRes()
  {
    return this.selectedIconRes;
  }

  public String getXmlPath()
  {
    return this.xmlPath;
  }

  public int getThumbSize()
  {
    return this.thumbSize;
  }

  public int getRatioX() {
    return this.ratioX;
  }

  public int getRatioY() {
    return this.ratioY;
  }

  public void setVariant(int variant) {
    this.variant = variant;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public void setSelectedIconRes(int selectedIconRes) {
    this.selectedIconRes = selectedIconRes;
  }

  public void setXmlPath(String xmlPath) {
    this.xmlPath = xmlPath;
  }

  public void setThumbSize(int thumbSize) {
    this.thumbSize = thumbSize;
  }

  public void setRatioX(int ratioX) {
    this.ratioX = ratioX;
  }

  public void setRatioY(int ratioY) {
    this.ratioY = ratioY;
  }
}
