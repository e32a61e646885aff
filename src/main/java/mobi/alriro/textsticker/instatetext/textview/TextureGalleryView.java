/*
 * Shows a horizontal gallery of texture items with a pointer view over it, both inflated from one
 * layout into this frame. A caller gives it a TextureAdapter, whose source holds the items. The
 * caller then sizes the items, the spacing and the pointer through updateLayout. setAdapter must
 * come first, because updateLayout passes the size on to the adapter. When the gallery selects an
 * item, the entry is fetched from the adapter's source and handed to the listener with its
 * position.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import app.image.ResProvider;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.colorview.GalleryPointerView;
import mobi.alriro.textsticker.instatetext.colorview.SysColors;
import mobi.alriro.textsticker.instatetext.resource.TextureRes;

public class TextureGalleryView extends FrameLayout{
	public interface OnChangedListener{
		public void onTextureSelected(TextureRes data, int position);
	}
	public TextureGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	private Context context;
	private Gallery gallery;
	private GalleryPointerView pointerView;
	private OnChangedListener listener;
	private TextureAdapter adapter;
	private void initViews(Context context){
		this.context=context;
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true adds the layout's children directly to this frame, so
		// findViewById on this view finds the gallery and the pointer.
		inflater.inflate(R.layout.view_texture_gallery, this,true);
		gallery=findViewById(R.id.gallery);
		pointerView=findViewById(R.id.pointer);
		
	}
	
	//*************************************
	//设置一系列属性的方法 start
	//*************************************
	public void updateLayout(int itemWidth,int itemHeight,int itemSpacing,boolean pointBottom) {

		// With the pointer at the bottom only the gallery height is set, aligned to the bottom. Otherwise only
		// the pointer is resized, to 1.1 times the item height and centred. For example, 50 gives
		// toPx of 55.
		if(pointBottom){
			gallery.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtils.dp2px(context,itemHeight),Gravity.BOTTOM));
		}else {
			pointerView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context,itemHeight * 1.1f), Gravity.CENTER));
		}
		// Only the spacing is converted from dp to pixels here; the item size goes on in dp to the
		// adapter, which converts it itself, and to the pointer.
		gallery.setSpacing(DisplayUtils.dp2px(context,itemSpacing));
		adapter.setItemSize(itemWidth,itemHeight);
		pointerView.setBorderSize(itemWidth,itemHeight);
		pointerView.setPointToBottom(pointBottom);

	}




	//设置一系列属性的方法 end
	//*************************************
	//*************************************




	public void setAdapter(TextureAdapter adapter) {
		this.adapter = adapter;
		gallery.setAdapter(adapter);
		gallery.setUnselectedAlpha(1.1f);
		// The first selection is half the SysColors count, so a count of 20 selects index 10.
		gallery.setSelection(SysColors.colorCount/2);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The texture is read from the adapter's source, not from the adapter, because the
				// adapter's getItem need not return it (TxtTextureAdapter returns the position).
				// The bound check skips positions past the source count.
				if(listener!=null&&position<TextureGalleryView.this.adapter.source.getCount())
					listener.onTextureSelected((TextureRes) TextureGalleryView.this.adapter.source.getItem(position), position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}
	/**
	 * Base for gallery adapters: a subclass assigns source and builds its views from itemWidth and
	 * itemHeight, which stay 0 pixels until setItemSize is called.
	 */
	public abstract static class TextureAdapter extends BaseAdapter {
		public ResProvider source;

		public TextureAdapter(Context context){
			this.context=context;
		}

		public void setItemSize(int itemWidth,int itemHeight){
			this.itemWidth= DisplayUtils.dp2px(context,itemWidth);
			this.itemHeight=DisplayUtils.dp2px(context,itemHeight);
		}
		protected int itemWidth=0;
		protected int itemHeight=0;
		protected Context context;
	}
	public void setPointTo(final int index) {

		gallery.setSelection(index);
	}
	/**
	 * 设置指示箭头的颜色
	 * @param pointerColor
	 */
	public void setPointerColor(int pointerColor) {
		pointerView.setTriangleColor(pointerColor);
	}
	/**
	 * 设置指示箭头的可见性
	 * @param visibility
	 */
	public void setPointerVisibility(int visibility){
		pointerView.setVisibility(visibility);
	}
}
