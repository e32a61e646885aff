/*
 * Image resource with a banner bean whose loadBitmap picks a decode path by image type. It samples
 * assets down on devices with a small memory class. ONLINE defers to the parent, CACHE decodes the
 * icon file name as a file path, and other types load the icon as an asset through BitmapLoader2.
 */
package app.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import midatix.github.com.base_libs.bean.NewBannerBean;
import photo.crop.BitmapLoader2;

public class BannerImageRes extends ImageRes {
    private NewBannerBean bannerBean;
    public BannerImageRes() {
    }

    public NewBannerBean getBannerBean() {
        return bannerBean;
    }

    public void setBannerBean(NewBannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    @Override
    public Bitmap loadBitmap() {
        int sampleSize = 1;
        // Uses context directly rather than getResources' fallback, so context must be set. A
        // memory class of 64 MB or less counts as low memory and gives sample size 2; a class of
        // 128 keeps sample size 1.
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean lowMemory = true;
        if(activityManager.getMemoryClass() > 64) {
            lowMemory = false;
        }

        if(lowMemory) {
            sampleSize = 2;
        }

        Bitmap bmp;
        if(this.getImageType() == Res.ResType.ONLINE) {
            bmp = super.loadBitmap();
        } else if(this.getImageType() == Res.ResType.CACHE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Cached files always use inSampleSize 3 whatever the memory class; the sampleSize
            // worked out above applies only to the asset path.
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(this.getIconFileName(), options);
        } else {
            bmp = BitmapLoader2.getSampledAssetBitmap(this.getResources(), this.getIconFileName(), sampleSize);
        }

        return bmp;
    }
}
