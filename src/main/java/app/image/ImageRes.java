/*
 * Extends Res with a main image kept apart from the icon, described by a file name, a resource id
 * and a source type. loadDefaultBitmap and loadFileBitmap both resolve RES by imageId and ASSERT
 * by imageFileName through BitmapLoader2. They return null for any other or unset type, and
 * subclasses override them to add sampling.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.File;

import photo.crop.BitmapLoader2;

public class ImageRes extends Res {
    protected String  imageFileName;
    /**
     * Read only when imageType is RES; it defaults to 0, unlike iconId in Res, which starts at -1.
     */
    private int imageId;
    protected  ResType imageType;
    private FitType fitType;

    public enum FitType{
        TITLE,SCALE
    }
    public ImageRes() {
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public ResType getImageType() {
        return imageType;
    }

    public Bitmap loadDefaultBitmap() {
        if (imageType == null)
            return null;
        if (imageType == ResType.RES) {
            return BitmapLoader2.getResourceBitmap(
                    getResources(), imageId);
        } else if (imageType == ResType.ASSERT) {
            return BitmapLoader2.getAssetBitmap(
                    getResources(), imageFileName);
        }
        return null;
    }


    /**
     * Gives the same result as loadDefaultBitmap; tmpFile is not read.
     */
    public Bitmap loadFileBitmap(File tmpFile) {
        if (imageType == null)
            return null;
        if (imageType == ResType.RES) {
            return BitmapLoader2
                    .getResourceBitmap(getResources(),
                            imageId);
        } else if (imageType == ResType.ASSERT) {
            return BitmapLoader2.getAssetBitmap(
                    getResources(), imageFileName);
        }
        return null;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public void setImageType(ResType imageType) {
        this.imageType = imageType;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }


    @Override
    public String toString() {
        // Labels itself WBImageRes and adds the image fields to Res's icon fields, but leaves out
        // name and the text settings.
        return "WBImageRes{" +
                "fitType=" + fitType +
                ", imageFileName='" + imageFileName + '\'' +
                ", imageID=" + imageId +
                ", imageType=" + imageType +
                ", iconFileName='" + iconFileName + '\'' +
                ", selectIconFileName='" + selectIconFileName + '\'' +
                ", iconID=" + iconId +
                ", iconType=" + iconType +
                ", context=" + context +
                ", asyncIcon=" + asyncIcon +
                '}';
    }
}
