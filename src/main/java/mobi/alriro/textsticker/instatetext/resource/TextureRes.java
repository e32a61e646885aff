/*
 * Texture image whose bitmap is decoded from a bundled asset at a reduced sample size, or null
 * when it has no file name.
 */
package mobi.alriro.textsticker.instatetext.resource;

import android.graphics.Bitmap;

import photo.crop.BitmapLoader2;
import app.image.ImageRes;

public class TextureRes extends ImageRes {

	public TextureRes() {
	}

	@Override
	public Bitmap loadBitmap() {

		if(getImageFileName() != null){
			return BitmapLoader2.getSampledAssetBitmap(
					getResources(), imageFileName,2);
		}

		return null;
	}

}
