/*
 * A RecyclerView that, before it is already dragging, intercepts a move only once the finger
 * passes touch slop along an axis its layout manager can scroll. Down and pointer-down events
 * record the tracked pointer and its start point, which move events measure against; children
 * cannot stop interception, and the local slop follows setScrollingTouchSlop.
 */
package com.google.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

  /**
   * Stays -1 until the first down event records a pointer.
   */
  private int activePointerId = -1;

  private int downX;
  private int downY;

  private int touchSlop;

  public MyRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
    final int action = androidx.core.view.MotionEventCompat.getActionMasked(paramMotionEvent);
    final int actionIndex = androidx.core.view.MotionEventCompat.getActionIndex(paramMotionEvent);

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = androidx.core.view.MotionEventCompat.getPointerId(paramMotionEvent, 0);
        // Adding 0.5 before truncation rounds, e.g. 10.6 becomes 11.
        downX = (int) (paramMotionEvent.getX() + 0.5F);
        downY = (int) (paramMotionEvent.getY() + 0.5F);

        return super.onInterceptTouchEvent(paramMotionEvent);
      case MotionEvent.ACTION_MOVE:
        final int index = androidx.core.view.MotionEventCompat.findPointerIndex(paramMotionEvent, this.activePointerId);
        // The tracked pointer is absent from this event, for example after it lifted, so nothing
        // is intercepted.
        if (index < 0) {
          return false;
        }

        final int x = (int) (androidx.core.view.MotionEventCompat.getX(paramMotionEvent, index) + 0.5f);
        final int y = (int) (androidx.core.view.MotionEventCompat.getY(paramMotionEvent, index) + 0.5f);
        if (getScrollState() != SCROLL_STATE_DRAGGING) {
          final int dx = x - downX;
          final int dy = y - downY;

          // Example with slop 8 and a horizontal-only list: dx 20, dy 12 starts a scroll, while dx
          // 12, dy 20 does not because the vertical axis is steeper and not scrollable; when both
          // axes scroll, passing slop on either is enough.
          boolean startScroll = false;
          final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
          final boolean canScrollVertically = getLayoutManager().canScrollVertically();

          // 比较水平方向和垂直方向的偏移量来决定当前滑动方向是否应该让RecyclerView进行滚动
          // 而不应该让父容器（如ScrollView）进行滑动。
          // 根据当前方向确定是否可以启动滚动
          if (canScrollHorizontally && Math.abs(dx) > touchSlop &&
              (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
            startScroll = true;
          }
          if (canScrollVertically && Math.abs(dy) > touchSlop &&
              (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
            startScroll = true;
          }

          // Even past slop, RecyclerView's own checks must also agree to intercept.
          return startScroll && super.onInterceptTouchEvent(paramMotionEvent);
        }
        return super.onInterceptTouchEvent(paramMotionEvent);
      case MotionEvent.ACTION_POINTER_DOWN:
        activePointerId = androidx.core.view.MotionEventCompat.getPointerId(paramMotionEvent, actionIndex);
        downX = (int) (androidx.core.view.MotionEventCompat.getX(paramMotionEvent, actionIndex) + 0.5F);
        downY = (int) (androidx.core.view.MotionEventCompat.getY(paramMotionEvent, actionIndex) + 0.5F);

        return super.onInterceptTouchEvent(paramMotionEvent);
    }
    return super.onInterceptTouchEvent(paramMotionEvent);
  }

  /**
   * Not calling super means a child's request neither stops this view from intercepting nor
   * travels up to the ancestors.
   */
  @Override
  public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    // 忽略子View的请求，始终由本View自行决定是否拦截
  }

  @Override
  public void setScrollingTouchSlop(int scrollingTouchSlop) {
    super.setScrollingTouchSlop(scrollingTouchSlop);

    final ViewConfiguration vc = ViewConfiguration.get(getContext());
    // Any other value leaves the local slop unchanged.
    switch (scrollingTouchSlop) {
      case RecyclerView.TOUCH_SLOP_DEFAULT:
        touchSlop = vc.getScaledTouchSlop();
        break;
      case RecyclerView.TOUCH_SLOP_PAGING:
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
        break;
    }
  }
}
