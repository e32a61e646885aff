package mobi.alriro.newsticker.frame;

import android.view.ViewGroup;
import android.widget.FrameLayout;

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
        if (found == null) {
            found = new MyFramelayout(editor, null);
            found.setId(R.id.frame_layer);
            editor.placeOnCanvas(found);
        }
        final MyFramelayout layer = found;
        FramePanel panel = new FramePanel(editor);
        panel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                editor.getResources().getDimensionPixelSize(R.dimen.frame_panel_height)));
        panel.setFrameListener(new FrameActionListener() {
            @Override
            public void onItemClick(int page, int item) {
                layer.setList(FrameDataCache.getDrawBeans(page, item));
            }

            @Override
            public void close() {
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
