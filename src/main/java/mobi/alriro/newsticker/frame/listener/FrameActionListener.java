/*
 * The four callbacks FramePanel sends to its host; in FrameTool, a page and item pair selects draw
 * data from FrameDataCache.
 */
package mobi.alriro.newsticker.frame.listener;

/**
 * The host of FramePanel: onItemClick(page, item) draws that frame (-1, -1: no frame), close
 * keeps the drawn frame and closes the panel, back(page, item) draws the frame confirmed before
 * (-1, -1: none) and cancel closes the panel.
 */
public interface FrameActionListener {
    void onItemClick(int page, int item);

    void close();

    void back(int page, int item);

    void cancel();
}
