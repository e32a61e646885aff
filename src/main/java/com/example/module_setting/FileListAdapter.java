/*
 * Binds a list of FileItem entries to RecyclerView rows. Each row shows a name and either a folder
 * icon group or a file icon group, and the row whose index equals selectedPosition gets a grey
 * background. The list and the click listener are passed in through setters after construction,
 * and setFiles must run before the RecyclerView asks for a count. A tap is not reported at once:
 * it is posted to a Handler and reaches the FileClickListener 300 ms later, with the row's File
 * and its bound position.
 */
package com.example.module_setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

import com.example.module_setting.model.FileItem;

import java.io.File;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    private Context context;
    private List<FileItem> files;
    private FileClickListener listener;
    /**
     * Row index drawn with the grey highlight; -1 matches no row, so all rows start white.
     */
    private int selectedPosition = -1;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent the row root gets no layout params from the RecyclerView, and the
        // attach flag has no effect because there is no parent to attach to.
        View itemView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.itemFile, null, true);

        return new FileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder,final  int position) {
        final FileItem item = files.get(position);
        // Both branches set a colour because holders are recycled; without the else, a reused row
        // would keep the grey highlight.
        if (selectedPosition == position)
            holder.background.setBackgroundColor(Color.parseColor("#C0C0C0"));
        else
            holder.background.setBackgroundColor(Color.parseColor("#ffffff"));

        // Directories only switch which icon group is visible. The type icon is set only in the
        // file branch; every row shows its name.
        holder.nameView.setText(item.getName());
        if (item.isDirectory()) {
            holder.fileIcon.setVisibility(View.GONE);
            holder.folderIcon.setVisibility(View.VISIBLE);
        } else {
            // Only a lowercase .ttf suffix gets the font icon because endsWith is case-sensitive,
            // so "A.TTF" shows the generic file icon.
            if (item.getName().endsWith(".ttf"))
                holder.iconView.setImageResource(DrawableRes.ttfIcon);
            else
                holder.iconView.setImageResource(DrawableRes.fileIcon);
            holder.folderIcon.setVisibility(View.GONE);
            holder.fileIcon.setVisibility(View.VISIBLE);
        }

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-argument Handler uses the looper of the thread running onClick, which is
                // the main thread for view clicks, so the callback runs on the UI thread 300 ms
                // later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable(){
                    public void run() {
                        // position is the value captured when the row was bound and is not read
                        // again when the delayed callback fires.
                        listener.onFileClick(item.getFile(), position);

                    }

                }, 300);
            }
        });

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setFiles(List<FileItem> files) {
        this.files = files;
    }

    public void setListener(FileClickListener listener) {
        this.listener = listener;
    }

    public interface FileClickListener {

        void onFileClick(File file, int position);
    }

    class FileViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private View folderIcon;
        private View fileIcon;
        private View background;
        private View clickArea;

        public FileViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(IdRes.fileTypeIcon);
            nameView = itemView.findViewById(IdRes.fileName);
            nameView.setTypeface(AppUtils.mainTypeface);
            folderIcon = itemView.findViewById(IdRes.folderView);
            fileIcon = itemView.findViewById(IdRes.fileView);
            clickArea = itemView.findViewById(IdRes.itemLayout);
            background=itemView.findViewById(IdRes.itemBackground);

        }
    }
}
