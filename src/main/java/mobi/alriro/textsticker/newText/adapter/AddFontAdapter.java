/*
 * Binds a list of FontFileItem rows for browsing to font files: a back row, folders and files,
 * with a selection mark whose look comes from the shared selectedItems map keyed by position.
 * setFiles and setOnFileSelectedListener must be called before the list is shown, since
 * getItemCount and every row tap use them directly. A tap hands the row's file and position to the
 * listener, and toggleSelection flips one position's flag and redraws every row.
 */
package mobi.alriro.textsticker.newText.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.AddFontPathActvity;
import mobi.alriro.textsticker.newText.bean.FontFileItem;

/**
 * Lists files and folders for picking fonts. Selection is kept by row position in the static
 * AddFontPathActvity.selectedItems map, not on the items.
 */
public class AddFontAdapter extends RecyclerView.Adapter<AddFontAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list itself is kept; later changes to it show only after a notify call.
     */
    private List<FontFileItem> files;
    private OnFileSelectedListener listener;

    public AddFontAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final FontFileItem item = files.get(position);
        // A row with no file still shows the selection mark, and directories never show it. A
        // position with no stored state shows the mark unselected.
        if (item.getFile() == null) {
            viewHolder.selected.setVisibility(View.VISIBLE);
            if (AddFontPathActvity.selectedItems.get(position) != null) {
                if (AddFontPathActvity.selectedItems.get(position)) {
                    viewHolder.selected.setBackgroundResource(R.drawable.shape_font_sel);
                } else {
                    viewHolder.selected.setBackgroundResource(R.drawable.shape_font_nosel);
                }
            } else {
                viewHolder.selected.setBackgroundResource(R.drawable.shape_font_nosel);
            }
        } else if(item.getFile().isDirectory()) {
            viewHolder.selected.setVisibility(View.GONE);
        } else {
            viewHolder.selected.setVisibility(View.VISIBLE);
            if (AddFontPathActvity.selectedItems.get(position) != null) {
                if (AddFontPathActvity.selectedItems.get(position)) {
                    viewHolder.selected.setBackgroundResource(R.drawable.shape_font_sel);
                } else {
                    viewHolder.selected.setBackgroundResource(R.drawable.shape_font_nosel);
                }
            } else {
                viewHolder.selected.setBackgroundResource(R.drawable.shape_font_nosel);
            }
        }

        // The back row hides the file block; other rows pick the font icon only for names ending
        // in ".ttf" or ".TTF", so "a.TTF" gets the font icon while "a.otf" and folders get the
        // folder icon.
        if(item.isBackItem()) {
            viewHolder.file.setVisibility(View.GONE);
            viewHolder.back.setVisibility(View.VISIBLE);
        } else {
            if(item.getName().endsWith(".ttf") || item.getName().endsWith(".TTF")) {
                viewHolder.fileIcon.setImageResource(R.drawable.img_font_font);
            } else {
                viewHolder.fileIcon.setImageResource(R.drawable.img_font_folder);
            }
            viewHolder.back.setVisibility(View.GONE);
            viewHolder.file.setVisibility(View.VISIBLE);
            viewHolder.filePath.setText(item.getName());
        }

        // Passes the bind-time position and item.getFile(), which is null for rows with no file.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFileSelected(item.getFile(), position);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_add_font, null, true);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView fileIcon;
        private TextView filePath;
        private View root;
        private View file;
        private View back;
        private View selected;
        private View mask;

        public ViewHolder(View view) {
            super(view);
            fileIcon = view.findViewById(R.id.file_icon);
            filePath = view.findViewById(R.id.file_path);
            back = view.findViewById(R.id.back);
            file = view.findViewById(R.id.file);
            root = view.findViewById(R.id.root);
            mask = view.findViewById(R.id.mask);
            selected = view.findViewById(R.id.selected);

        }
    }

    public void setFiles(List<FontFileItem> files) {
        this.files = files;
    }

    public interface OnFileSelectedListener {
        void onFileSelected(File file, int position);
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * An absent entry counts as unselected, so the first toggle stores true and later ones flip
     * it: absent, true, false, true. Every row is redrawn because selection is keyed by position
     * rather than by item.
     */
    public void toggleSelection(int pos) {
        Boolean aBoolean = AddFontPathActvity.selectedItems.get(pos);
        if (aBoolean == null) {
            AddFontPathActvity.selectedItems.put(pos,true);
        }else {
            AddFontPathActvity.selectedItems.put(pos,!aBoolean);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
