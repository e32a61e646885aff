/*
 * Feeds the texture gallery with image views whose bitmaps come from a TextTextureManager created
 * in the constructor; both the item count and each picture are taken from that manager.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.view.image.ImageItemView;

import mobi.alriro.textsticker.instatetext.resource.manager.TextTextureManager;

public class TxtTextureAdapter extends TextureGalleryView.TextureAdapter {

	public TxtTextureAdapter(Context context) {
		super(context);
		source = new TextTextureManager();
	}

	@Override
	public void setItemSize(int itemWidth,int itemHeight){

		this.itemWidth= DisplayUtils.dp2px(context,itemWidth);
		this.itemHeight=DisplayUtils.dp2px(context,itemHeight);
	}

	@Override
	public int getCount() {
		return source.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the texture; the gallery view's listener reads
		// textures from source instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View viewItem, ViewGroup parent) {
		ImageItemView v=null;
		if(viewItem==null){
			v=new ImageItemView(context);
			viewItem=v;
			// The pixel size is applied only when a view is created, so a recycled view keeps the
			// size it was built with.
			viewItem.setLayoutParams(new Gallery.LayoutParams(itemWidth,itemHeight));
		}else{
			v=(ImageItemView)viewItem;
		}
		if(position<source.getCount())
			v.setImageBitmap(source.getItem(position).loadBitmap());
		return viewItem;
	}

}
