/*
 * Callbacks from a page of frames up to FramePanel, letting the panel act before the tapped
 * frame's indices arrive.
 */
package mobi.alriro.newsticker.frame.listener;

/**
 * FramePanel hears its FramePageViews: onPreItemClick comes before onItemClick(page, item) of a
 * tapped frame; onProStateChanged tells whether the tapped frame is pro for a user who is not.
 */
public interface FramePageListener {
    void onProStateChanged(boolean isShow);

    void onPreItemClick();

    void onItemClick(int page, int item);
}
