/*
 * FrameItemAdapter calls onProStateChanged and then onItemSelected on each tap, with the adapter
 * position.
 */
package mobi.alriro.newsticker.frame.listener;

import midatix.github.com.base_libs.bean.NewFrameItemBean;

/**
 * A FramePageView hears its FrameItemAdapter: a tapped frame with its position, and whether it is
 * pro for a user who is not.
 */
public interface FrameSelectListener {
    void onItemSelected(NewFrameItemBean newFrameItemBean, int position);

    void onProStateChanged(boolean isShow);
}
