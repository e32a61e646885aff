/*
 * Wraps an Android Gallery of palette colours together with a GalleryPointerView from the same
 * layout. Each selection the gallery reports, including ones caused by setPointTo, passes the
 * colour at that position to whichever of the two listener kinds is set, and to both if both are.
 * setGallerySize sizes the items, the spacing and the pointer box together from dp values, so the
 * pointer matches one item.
 */
package mobi.alriro.textsticker.instatetext.colorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import mobi.alriro.textsticker.R;

public class ColorGalleryView extends FrameLayout {

	private ColorAdapter adapter;
	private Gallery gallery;
	private GalleryPointerView pointerView;

	private OnColorChangedListener listener;
	private OnItemColorChangedListener itemListener;
	private Context context;

	public ColorGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_colorgallery, this, true);

		initGallery();
	}
	

	private void initGallery() {
		adapter = new ColorAdapter(context);
		gallery = findViewById(R.id.gallery);
		gallery.setAdapter(adapter);
		
		// Unselected items are drawn without fading.
		gallery.setUnselectedAlpha(1.1f);
		// Starts on the middle colour; with 34 colours that is index 17.
		gallery.setSelection((SysColors.colorCount)/2);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				if (listener != null) {
					// The colour is looked up by position from the same table the adapter draws
					// from, so it matches the item shown.
					listener.onColorChanged(SysColors.colorAt(position));
				}
				if (itemListener != null) {
					itemListener.onItemColorChanged(SysColors.colorAt(position), ColorGalleryView.this);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		pointerView = findViewById(R.id.pointer);
	}


	/**
	 *
	 * @param width single item width;dp
	 * @param height single item height;dp
	 * @param move   spacing between items;dp
	 * @param isBottom  point to bottom
	 */
	public void setGallerySize(int width, int height, int move,boolean isBottom) {
		// The pointer box uses the same dp size as one item.
		pointerView.setBorderSize(width,height);
		LayoutParams p ;

		// Only bottom mode replaces the gallery's layout params with a fixed height at the bottom;
		// otherwise the layout's own size stays.
		if (isBottom) {
			p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, height),Gravity.BOTTOM);

			gallery.setLayoutParams(p);
		}
		gallery.setSpacing(DisplayUtils.dp2px(context, move));

		adapter.setItemSize(width, height);

		// Only ever clears bottom pointing; passing true leaves the pointer's current setting.
		if (!isBottom)pointerView.setPointToBottom(false);


	}


	public void setListener(OnColorChangedListener newListener) {
		listener = newListener;
	}
	/**
	 * Passes the index straight to the Gallery, whose selection callback then notifies the
	 * listeners.
	 */
	public void setPointTo(int index){
		gallery.setSelection(index);
	}
	public void setPointerColor(int color) {
		pointerView.setTriangleColor(color);
	}
	public void setPointerVisibility(int visibility){
		pointerView.setVisibility(visibility);
	}
	/**
	 * A second overload: one listener kind gets only the colour, the other also gets this gallery.
	 */
	public void setListener(OnItemColorChangedListener newListener){
		itemListener = newListener;
	}
}
