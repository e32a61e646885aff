/*
 * Draws the rows of the font manager list from a list its caller owns, edits and notifies about.
 * Row 0 is drawn as a header, with its top and bottom views shown and no icon or drag handle, so
 * neither a tap nor a drag can start from it. Taps on the icon and touch-down on the handle pass
 * the holder itself to Listener, which reads the holder's current position. Built-in rows show a
 * hide or show icon from their checked flag, and other rows a delete icon.
 */
package mobi.alriro.textsticker.newText.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextMangerBean;

public class TextManagerAdapter extends RecyclerView.Adapter<TextManagerAdapter.TextMangerHolder> {

    /**
     * Held by reference; the caller's edits show here once it calls a notify method.
     */
    private final List<TextMangerBean> items;
    private final Listener listener;

    public TextManagerAdapter(List<TextMangerBean> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TextMangerHolder textMangerHolder, int i) {
        // The header look follows the bound position, so it goes to whichever bean is at index 0
        // when that row is bound.
        textMangerHolder.bind(items.get(i), i == 0);
    }

    @NonNull
    @Override
    public TextMangerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text_manager, viewGroup, false);
        return new TextMangerHolder(itemView, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface Listener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
        void onItemClick(RecyclerView.ViewHolder viewHolder);
    }

    static class TextMangerHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView fontText;
        private final ImageView sortView;
        private final View topView;
        private final View bottomView;

        TextMangerHolder(View itemView, Listener listener) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iconImageView);
            fontText = itemView.findViewById(R.id.fontTextView);
            sortView = itemView.findViewById(R.id.sortImageView);
            topView = itemView.findViewById(R.id.topView);
            bottomView = itemView.findViewById(R.id.bottomView);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(TextMangerHolder.this);
                }
            });
            // Touch-down on the handle asks the listener to start a drag; returning false leaves
            // the touch unconsumed.
            sortView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        listener.onStartDrag(TextMangerHolder.this);
                    }
                    return false;
                }
            });
        }

        void bind(TextMangerBean bean, Boolean isHeader) {
            if(isHeader) {
                topView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                sortView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                sortView.setVisibility(View.VISIBLE);
            }
            fontText.setTypeface(bean.getTypeface());
            // This one name is shown in capitals; every other name is shown as stored.
            if ("IMFellEnglish".equals(bean.getName())) {
                fontText.setText("IMFELLENGLISH");
            } else {
                fontText.setText(bean.getName());
            }

            if(bean.isBuiltIn()) {
                // A checked built-in row gets the hidden icon and an unchecked one the show icon.
                int src = bean.isChecked() ? R.drawable.icon_hidden_text_manafer : R.drawable.icon_show_text_manafer;
                iconView.setImageResource(src);
            } else {
                iconView.setImageResource(R.drawable.icon_delete_text_manafer);
            }
        }
    }
}
