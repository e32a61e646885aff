package app.filter.res;

import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.FilterType;

import app.filter.FilterRenderer;
import app.image.BitmapCallback;
import app.image.ImageRes;
import app.image.Res;
import photo.crop.BitmapLoader2;

import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.module_gpuimage.view.FilterPreviewView;

public class PreviewBitmapLoader extends ImageRes {
    private FilterType filterType = FilterType.NOFILTER;
    private Bitmap filteredBitmap = null;

    @Override
    public Bitmap loadBitmap() {
        // FILTERED icons return whatever loadFilteredBitmap rendered or setFilteredBitmap stored,
        // possibly null, and are marked asynchronous. Other types load from assets by file name.
        if (getIconType() == Res.ResType.FILTERED) {
            asyncIcon = true;
            return filteredBitmap;
        } else {
            return BitmapLoader2.getAssetBitmap(getResources(), getIconFileName());
        }
    }

    /**
     * The bitmap is recycled only if present and not yet recycled, then dropped, so repeated
     * calls do nothing.
     */
    public void recycleBitmaps() {
        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
    }

    // Filters the shared preview bitmap once and reuses the result afterwards.
    public void loadFilteredBitmap(BitmapCallback callback) {
        // Filtering runs again when there is no result yet or recycleBitmaps recycled it.
        if (filteredBitmap == null || filteredBitmap.isRecycled()) {
            try {
                // Loaders share one source bitmap. The lock covers only the applyFilter call
                // itself.
                synchronized (FilterPreviewView.sourceBitmap) {
                    FilterRenderer.applyFilter(context, FilterPreviewView.sourceBitmap, filterType, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bitmap) {
                            filteredBitmap = bitmap;
                            callback.onBitmapLoaded(filteredBitmap);
                        }
                    });
                }
            } catch (Throwable t) {
            }
        } else {
            callback.onBitmapLoaded(filteredBitmap);
        }
    }

    public FilterType getFilterType() { return filterType; }
    public void setFilterType(FilterType filterType) { this.filterType = filterType; }
    public void setFilteredBitmap(Bitmap bitmap) { filteredBitmap = bitmap; }
}
