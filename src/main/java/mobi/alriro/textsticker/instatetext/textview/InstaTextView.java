/*
 * Hosts the text layer: confirmed texts are shown as TextFixedView children kept in textViews, and
 * a full-size EditTextView is laid over them whenever a text is added or tapped. addText and a tap
 * both go through editText, which closes any open panel first, so at most one panel is attached at
 * a time. Confirmed texts arrive through addTextDrawer, which either lays out again the view
 * already showing that TextSource or adds a new one. While attached, the layer listens on the
 * default EventBus for font refreshes.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import mobi.alriro.textsticker.instatetext.color.TextColorView;

import midatix.github.com.base_libs.Utils.TextSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.color.BcColorView;
import mobi.alriro.textsticker.instatetext.color.SetColorView;
import mobi.alriro.textsticker.instatetext.edit.EditTextView;
import mobi.alriro.textsticker.instatetext.edit.TextFixedView;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;

/**
 * The text layer: shows each added text through a TextFixedView and opens EditTextView over
 * itself to write a new text or to restyle one that is tapped.
 */
public class InstaTextView extends FrameLayout {
    /**
     * The typefaces of FontManager's fonts, in the same order (entry i belongs to getFont(i)).
     */
    private static List<Typeface> tfList;

    /**
     * One view per shown text, in the order added; this order is also the child index each view is
     * inserted at.
     */
    private final List<TextFixedView> textViews = new ArrayList<>();
    /**
     * The open edit panel, or null when none is open.
     */
    private EditTextView editTextView;

    public static List<Typeface> getTfList() {
        return tfList;
    }

    /**
     * Replaces the list shared by every InstaTextView at once.
     */
    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public InstaTextView(Context context) {
        this(context, null);
    }

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When no typefaces are known yet, FontManager reloads them here. addText reads entry 0 of
        // tfList, so the list must hold at least one typeface by then.
        if (tfList == null) {
            FontManager.reloadTypefaces();
        }
        // The panels read their titles once, when they are built.
        SetColorView.textTabTitle = context.getString(R.string.text_tab_color);
        SetColorView.backgroundTabTitle = context.getString(R.string.text_tab_background);
        SetColorView.outlineTabTitle = context.getString(R.string.text_tab_outline);
        TextColorView.shadowText = context.getString(R.string.text_shadow);
        BcColorView.fillText = context.getString(R.string.text_fill);
    }

    /**
     * Opens the edit panel on a new, empty text, with the keyboard.
     */
    public void addText() {
        // A new text starts empty with the first typeface; an empty tfList would make get(0)
        // throw.
        TextSource source = new TextSource("", tfList.get(0), 0);
        editText(source, true);
    }

    /**
     * Opens the edit panel on a text: typing starts on the keyboard tab, otherwise on the colour
     * tab.
     */
    public void editText(TextSource source, boolean typing) {
        // Removing any open panel first keeps a single EditTextView attached and editTextView
        // pointing at it.
        clearSelection();
        editTextView = new EditTextView(getContext(), typing);
        editTextView.setInstaTextView(this);
        // Added last, the panel covers the whole layer and draws over every text view.
        addView(editTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Both calls take the same source object, so edits land on the very instance that
        // addTextDrawer later matches by identity.
        editTextView.settext(source);
        editTextView.startEditing(source, typing);
    }

    public EditTextView getEditTextView() {
        return editTextView;
    }

    /**
     * Shows a confirmed text; a text already shown is laid out again with its new content and
     * style.
     */
    public void addTextDrawer(TextSource source) {
        // Matched by identity, not equals: editing a tapped text reuses its TextSource, so the
        // view is refreshed in place instead of a second one being added.
        for (TextFixedView view : textViews) {
            if (view.getTextDrawer() == source) {
                view.refreshLayout();
                return;
            }
        }
        final TextFixedView view = new TextFixedView(getContext());
        view.setTextDrawer(source);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the view's current TextSource at tap time and opens the panel on the
                // colour tab, since typing is false.
                editText(view.getTextDrawer(), false);
            }
        });
        textViews.add(view);
        // Inserting at index size - 1 puts each text view right after the earlier ones and below
        // any later children: with two texts shown and the panel open, the third goes in at index
        // 2, under the panel.
        addView(view, textViews.size() - 1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Closes the edit panel.
     */
    public void clearSelection() {
        if (editTextView != null) {
            // The field is cleared after removal, so the font event handler and getEditTextView
            // see no panel.
            editTextView.setVisibility(INVISIBLE);
            removeView(editTextView);
            editTextView = null;
        }
    }

    public void refresh() {
        for (TextFixedView view : textViews) {
            view.refreshLayout();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with attach and detach, so a detached layer receives no font
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * "RefreshFont" (a font downloaded in the shop, or the font order saved): the typefaces are
     * loaded again, and an open edit panel lists them.
     */
    @Subscribe
    public void onFontEvent(Map<String, Object> event) {
        // Events are plain maps; any type other than RefreshFont is ignored.
        if ("RefreshFont".equals(event.get("type"))) {
            FontManager.reloadTypefaces();
            if (editTextView != null) {
                editTextView.reloadFontList();
            }
        }
    }
}
