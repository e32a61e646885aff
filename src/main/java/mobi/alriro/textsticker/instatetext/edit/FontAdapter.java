/*
 * List adapter for choosing a typeface, backed by InstaTextView.getTfList(). Row 0 is an add-font
 * entry that shows FontManager.selectedFontName and calls the AddFontClick callback. Every other
 * row shows the font's file name in that font, and tapping it applies the typeface to the
 * TextFixedView and records the index in its drawer. Each position indexes both the typeface list
 * and FontManager, so the two must stay in the same order. The static selectedFont marks which row
 * shows the check.
 */
package mobi.alriro.textsticker.instatetext.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.Downloader;

import util.debug.log.DebugLog;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;

/**
 * Font列表
 */
public class FontAdapter extends BaseAdapter {

    private Context context;
    private AddFontClick addFontClick;
    private FontManager fontManager;
    /**
     * Re-read from InstaTextView by reloadFontList and refreshFontList before they notify the
     * list.
     */
    private List<Typeface> typefaces;
    private TextFixedView textView;

    public FontAdapter(Context context) {
        this.context = context;
        this.typefaces = InstaTextView.getTfList();
        this.fontManager = FontManager.getInstance();
    }

    /**
     * Takes the text between the last '/' and the last '.'; for example, "fonts/Abc.ttf" gives
     * "Abc". The path must contain a '.' after its last '/'.
     */
    private String fileNameOf(String str) {
        return str.substring(str.lastIndexOf("/") + 1, str.lastIndexOf("."));
    }

    public void reloadFontList() {
        typefaces = InstaTextView.getTfList();
        notifyDataSetChanged();
    }

    public void refreshFontList(int position) {
        typefaces = InstaTextView.getTfList();
        // Moves a selection at index 1 or beyond down by one, for example 3 to 4. Row 0 is left as
        // it is.
        if (selectedFont >= 1) {
            selectedFont = selectedFont + 1;
        }
        DebugLog.log(selectedFont);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's subviews so a recycled row skips findViewById.
     */
    private static class Holder {
        public TextView nameView;
        public FrameLayout downLayout;
        public FrameLayout doneLayout;
        public RelativeLayout imageLayout;
        public TextView addTextView;
        public View addLayout;
    }

    public void setAddFontClick(AddFontClick addFontClick) {
        this.addFontClick = addFontClick;
    }

    public void setTextView(TextFixedView textView) {
        this.textView = textView;
    }

    public interface AddFontClick {
        void addFont();

    }

    @Override
    public int getCount() {
        return typefaces.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        RelativeLayout imageLayout;
        TextView nameView;
        FrameLayout downLayout;
        FrameLayout doneLayout;
        View addLayout;
        TextView addTextView;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.text_font_item_view, null);
            imageLayout = view.findViewById(R.id.relative_img);
            nameView = view.findViewById(R.id.font_name2);
            downLayout = view.findViewById(R.id.down_font);
            doneLayout = view.findViewById(R.id.done);
            addLayout = view.findViewById(R.id.addll);
            addTextView = view.findViewById(R.id.addtv);
            holder = new Holder();
            holder.downLayout = downLayout;
            holder.nameView = nameView;
            holder.doneLayout = doneLayout;
            holder.imageLayout = imageLayout;
            holder.addLayout = addLayout;
            holder.addTextView = addTextView;
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
            nameView = holder.nameView;
            downLayout = holder.downLayout;
            doneLayout = holder.doneLayout;
            imageLayout = holder.imageLayout;
            addLayout = holder.addLayout;
            addTextView = holder.addTextView;
        }

        // Applied on every bind, before non-zero rows override the name's typeface with their own
        // font.
        Downloader.applyFont(nameView, context);
        if (i == 0) {
            downLayout.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
            addTextView.setText(FontManager.selectedFontName);
            addTextView.setTypeface(AppUtils.mainTypeface);
            // A new listener is attached on each bind; a null callback makes the tap do nothing.
            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addFontClick != null) {
                        addFontClick.addFont();
                    }
                }
            });
        } else {
            downLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            // The typeface and the file name come from the same position, in getTfList and in
            // FontManager.
            nameView.setTypeface(typefaces.get(i));
            nameView.setOnClickListener(new BtnFontClickListener());
            nameView.setText(fileNameOf(fontManager.getFont(i).getPath()));
            // The position stored in the tag is what BtnFontClickListener reads back.
            nameView.setTag(i);
        }

        // Rebinding on each notify moves the check to the current selectedFont.
        if (selectedFont == i) {
            doneLayout.setVisibility(View.VISIBLE);
        } else {
            doneLayout.setVisibility(View.GONE);
        }
        return view;
    }

    public Typeface selectedTypeface;
    /**
     * Static, so every adapter shares it and the value outlives any single instance.
     */
    public static int selectedFont = 0;

    public void setSelectedFont(int selected) {
        selectedFont = selected;
        notifyDataSetChanged();
    }

    /**
     * Needs setTextView to have been called with a view that holds a drawer. The tapped position
     * picks the typeface, is logged with the path cut down to start at ".font" when present, and
     * is stored as the drawer's font index.
     */
    private class BtnFontClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            selectedTypeface = InstaTextView.getTfList().get(position);
            String fontPath = FontManager.getInstance().getFont(position).getPath();
            if (!TextUtils.isEmpty(fontPath)) {
                if (fontPath.contains(".font")) {
                    fontPath = fontPath.substring(fontPath.indexOf(".font"));
                }
                AppUtils
                    .getInstance()
                    .logEvent("[Edit Menu Font] Select Typeface " + fontPath);
            }
            textView.setTextTypeface(InstaTextView.getTfList().get(position));
            textView.getTextDrawer().setFontIndex(position);
            setSelectedFont(position);
        }
    }
}
