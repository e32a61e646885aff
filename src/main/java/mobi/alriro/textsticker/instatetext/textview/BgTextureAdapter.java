/*
 * Feeds a gallery with one centre-cropped thumbnail per background texture held by the shared
 * BgTextureManager; items and ids are just positions, and each cell's bitmap is loaded from the
 * texture at that position whenever the cell is bound.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import midatix.github.com.base_libs.view.image.ImageItemView;

import mobi.alriro.textsticker.instatetext.resource.manager.BgTextureManager;

/**
 * The background textures of BgTextureManager, one thumbnail per texture.
 */
public class BgTextureAdapter extends TextureGalleryView.TextureAdapter {

	public BgTextureAdapter(Context context) {
		super(context);
		// The count and every thumbnail come from this manager instance, taken once when the
		// adapter is built.
		source = BgTextureManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return source.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View viewItem, ViewGroup parent) {
		ImageItemView v;
		// A recycled cell keeps its size and scale type, so only new cells are set up here; the
		// bitmap is replaced in both cases.
		if (viewItem == null) {
			v = new ImageItemView(context);
			v.setScaleType(ImageItemView.ScaleType.CENTER_CROP);
			v.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
		} else {
			v = (ImageItemView) viewItem;
		}
		// loadBitmap runs on every bind; nothing here caches the result.
		v.setImageBitmap(source.getItem(position).loadBitmap());
		return v;
	}
}
