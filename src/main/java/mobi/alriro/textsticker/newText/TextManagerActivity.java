/*
 * Shows the user's fonts as a list that can be reordered by dragging, toggled between shown and
 * hidden, or pruned of deletable fonts, and writes the result back to FontManager's sort list.
 * onCreate builds the rows from the saved sort order in loadFonts before the adapter exists, so
 * the adapter and the drag callback share the one items list that every edit changes in place.
 * Nothing is stored until the OK view is tapped: it rebuilds the sort list from the rows, saves
 * it, posts a refresh event and closes. Back closes without saving, so reorders, toggles and
 * deletions made here are dropped.
 */
package mobi.alriro.textsticker.newText;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.resource.FontRes;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;
import mobi.alriro.textsticker.newText.adapter.TextManagerAdapter;
import mobi.alriro.textsticker.newText.bean.FontSortBean;
import mobi.alriro.textsticker.newText.bean.TextMangerBean;

import org.greenrobot.eventbus.EventBus;

import app.base.activity.PatternCatalog;

public class TextManagerActivity extends PatternCatalog {

    private TextManagerAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rows in screen order, shared by reference with the adapter, so every change here must be
     * followed by a matching notify call.
     */
    private List<TextMangerBean> items = new ArrayList<>();
    private View okView;
    /**
     * The row last tapped; the delete dialog's buttons read it when pressed, not when the dialog
     * opens.
     */
    private TextMangerBean selectedBean;
    /**
     * Kept so the dialog's own buttons can dismiss it; each showDeleteDialog call replaces it.
     */
    private AlertDialog dialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TextManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_manager);
        getWindow().setNavigationBarColor(Color.BLACK);
        // Pushes the content below the status bar by its height when the helper says padding is
        // needed.
        if (StatusBarUtils.shouldPadStatusBar(this)) {
            findViewById(R.id.root).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        // loadFonts must fill items before initRecycler hands the list to the adapter, since
        // nothing notifies the adapter of rows added by loadFonts.
        loadFonts();
        initView();
        initRecycler();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once and skips the save done by the OK view, so edits made on this
        // screen are discarded.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        okView = findViewById(R.id.okImageView);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FontSortBean> sortBeans = FontManager.getInstance().getSortBeans();
                // The sort list FontManager holds is cleared and refilled in place with one entry
                // per remaining row, in screen order; for rows A, then B with checked set, it
                // becomes (A, false), (B, true), and deleted rows simply vanish from it.
                sortBeans.clear();
                for (TextMangerBean textMangerBean : items) {
                    sortBeans.add(new FontSortBean(textMangerBean.getName(), textMangerBean.isChecked()));
                }
                FontManager.getInstance().saveSortBeans();
                // Listeners on the default EventBus receive a plain map whose "type" key names the
                // event.
                Map event = new HashMap();
                event.put("type", "RefreshFont");
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    /**
     * Rows follow the saved sort order, not the order of FontManager.fonts. A sort entry with no
     * font of that name makes no row, and a name shared by several fonts makes one row, for the
     * first of them, as the editor's font list does. Fonts missing from the sort list are not
     * listed.
     */
    private void loadFonts() {
        List<FontSortBean> sortBeans = FontManager.getInstance().getSortBeans();
        ArrayList<FontRes> fonts = FontManager.getInstance().fonts;
        for (FontSortBean sortBean : sortBeans) {
            String name = sortBean.getName();
            for (FontRes font : fonts) {
                // Fonts are matched on the file name of their icon path without its extension, not
                // on getName(); an icon path ending in "Lobster.png" matches the sort name
                // "Lobster".
                String fontName = AddTextActivity.getFileNameWithoutExtension(font.getIconPath());
                if (fontName.equals(name)) {
                    Typeface typeface = font.loadTypeface(this);
                    // A font whose typeface cannot be loaded still gets a row, drawn in the
                    // default typeface.
                    if(typeface == null) {
                        typeface = Typeface.DEFAULT;
                    }

                    // Only fonts whose getName() is "down" are treated as not built in; those rows
                    // offer deletion instead of the hide toggle.
                    boolean builtIn = !"down".equals(font.getName());
                    TextMangerBean item = new TextMangerBean(name, typeface, builtIn, sortBean.isHidden());
                    items.add(item);
                    break;
                }
            }
        }
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.managerRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Allows vertical drags only and no swipe directions, and with long-press drag turned off
        // below, a drag can start only through onStartDrag, from a touch on the row's handle.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Shrinks the row to 92% while it is picked up; clearView restores full size when
                // it is released.
                if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setScaleX(0.92f);
                    viewHolder.itemView.setScaleY(0.92f);
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setScaleX(1f);
                viewHolder.itemView.setScaleY(1f);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // The first row stays in place.
                if (viewHolder.getAdapterPosition() == 0 || target.getAdapterPosition() == 0) {
                    return false;
                } else {

                    // Each call moves one bean from the dragged position to the target's before
                    // notifying; with rows A, B, C, D, dragging D (3) onto C (2) removes D to give
                    // A, B, C and inserts it at 2 to give A, B, D, C.
                    TextMangerBean textMangerBean = items.get(viewHolder.getAdapterPosition());
                    items.remove(textMangerBean);
                    items.add(target.getAdapterPosition(), textMangerBean);
                    adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    return true;
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter = new TextManagerAdapter(items, new TextManagerAdapter.Listener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The position is -1 (RecyclerView.NO_POSITION) while the holder is not bound to a
                // row, and such taps are ignored.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < items.size()) {
                    selectedBean = items.get(adapterPosition);
                } else {
                    return;
                }
                // Built-in rows flip their checked flag and redraw only that row; the rest open
                // the delete confirmation.
                if(selectedBean.isBuiltIn()) {
                    selectedBean.setChecked(!selectedBean.isChecked());
                    adapter.notifyItemChanged(adapterPosition);
                } else {
                    showDeleteDialog();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getActivityName() {
        return "TextManagerActivity";
    }

    /**
     * Builds a confirmation dialog showing the selected font's name in its own typeface, with its
     * icon view hidden. Delete removes that bean from items and notifies its old index; Cancel
     * only dismisses. Any exception while building is printed and swallowed, so the user then sees
     * no dialog.
     */
    public void showDeleteDialog() {
        try {
            if(selectedBean == null) {
                return;
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.NoBackGroundDialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sort_delete, null);
            TextView nameView = dialogView.findViewById(R.id.item_name);
            nameView.setTypeface(selectedBean.getTypeface());
            nameView.setText(selectedBean.getName());
            View iconImage = dialogView.findViewById(R.id.iv_icon);
            iconImage.setVisibility(View.GONE);
            dialogView.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialogView.findViewById(R.id.fl_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read before removal, since notifyItemRemoved needs the row's
                    // old position.
                    int i = items.indexOf(selectedBean);
                    items.remove(selectedBean);
                    adapter.notifyItemRemoved(i);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog = dialogBuilder.create();
            dialog.show();
            // The inflated view replaces the dialog window's content after show().
            dialog.getWindow().setContentView(dialogView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
