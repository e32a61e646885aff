/*
 * Turns raw touches on a RecyclerView into item callbacks: onInterceptTouchEvent records the child
 * under each event and feeds the event to a GestureDetector, whose tap, long-press and scroll
 * callbacks report that child and its adapter position to an OnItemClickListener. It never
 * intercepts, so the list still scrolls itself, and the gesture callbacks rely on the view fields
 * set there.
 */
package midatix.github.com.diy_sticker.slide;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;
    private View selectedView;
    private int minScrollDistance = 50; // 最小滑动距离
    private int minScrollVelocity = 100; // 最小滑动速度
    private long lastScrollTime; // 上次滑动时间

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (selectedView != null && listener != null) {
                    listener.onItemClick(selectedView,
                            recyclerView.getChildAdapterPosition(selectedView));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (selectedView != null && listener != null) {
                    listener.onLongClick(selectedView,
                            recyclerView.getChildAdapterPosition(selectedView));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 记录滑动时间
                lastScrollTime = System.currentTimeMillis();

                // 判断滑动方向
                float deltaY = e2.getY() - e1.getY();
                // distanceY is how far the finger moved on Y since the previous onScroll call, so
                // the test below compares that single step with minScrollVelocity, while deltaY is
                // measured from the initial down event.
                float velocityY = distanceY;

                // 判断是否符合快速向下滑动的条件
                if (deltaY > minScrollDistance && Math.abs(velocityY) > minScrollVelocity) {
                    long scrollDuration = System.currentTimeMillis() - lastScrollTime;
                    float averageVelocity = deltaY / scrollDuration;
                    // Fires only while AppUtils.isEnabled is true; for example a drag 80 px below
                    // the touch-down point whose latest step moved 120 px passes both thresholds,
                    // since 80 > 50 and 120 > 100.
                    if (AppUtils.isEnabled) {
                        // 快速向下滑动
                        listener.onScroll(selectedView,
                                recyclerView.getChildAdapterPosition(selectedView));
                    }
                }

                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        // Runs for every event in the gesture, so selectedView follows the finger and a tap
        // reports the child under the lift point.
        selectedView = rv.findChildViewUnder(e.getX(), e.getY());
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onScroll(View view, int position);

        void onLongClick(View view, int adapterPosition);
    }
}
