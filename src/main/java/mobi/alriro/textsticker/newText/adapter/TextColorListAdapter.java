/*
 * Binds swatches for text colors of several kinds: plain colors, an entry with an empty color
 * string drawn as a cancel icon, gradients drawn into a fresh bitmap, and image or pattern bitmaps
 * held on the bean. onBindViewHolder picks each row's size, border, direction arrow, spacer views
 * and corner radii from the bean's flags and, for radii and spacers, from its place in the list.
 * AppUtils.isLoading chooses which side's corners change and AppUtils.isRunning which spacer view
 * is used. Taps report the bound position to the listener set through setOnItemClickListener and
 * do nothing when none is set.
 */
package mobi.alriro.textsticker.newText.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.view.helper.RCRelativeLayout;

import util.debug.log.DebugLog;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextColorBean;

public class TextColorListAdapter extends RecyclerView.Adapter<TextColorListAdapter.ViewHolder> {
	public Context context;

	public List<TextColorBean> colors;
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		public void itemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public TextColorListAdapter(Context context, List<TextColorBean> colors) {
		super();
		this.context = context;
		this.colors = colors;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView colorShow;
		public ImageView borderView;
		public TextView leftInterval;
		public TextView rightInterval;
		public ImageView directionView;
		public RCRelativeLayout rootView;

		public ViewHolder(View view) {
			super(view);
			colorShow = view.findViewById(R.id.textcolor_show_color);
			borderView = view.findViewById(R.id.textcolor_bg_border);
			leftInterval = view.findViewById(R.id.interval_view_left);
			rightInterval = view.findViewById(R.id.interval_view_right);
			directionView = view.findViewById(R.id.gradient_direction);
			rootView = view.findViewById(R.id.textcolor_root_view);
		}
	}

	/**
	 * Sets the right-hand corner radii to zero when AppUtils.isLoading is true, otherwise the
	 * left-hand ones; the other side is not touched.
	 */
	private void resetRadius(ViewHolder holder) {
		if(AppUtils.isLoading) {
			holder.rootView.setTopRightRadius(0);
			holder.rootView.setBottomRightRadius(0);
		} else {
			holder.rootView.setTopLeftRadius(0);
			holder.rootView.setBottomLeftRadius(0);
		}
	}

	private void applyRadius(ViewHolder holder) {
		if(AppUtils.isLoading) {
			holder.rootView.setTopRightRadius((int) (AppUtils.density * 0.0F));
			holder.rootView.setBottomRightRadius((int) (AppUtils.density * 0.0F));
		} else {
			holder.rootView.setTopLeftRadius((int) (AppUtils.density * 0.0F));
			holder.rootView.setBottomLeftRadius((int) (AppUtils.density * 0.0F));
		}
	}


