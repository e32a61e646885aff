/*
 * Shows the saved DIY stickers found under the small-sticker storage folder as a grid, led by an
 * extra add-new cell at position 0. The sticker list is rebuilt from disk on construction and
 * after each delete, so the files on storage decide what is shown. Click and long-click report raw
 * adapter positions: 0 is the add cell and p is sticker p-1. In delete mode each sticker cell
 * shows a button that removes its files, reloads the list and reports the remaining count.
 */
package midatix.github.com.diy_sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.diy_sticker.R;

import app.image.AssetImageRes;
import app.image.Res;
import app.shop.FileUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiyStickerRecyAdapter extends RecyclerView.Adapter<DiyStickerRecyAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnItemMessageListener messageListener;
    private boolean deleteMode;
    /**
     * Sticker entries in reverse compareTo order. Adapter position p shows element p-1.
     */
    private List<AssetImageRes> stickers;

    /**
     * Walks f depth first and turns every plain file into a cache-backed entry whose icon and
     * image both point at the file's absolute path. A directory that cannot be listed is skipped.
     */
    private void collectStickers(final File f, List<AssetImageRes> list) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null)
                return;
            for (int i = 0; i < files.length; ++i) {
                collectStickers(files[i], list);
            }
        } else {
            if (f == null || f.length() == 0)
                f.delete();
            String path = f.getAbsolutePath();
            // The name is the last path segment; for example, /sd/stickers/a_small.png gives
            // a_small.png.
            String name = "" + path.substring(path.lastIndexOf("/") + 1);
            AssetImageRes res = new AssetImageRes();
            res.setContext(context);
            res.setName(name);
            res.setIconFileName(path);
            res.setImageFileName(path);
            res.setIconType(Res.ResType.CACHE);
            res.setImageType(Res.ResType.CACHE);
            list.add(res);
        }
        // Because the list is sorted after every recursive call, it is fully ordered by
        // AssetImageRes.compareTo once the top call returns.
        Collections.sort(list, new Comparator<AssetImageRes>() {
            @Override
            public int compare(AssetImageRes lhs, AssetImageRes rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }
    /**
     * Returns the live list. reloadStickers assigns a new list, so a reference taken earlier does
     * not follow later reloads.
     */
    public List<AssetImageRes> getStickers() {
        return stickers;
    }

    public void reloadStickers() {
        stickers = new ArrayList<>();
        File root = FileUtil.getStorageDir(AppUtils.smallStickerFolder);
        List<AssetImageRes> list = new ArrayList<>();
        collectStickers(root, list);

        // Reversing the compareTo order puts the entries that sort last at the front.
        Collections.reverse(list);
        this.stickers.clear();
        stickers.addAll(list);
    }

    public DiyStickerRecyAdapter(Context context) {
        this.context = context;
        stickers = new ArrayList<>();
        reloadStickers();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click and long-click listeners are called without null checks and must be
                // set before the user taps. The AdapterView and View arguments are always null and
                // the id is 0, so only the position carries meaning.
                itemClickListener.onItemClick(null, null, position, 0);
            }
        });
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                itemLongClickListener.onItemLongClick(null, null, position, 0);
                return true;
            }
        });

        // Position 0 is the add-new cell, which never shows a delete button, even in delete mode.
        if (position == 0) {
            Glide.with(context).load(R.drawable.diy_add_new).into(holder.icon);
            holder.deleteButton.setVisibility(View.GONE);
            holder.selectedMark.setVisibility(View.GONE);
        } else {
            final AssetImageRes res = stickers.get(position - 1);
            Glide.with(context).load(res.getFileName()).into(holder.icon);

            if (deleteMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.getInstance().logEvent("[DIY] Click Delete");
                        String path = res.getIconFileName();
                        File smallDiy = new File(path);
                        smallDiy.delete();
                        if (smallDiy.length() == 0)
                            smallDiy.delete();
                        // Each small sticker has a full-size file whose path drops the "_small"
                        // marker; for example, a_small.png pairs with a.png, and both are removed.
                        String bigPath = path.replace("_small", "");
                        File bigDiy = new File(bigPath);
                        bigDiy.delete();
                        if (bigDiy.length() == 0)
                            bigDiy.delete();

                        // Reloading from disk, instead of removing one entry, keeps the list
                        // matched to storage. The message listener then gets the sticker count,
                        // which does not include the add cell.
                        reloadStickers();
                        notifyDataSetChanged();
                        if (stickers != null && messageListener != null) {
                            messageListener.onItemMessageClick(stickers.size());
                        }
                    }
                });
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ds_layout_diysticker_grid_item, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        itemClickListener = onItemClickListener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        itemLongClickListener = onItemLongClickListener;
    }
    public void setOnItemMessageListener(OnItemMessageListener messageListener){
        this.messageListener = messageListener;
    }

    @Override
    public int getItemCount() {
        // The add cell appears only when at least one sticker exists. With no stickers the grid is
        // empty; with 3 stickers it has 4 cells.
        return stickers.size() == 0 ? 0 : stickers.size() + 1;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Every visible cell is rebound so it can show or hide its delete button.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView selectedMark;
        private ImageView deleteButton;

        public ViewHolder(View view){
            super(view);
            icon = view.findViewById(R.id.item_icon);
            selectedMark = view.findViewById(R.id.item_selected);
            deleteButton = view.findViewById(R.id.item_delete);
        }
    }

    /**
     *如果想要点击回调需要设置此接口对象
     */
    public interface OnItemClickListener{
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * 删除贴纸后回调剩余数量
     */
    public interface OnItemMessageListener {
        void onItemMessageClick(int total);
    }

    public interface OnItemDeleteListener {

    }
}
