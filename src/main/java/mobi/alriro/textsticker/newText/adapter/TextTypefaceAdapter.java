/*
 * Binds a list of TextTypFaceBean to font grid cells, inflating text_typeface_item only for new
 * cells and reusing recycled ones. The list is held by reference, so a caller moves the selection
 * by editing the beans' selected flags and then calling notifyDataSetChanged.
 */
package mobi.alriro.textsticker.newText.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextTypFaceBean;

/**
 * The font grid: each cell shows the font's name in its own typeface; the selected one is
 * framed.
 */
public class TextTypefaceAdapter extends BaseAdapter {
    private final Context context;
    private final List<TextTypFaceBean> fonts;

    public TextTypefaceAdapter(Context context, List<TextTypFaceBean> fonts) {
        this.context = context;
        // Stored, not copied: changes to the caller's list show at the next bind.
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new cells are inflated; a recycled cell is bound again in full below,
            // background included, so no stale frame carries over from another font.
            convertView = LayoutInflater.from(context).inflate(R.layout.text_typeface_item, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.text_typeface_name);
        TextTypFaceBean bean = fonts.get(position);
        nameView.setText(bean.name);
        nameView.setTypeface(bean.typeface);
        convertView.setBackgroundResource(bean.selected ? R.drawable.shape_font_sel : R.drawable.shape_font_nosel);
        return convertView;
    }
}
