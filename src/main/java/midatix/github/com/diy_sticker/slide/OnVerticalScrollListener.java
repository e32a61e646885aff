/*
 * Sorts each scroll callback into exactly one hook, checking the edges first and then the
 * direction of dy. Subclasses override only the hooks they need, since all four do nothing here.
 */
package midatix.github.com.diy_sticker.slide;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a list's scroll steps into four events: reached the top, reached the bottom, moved up,
 * moved down. The top wins when the list cannot scroll at all.
 */
public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // -1 asks about scrolling up, 1 about scrolling down; at either edge the edge hook fires
        // instead of the direction hook.
        if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        } else if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }
    }

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    public void onScrolledToTop() {
    }

    public void onScrolledToBottom() {
    }
}
