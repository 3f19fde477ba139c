/*
 * RecyclerView that takes a drag from its children only once the movement passes the touch slop
 * along an axis the layout manager can scroll. Down and pointer-down events record the active
 * pointer and its rounded start point, and move events are measured against it before
 * RecyclerView's own interception runs. The slop follows setScrollingTouchSlop, and child requests
 * to block interception are ignored.
 */
package com.cylalor.explore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    /**
     * A value of -1 means no pointer is tracked; a move whose pointer index can't be found is not
     * intercepted.
     */
    private int activePointerId;
    private int lastMotionX;
    private int lastMotionY;
    private int touchSlop;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activePointerId = -1;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // Ignores children's requests so this view can always decide on interception itself.
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    // Only intercepts a move once it exceeds the touch slop along a direction the layout manager can scroll.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        int actionIndex = MotionEventCompat.getActionIndex(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.activePointerId = MotionEventCompat.getPointerId(event, 0);
                // Adding 0.5 before the cast rounds non-negative coordinates to the nearest pixel.
                this.lastMotionX = (int) (event.getX() + 0.5f);
                this.lastMotionY = (int) (event.getY() + 0.5f);
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = MotionEventCompat.findPointerIndex(event, this.activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                int x = (int) (MotionEventCompat.getX(event, pointerIndex) + 0.5f);
                int y = (int) (MotionEventCompat.getY(event, pointerIndex) + 0.5f);
                // Once the list is already dragging, the slop test is skipped and RecyclerView
                // decides alone.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    int dx = x - this.lastMotionX;
                    int dy = y - this.lastMotionY;
                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // With a slop of 8 on a horizontal-only list, dx=20 and dy=10 start a scroll,
                    // while dx=10 and dy=20 do not because the drag is mostly vertical, so
                    // children keep it. If both axes scroll, passing the slop on either one is
                    // enough.
                    boolean startScroll = canScrollHorizontally && Math.abs(dx) > this.touchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically);
                    if (canScrollVertically && Math.abs(dy) > this.touchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // When startScroll is false, super is not called, so RecyclerView does not see
                    // this move event.
                    return startScroll && super.onInterceptTouchEvent(event);
                }
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest pointer becomes the tracked one, and its position becomes the new
                // reference for dx and dy.
                this.activePointerId = MotionEventCompat.getPointerId(event, actionIndex);
                this.lastMotionX = (int) (MotionEventCompat.getX(event, actionIndex) + 0.5f);
                this.lastMotionY = (int) (MotionEventCompat.getY(event, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(event);
            default:
                return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case RecyclerView.TOUCH_SLOP_DEFAULT:
                // Matches the slop RecyclerView uses for this constant; any other value leaves
                // touchSlop unchanged.
                this.touchSlop = vc.getScaledTouchSlop();
                return;
            case RecyclerView.TOUCH_SLOP_PAGING:
                this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                return;
            default:
                return;
        }
    }
}
