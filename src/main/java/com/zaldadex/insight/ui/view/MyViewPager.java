/*
 * A ViewPager that replaces its internal scroller, through reflection, with one whose duration is
 * fixed, so animated page changes take snapDuration milliseconds. When the finger drags outward on
 * the first or last page, the whole view shifts sideways; on release it slides back to where it
 * started. downX is shared between onInterceptTouchEvent and onTouchEvent. originalRect and
 * restored link moveLayout, the edge-drag branch and animateBackToOrigin. On ACTION_UP the layout
 * is restored first, then the page change is chosen by fling speed or by drag distance.
 */
package com.zaldadex.insight.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager，可设置翻页时长，并在首页和末页拖动时产生回弹效果
 */
public class MyViewPager extends ViewPager {
    /**
     * Stays null if reflection fails on the first call, which is why onInterceptTouchEvent checks
     * it.
     */
    private SnapScroller scroller;
    /**
     * Milliseconds; used both for page scrolls and for the slide-back animation.
     */
    private int snapDuration = 200;
    private float downX;
    /**
     * Empty means the view is not displaced; it is captured once by moveLayout and cleared after
     * the restore.
     */
    private Rect originalRect = new Rect();
    /**
     * False while the view is shifted; onTouchEvent then consumes moves without passing them to
     * super.
     */
    private boolean restored = true;
    /**
     * Obtained lazily and recycled on ACTION_UP or ACTION_CANCEL, so each gesture starts with an
     * empty tracker.
     */
    private VelocityTracker velocityTracker;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void restoreLayoutIfChanged() {
        if (!originalRect.isEmpty()) {
            animateBackToOrigin();
        }
    }

    /**
     * 平移动画回到原始位置
     */
    private void animateBackToOrigin() {
        // The layout is reset at once below, so the animation starts drawing the view at its old
        // offset and slides it to zero. For example, left 40 and origin 0 start the view drawn 40
        // px to the right.
        Animation translateAnimation = new TranslateAnimation(getLeft() - originalRect.left, 0, 0, 0);
        translateAnimation.setDuration(snapDuration);

        //开始动画
        this.startAnimation(translateAnimation);
        this.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        // Cleared so the next edge drag records a fresh origin.
        originalRect.setEmpty();
        restored = true;
    }

    private void initScroller() {
        try {
            // If the private field is not found, the exception is printed and the pager keeps its
            // own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // A new instance is made on each call, so setSnap_duration swaps in a new scroller.
            scroller = new SnapScroller(getContext(), new DecelerateInterpolator());
            //然后将ViewPager的自带属性替换为自己的
            mScroller.set(this, scroller);
            scroller.setDuration(snapDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveLayout(float deltaX) {
        if (originalRect.isEmpty()) {
            originalRect.set(getLeft(), getTop(), getRight(), getBottom());
        }
        restored = false;
        // The view moves by a tenth of the finger delta, truncated toward zero: deltaX 50 shifts
        // it 5 px, while deltaX 9 shifts it 0.
        layout(getLeft() + (int) (deltaX * 0.1f), getTop(), getRight() + (int) (deltaX * 0.1f), getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // A new touch stops any running page scroll so the user can catch the page
            // mid-animation.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) ev.getX();
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = false;
        try {
            int currentItem = getCurrentItem();
            // With no adapter, pageSize is 0, so pageSize - 1 is -1 and only item 0 counts as an
            // edge.
            int pageSize = getAdapter() == null ? 0 : getAdapter().getCount();
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            //手指事件回调
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentItem == 0 || currentItem == pageSize - 1) {
                        float moveX = ev.getX();
                        float deltaX = moveX - downX;
                        // On edge pages downX follows each move, so deltaX is per event, not
                        // measured from the touch-down point.
                        downX = moveX;
                        if (currentItem == 0) {
                            // Only a fast outward step, over 30 px in one event, pushes the view.
                            // Smaller steps while displaced move it back, but never left of its
                            // original left edge.
                            if (deltaX > 30) {
                                moveLayout(deltaX);
                            } else if (!restored && getLeft() + (int) (deltaX * 0.1f) >= originalRect.left) {
                                this.layout(getLeft() + (int) (deltaX * 0.1f), getTop(), getRight() + (int) (deltaX * 0.1f), getBottom());
                            }
                        } else {
                            // This mirrors the first-page case, bounded by the original right
                            // edge.
                            if (deltaX < -30) {
                                moveLayout(deltaX);
                            } else if (!restored && getRight() + (int) (deltaX * 0.1f) <= originalRect.right) {
                                this.layout(getLeft() + (int) (deltaX * 0.1f), getTop(), getRight() + (int) (deltaX * 0.1f), getBottom());
                            }
                        }
                    } else {
                        restored = true;
                    }
                    if (!restored) {
                        // Consuming the event here keeps the pager from scrolling its content
                        // while the view itself is shifted.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    restoreLayoutIfChanged();
                    //计算速度
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    if (Math.abs(velocityX) > 600) {
                        // A positive velocity means the finger moved right, which selects the
                        // previous page.
                        if (velocityX > 0 && currentItem > 0) {
                            //向左滚动（上一页）
                            b = true;
                            setCurrentItem(currentItem - 1, true);
                        } else if (velocityX < 0 && currentItem < pageSize - 1) {
                            //向右滚动（下一页）
                            b = true;
                            setCurrentItem(currentItem + 1, true);
                        }
                    } else {
                        // On middle pages downX is still the touch-down x, so width 1080 and a
                        // slow 600 px drag select the next page.
                        final float offsetX = ev.getX() - downX;
                        if (Math.abs(offsetX) > getWidth() * 0.5f) {
                            if (currentItem > 0 && offsetX > 0) {
                                //向左滚动（上一页）
                                b = true;
                                setCurrentItem(currentItem - 1, true);
                            } else if (offsetX < 0 && currentItem < pageSize - 1) {
                                //向右滚动（下一页）
                                b = true;
                                setCurrentItem(currentItem + 1, true);
                            }
                        }
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            // When a page was chosen, short-circuiting skips super.onTouchEvent and returns true;
            // otherwise super's result is returned.
            if (!b && !super.onTouchEvent(ev)) {
                return b;
            } else {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSnap_duration(int duration) {
        snapDuration = duration;
        // The new duration also changes the length of the slide-back animation.
        initScroller();
    }

    public static class SnapScroller extends Scroller {
        /**
         * Zero until setDuration, which initScroller calls right after construction.
         */
        private int duration;

        public SnapScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(final int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);//调用此方法滚动到目标位置
        }

        @Override
        public void startScroll(int sx, int sy, int dx, int dy, int duration) {
            // The duration passed by the caller is ignored in favour of the stored one.
            super.startScroll(sx, sy, dx, dy, this.duration);
        }
    }
}
