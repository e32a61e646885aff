/*
 * Background image resource whose loaders shrink asset images according to two global flags in
 * AppUtils. For asset images, loadDefaultBitmap and loadFileBitmap sample by 2 when isSaveEnabled
 * is set and load full size otherwise. loadBitmap reads the icon asset and samples by 4 when
 * saving, by 2 when the watermark flag is on, and at full size otherwise. Non-asset types fall
 * back to the ImageRes or Res behavior.
 */
package app.image;

import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import photo.crop.BitmapLoader2;

import java.io.File;

public class BgImageRes extends ImageRes{
    private String showName;
    private NewBannerBean bannerBean;
    @Override
    public Bitmap loadDefaultBitmap() {
        // A null image type gives null, as in ImageRes.
        if (imageType == null)
            return null;
        if (imageType == ResType.ASSERT) {
            if (AppUtils.isSaveEnabled)
                return BitmapLoader2.getSampledAssetBitmap(
                        getResources(), imageFileName, 2);
            else
                return BitmapLoader2.getAssetBitmap(
                        getResources(), imageFileName);
        }
        return super.loadDefaultBitmap();
    }

    @Override
    public Bitmap loadFileBitmap(File f) {
        // The file argument is not read for asset images; the asset named by imageFileName is
        // loaded instead.
        if (imageType == null)
            return null;
        if (imageType == ResType.ASSERT) {
            if (AppUtils.isSaveEnabled) {
                return BitmapLoader2.getSampledAssetBitmap(
                        getResources(), imageFileName, 2);
            }
            else
                return BitmapLoader2.getAssetBitmap(
                        getResources(), imageFileName);
        }
        return super.loadFileBitmap(f);
    }

    public NewBannerBean getBannerBean() {
        return bannerBean;
    }

    public void setBannerBean(NewBannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public Bitmap loadBitmap() {
        Bitmap bmp = null;
        // Tests iconType rather than imageType, so the icon and the main image can take different
        // paths.
        if (getIconType() == ResType.ASSERT) {

            // isSaveEnabled takes priority over isWatermarkOn when both are set.
            if (AppUtils.isSaveEnabled)
                bmp = BitmapLoader2.getSampledAssetBitmap(
                        getResources(), getIconFileName(), 4);
            else if (AppUtils.isWatermarkOn)
                bmp = BitmapLoader2.getSampledAssetBitmap(
                        getResources(), getIconFileName(), 2);
            else
                bmp = BitmapLoader2.getAssetBitmap(getResources(),
                        getIconFileName());

            return bmp;
        }
        // ImageRes doesn't override loadBitmap, so non-asset icons end up in Res.loadBitmap.
        return super.loadBitmap();
    }

    @Override
    public String toString() {
        // Labels itself BgImageRes and leaves out bannerBean.
        return "BgImageRes{" +
                "" +
                ", showName='" + showName + '\'' +
                ", imageFileName='" + imageFileName + '\'' +
                ", imageType=" + imageType +
                ", iconFileName='" + iconFileName + '\'' +
                ", iconID=" + iconId +
                ", iconType=" + iconType +
                ", context=" + context +
                ", asyncIcon=" + asyncIcon +
                '}';
    }
}