	/**
	 * Set on each createGradientBitmap call to 34 dp in pixels; at density 3 both are 102.
	 */
	public int gradientWidth = 0;
	public int gradientHeight = 0;
	/**
	 * Fills a 34 dp square with a gradient between the bean's first two color strings and stores
	 * the shader on the bean; colors must hold at least two strings Color.parseColor accepts, or
	 * this throws. For a selected bean, gradientType 0 runs right to left, 1 bottom to top, 2 left
	 * to right and 3 top to bottom; any other type leaves the shader null, so bean.shader becomes
	 * null too. An unselected bean always runs top to bottom. RGB_565 has no alpha channel, so
	 * transparency in the colors is not kept.
	 */
	public Bitmap createGradientBitmap(TextColorBean bean) {
		gradientWidth = (int) (AppUtils.density * 34f);
		gradientHeight = (int) (AppUtils.density * 34f);
		Bitmap bitmap = Bitmap.createBitmap(gradientWidth, gradientHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint();
		String[] colors = bean.colors;
		LinearGradient shader = null;
		if(bean.selected) {
			DebugLog.log(bean.gradientType);
			switch (bean.gradientType) {
				case 0:
					shader  = new LinearGradient(gradientWidth,  gradientHeight, 0, gradientHeight, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
					break;
				case 1:
					shader  = new LinearGradient(gradientWidth / 2, gradientHeight, gradientWidth / 2, 0, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
					break;
				case 2:
					shader  = new LinearGradient(0, gradientHeight, gradientWidth, gradientHeight, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
					break;
				case 3:
					shader  = new LinearGradient(gradientWidth / 2, 0, gradientWidth / 2, gradientHeight, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
					break;
			}
			paint.setShader(shader);
		} else {
			shader  = new LinearGradient(gradientWidth / 2, 0, gradientWidth / 2, gradientHeight, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
			paint.setShader(shader);
		}
		canvas.drawPaint(paint);
		bean.shader = shader;
		return bitmap;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int i) {
		// The listener receives the position captured at bind time.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.itemClick(view, i);
				}
			}
		});
		TextColorBean bean = colors.get(i);

		// Pattern rows show the border whenever selected; other gradients never show it and show
		// the direction arrow when selected instead; remaining rows show the border when selected.
		if (bean.isPattern) {
			holder.borderView.setVisibility(bean.selected ? View.VISIBLE : View.GONE);
		} else {
			holder.borderView.setVisibility(bean.selected && !bean.gradient ? View.VISIBLE : View.GONE);
		}
		holder.directionView.setVisibility(bean.gradient && bean.selected && !bean.isPattern ? View.VISIBLE : View.GONE);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rootView.getLayoutParams();
		// Gradient and image rows are 34 dp square, while plain color rows are 24 dp wide and 34
		// dp high.
		if(bean.gradient) {
			params.width = AppUtils.dipToPixels(34);
			params.height = AppUtils.dipToPixels(34);
			if(bean.isPattern) {
				holder.colorShow.setImageBitmap(bean.bitmap);
			} else {
				// A new bitmap and shader are made on every bind of a non-pattern gradient row.
				holder.colorShow.setImageBitmap(createGradientBitmap(bean));
				switch (bean.gradientType) {
					case 0:
						holder.directionView.setImageResource(R.drawable.gradient_right);
						break;
					case 1:
						holder.directionView.setImageResource(R.drawable.gradient_bottom);
						break;
					case 2:
						holder.directionView.setImageResource(R.drawable.gradient_left);
						break;
					case 3:
						holder.directionView.setImageResource(R.drawable.gradient_top);
						break;
				}
			}

			holder.colorShow.setBackground(null);
			// Only a non-pattern gradient placed right after a pattern row gets applyRadius and a
			// shown spacer; in [cancel, red, pattern, gradient], row 3 qualifies. Rows 0 and 1
			// always take the reset branch.
			if(i > 1) {
				TextColorBean beanPrevious = colors.get(i - 1);
				if(beanPrevious.isPattern && bean.gradient && !bean.isPattern) {
					applyRadius(holder);
					if(AppUtils.isRunning) {
						holder.rightInterval.setVisibility(View.VISIBLE);
					} else {
						holder.leftInterval.setVisibility(View.VISIBLE);
					}
				} else {
					resetRadius(holder);
					if(AppUtils.isRunning) {
						holder.rightInterval.setVisibility(View.GONE);
					} else {
						holder.leftInterval.setVisibility(View.GONE);
					}
				}
			} else {
				resetRadius(holder);
				if(AppUtils.isRunning) {
					holder.rightInterval.setVisibility(View.GONE);
				} else {
					holder.leftInterval.setVisibility(View.GONE);
				}
			}
		} else if(bean.image) {
			params.width = AppUtils.dipToPixels(34);
			params.height = AppUtils.dipToPixels(34);
			holder.colorShow.setImageBitmap(bean.bitmap);
			holder.colorShow.setBackground(null);
			// Among image rows, only position 0 gets applyRadius.
			if(i == 0) {
				applyRadius(holder);
			} else {
				resetRadius(holder);
			}
		} else {
			params.width = AppUtils.dipToPixels(24);
			params.height = AppUtils.dipToPixels(34);
			holder.colorShow.setImageBitmap(null);
			// An empty color string marks the cancel entry: it shows the cancel icon, with its
			// selected variant when selected, on a transparent background with no border, with the
			// right spacer shown and also the left one when AppUtils.isRunning.
			if(!TextUtils.isEmpty(bean.color)) {
				holder.colorShow.setBackgroundColor(Color.parseColor(bean.color));
				if(AppUtils.isRunning) {
					holder.leftInterval.setVisibility(View.GONE);
				} else {
					holder.rightInterval.setVisibility(View.GONE);
				}
			} else {
				holder.borderView.setVisibility(View.GONE);
				holder.colorShow.setImageResource(bean.selected ? R.drawable.add_text_bg_cancle2 : R.drawable.add_text_bg_cancle);
				holder.colorShow.setBackgroundColor(Color.TRANSPARENT);
				holder.borderView.setVisibility(View.GONE);
				holder.rightInterval.setVisibility(View.VISIBLE);
				if(AppUtils.isRunning) {
					holder.leftInterval.setVisibility(View.VISIBLE);
				} else {
					holder.rightInterval.setVisibility(View.VISIBLE);
				}
			}
			// For plain rows, applyRadius goes to row 0 when the first bean has a color, and
			// otherwise to row 1, the row after the cancel entry.
			if(!TextUtils.isEmpty(colors.get(0).color)) {
				if(i == 0) {
					applyRadius(holder);
				} else {
					resetRadius(holder);
				}
			} else {
				if(i == 1) {
					applyRadius(holder);
				} else {
					resetRadius(holder);
				}
			}
		}

		// The edited params are set back so the new size takes effect.
		holder.rootView.setLayoutParams(params);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.text_color_item_layout, null, true);
		return new ViewHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return colors == null ? 0 : colors.size();
	}
}
