/*
 * Supplies the palette gallery with one item per SysColors entry, each a view whose background is
 * that colour. Items and ids are simply positions, and item width comes from setItemSize in dp
 * scaled by density.
 */
package mobi.alriro.textsticker.instatetext.colorview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.view.image.ImageItemView;

public class ColorAdapter extends BaseAdapter {

	private Context context;

	private int itemWidth = 0;

	public ColorAdapter(Context ctx) {
		context = ctx;
	}

	public void setItemSize(int width, int height) {
		// Rounds up, so 22 dp at density 1.5 gives 33 px; the width must be set before views are
		// created.
		itemWidth = (int) Math.ceil(width * AppUtils.density);
		Math.ceil(height * AppUtils.density);
	}

	@Override
	public int getCount() {
		return SysColors.colorCount;
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = null;
		if (convertView == null) {
			view = new ImageItemView(context);
			// Layout params are set only on newly created views, so a recycled view keeps its
			// earlier width.
			view.setLayoutParams(new Gallery.LayoutParams(itemWidth, Gallery.LayoutParams.MATCH_PARENT));
		} else {
			view = (ImageItemView) convertView;
		}
		view.setBackgroundColor(SysColors.colorAt(position));
		return view;
	}
}
