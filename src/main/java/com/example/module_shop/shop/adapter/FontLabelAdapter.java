/*
 * Lists label strings with one selected position, which is drawn with the selected background and
 * white text. The first item shows a start mark and the last item shows an end mark. A tap on a
 * different item moves the selection, rebinds the old and new rows, and reports the new position
 * and label to the listener.
 */
package com.example.module_shop.shop.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.R;

import java.util.List;

public class FontLabelAdapter extends RecyclerView.Adapter<FontLabelAdapter.ThemeLabelHolder> {

    /**
     * The constructor value is not range checked; if it is outside the list, no label is
     * highlighted.
     */
    private int selectedPosition = 0;
    private OnLabelClickListener labelClickListener;
    private List<String> labels;

    public FontLabelAdapter(List<String> labels, int position, OnLabelClickListener listener) {
        this.labels = labels;
        this.selectedPosition = position;
        this.labelClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ThemeLabelHolder holder, int position) {
        // The selected, first and last flags are recomputed on every bind, so the marks follow
        // changes in list size.
        holder.bind(labels.get(position), position == selectedPosition, position == 0, position == labels.size() - 1);
    }

    @Override
    public ThemeLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_label, parent, false);
        final ThemeLabelHolder holder = new ThemeLabelHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time because the holder may have moved since it was created;
                // NO_POSITION (-1) fails the < 0 check.
                int position = holder.getAdapterPosition();
                if (position < 0 || position >= labels.size() || position == selectedPosition) {
                    return;
                }
                int oldPosition = selectedPosition;
                selectedPosition = position;

                // Both rows must rebind: the old one loses the highlight and the new one gains it.
                notifyItemChanged(oldPosition);
                notifyItemChanged(selectedPosition);

                if (labelClickListener != null)
                    labelClickListener.onClick(selectedPosition, labels.get(position));
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    public static class ThemeLabelHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private View startMark, endMark;

        public ThemeLabelHolder(View view) {
            super(view);
            startMark = view.findViewById(R.id.startMark);
            endMark = view.findViewById(R.id.endMark);
            label = view.findViewById(R.id.labelText);
        }

        public void bind(String labelStr, boolean selected, boolean first, boolean last) {

            // Strip the trailing " I" marker from the label
            labelStr = labelStr.replace("\u00a0\u00a0I", "");
            // The two-space form is removed before the one-space form. Otherwise "ab  I" would
            // lose only " I" and keep a trailing space as "ab ".
            labelStr = labelStr.replace("  I", "");
            labelStr = labelStr.replace(" I", "");
            label.setText(labelStr);
            label.setBackgroundResource(selected ? R.drawable.bg_label_selected : R.drawable.bg_label_normal);
            // Unselected text uses an opaque gray ARGB colour.
            label.setTextColor(selected ? Color.WHITE : 0xff6a7175);
            startMark.setVisibility(first ? View.VISIBLE : View.GONE);
            endMark.setVisibility(last ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnLabelClickListener {
        void onClick(int position, String labelStr);
    }
}
