/*
 * Binds a list of option strings to rows of the sub_item_option layout for an AdapterView. getView
 * reuses a recycled row when the list hands one back and inflates a new row only when it doesn't,
 * then sets the typeface and the text every time. The adapter keeps the caller's list as given, so
 * the caller must notify the adapter after changing that list.
 */
package com.example.module_sub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.example.module_sub.R;
import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * The options dialog's rows: one text each.
 */
public class OptionAdapter extends BaseAdapter {
    private final List<String> options;
    private final Context context;

    public OptionAdapter(List<String> options, Context context) {
        this.options = options;
        this.context = context;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the only id, so ids are stable only while the list's order doesn't
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with attachToRoot false lets the parent's layout params apply while the
            // AdapterView still decides where to add the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.sub_item_option, parent, false);
        }
        TextView text = convertView.findViewById(R.id.sub_option_text);
        // The typeface is set on every bind, not only on inflate, because a recycled row must be
        // fully set again.
        text.setTypeface(AppUtils.mainTypeface);
        text.setText(options.get(position));
        return convertView;
    }
}
