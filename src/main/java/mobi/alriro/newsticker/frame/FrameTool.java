/*
 * Opens the frame panel and keeps a single MyFramelayout on the canvas, created on first use and
 * found by id afterwards. Item clicks and back draw a frame straight onto that layer, and close
 * records the layer's list as confirmed. Every detach of the panel puts the confirmed list back.
 * The one-element list is a mutable holder that the anonymous listeners can update.
 */
package mobi.alriro.newsticker.frame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.bean.Frambean;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.newsticker.frame.listener.FrameActionListener;
import sticker.app.res.R;

/**
 * The editor's frame tool: FramePanel in the panel; the picked frame's pieces are drawn over the
 * picture by a MyFramelayout laid on the canvas (one for the editor).
 */
public class FrameTool {

    public static FramePanel open(final TemplateCollageActivity editor) {
        MyFramelayout found = editor.findViewById(R.id.frame_layer);
        // Reusing the existing layer keeps the frame placed by an earlier panel.
        if (found == null) {
            found = new MyFramelayout(editor, null);
            found.setId(R.id.frame_layer);
            editor.placeOnCanvas(found);
        }
        final MyFramelayout layer = found;
        // The frame confirmed by OK, in this panel or an earlier one: leaving the panel any way
        // but OK (back, or another tool) puts it back, so a frame tried for a look stays off.
        final List<ArrayList<Frambean>> confirmed = new ArrayList<>();
        // This starts as the frame already on the layer, so leaving without OK changes nothing.
        confirmed.add(layer.getList());
        FramePanel panel = new FramePanel(editor);
        panel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                editor.getResources().getDimensionPixelSize(R.dimen.frame_panel_height)));
        panel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // This also runs after close; confirmed then holds the current list, so the chosen
                // frame stays.
                layer.setList(confirmed.get(0));
            }
        });
        panel.setFrameListener(new FrameActionListener() {
            @Override
            public void onItemClick(int page, int item) {
                layer.setList(FrameDataCache.getDrawBeans(page, item));
            }

            @Override
            public void close() {
                // Recorded before hidePanel, so the confirmed list is current by the time the
                // detach listener applies it.
                confirmed.set(0, layer.getList());
                editor.hidePanel();
            }

            @Override
            public void back(int page, int item) {
                layer.setList(FrameDataCache.getDrawBeans(page, item));
            }

            @Override
            public void cancel() {
                editor.hidePanel();
            }
        });
        editor.showPanel(panel);
        panel.showPages();
        return panel;
    }
}
