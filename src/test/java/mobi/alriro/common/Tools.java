/*
 * Test helper that finds an editor toolbar tool by its visible label and clicks it.
 */
package mobi.alriro.common;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Taps a tool of the editor's toolbar by its label, as a user would, scrolling it into view.
 */
public final class Tools {

    public static void click(Activity editor, String label) {
        RecyclerView toolbar = editor.findViewById(R.id.collage_toolbar);
        // RecyclerView only binds the rows in view, so each position is scrolled to and the looper
        // drained before its holder is looked up. Otherwise findViewHolderForAdapterPosition would
        // return null.
        for (int position = 0; position < toolbar.getAdapter().getItemCount(); position++) {
            toolbar.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = toolbar.findViewHolderForAdapterPosition(position);
            TextView text = holder.itemView.findViewById(R.id.tool_label);
            // The label must match exactly, and the first matching tool wins.
            if (label.equals(text.getText().toString())) {
                holder.itemView.performClick();
                // Drains the work the click posted, so callers see the tool's panel at once.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Thrown once every position has been checked without a match.
        throw new AssertionError("no tool " + label);
    }
}
