/*
 * Shows one icon per TextTTTBean, with a null entry drawn as a cancel icon, and reports taps by
 * bound position. A listener must be set before any icon is tapped, since the click calls it
 * directly, and items must be non-null at construction because its size is logged there.
 */
package mobi.alriro.textsticker.newText.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import util.debug.log.DebugLog;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextTTTBean;

public class TextTTTListAdapter extends RecyclerView.Adapter<TextTTTListAdapter.ViewHolder> {
	public Context context;

	public final List<TextTTTBean> items;

	private OnItemClickListener listener;

	public TextTTTListAdapter(Context context, List<TextTTTBean> items) {
		super();
		this.context = context;
		this.items = items;
		DebugLog.log("mdatas = " + items.size());
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView iconView;

		public ViewHolder(View view) {
			super(view);
			iconView = view.findViewById(R.id.text_ttt_item);
		}
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int i) {
		// A null entry gets the cancel drawable; for [null, a, b], position 0 shows it and the
		// others their iconRes.
		if (items.get(i) == null) {
			holder.iconView.setImageResource(R.drawable.add_text_tt_cancle);
		} else {
			holder.iconView.setImageResource(items.get(i).iconRes);
		}

		holder.iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position passed is the one captured at bind time.
				TextTTTListAdapter.this.listener.itemClick(view, i);
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.text_ttt_item_layout, null, true);
		return new ViewHolder(itemView);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public interface OnItemClickListener {
		public void itemClick(View view, int position);
	}

}
