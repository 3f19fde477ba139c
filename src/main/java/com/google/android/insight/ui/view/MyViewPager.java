/*
 * Extends ViewPager with its own touch handling and fixed-length page animations. At construction,
 * and whenever setSnap_duration is called, reflection swaps the pager's private mScroller for a
 * FixedDurationScroller, so page changes scrolled by it last snap_duration milliseconds.
 * onTouchEvent tracks each gesture with a VelocityTracker. On the first or last page, large moves
 * past the edge shift the whole view by a tenth of the movement and keep its original bounds in
 * savedBounds, and on release the view animates back. Release also decides paging itself, by fling
 * speed or drag distance, before falling back to ViewPager's own handling.
 */
package com.google.android.insight.ui.view;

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

public class MyViewPager extends ViewPager {
    /**
     * Set on ACTION_DOWN. On the first and last pages it also moves to the current X on each
     * ACTION_MOVE, so there it ends up holding the previous move position.
     */
    private float mTouchStartX;
    /**
     * Obtained lazily per gesture in onTouchEvent, then recycled and nulled on ACTION_UP or
     * ACTION_CANCEL.
     */
    private VelocityTracker velocityTracker;

    private FixedDurationScroller scroller;
    /**
     * Milliseconds, used both for page scroll animations and for the snap-back TranslateAnimation.
     */
    private int snap_duration = 200;

    //记住布局是否已经发生过形变
    private final Rect savedBounds = new Rect();

    //判定画面的偏移是由拖动产生的还是惯性产生的
    private boolean atRest = true;

    public MyViewPager(Context context, AttributeSet set) {
        super(context, set);
        initScroller();
    }

    /**
     * An empty savedBounds means no edge drag has moved the view since the last restore, so there
     * is nothing to undo.
     */
    private void restoreIfMoved() {
        if (!savedBounds.isEmpty()) {
            animateBackToOrigin();
        }
    }

    //动画返回
    private void animateBackToOrigin() {
        // The layout is restored at once below, so this animation draws the view from its current
        // offset sliding to zero; for example, left 12 with saved left 0 animates from 12 to 0
        // over snap_duration.
        Animation anim =
                new TranslateAnimation(getLeft() - savedBounds.left, 0, 0, 0);
        anim.setDuration(snap_duration);
        startAnimation(anim);
        layout(savedBounds.left, savedBounds.top,
                savedBounds.right, savedBounds.bottom);
        // Clearing the bounds lets the next edge drag capture fresh ones in dragLayout.
        savedBounds.setEmpty();
        atRest = true;
    }

    private void initScroller() {
        try {
            // Depends on ViewPager's private field mScroller. If lookup or assignment fails, the
            // exception is only printed and the previous scroller stays in place, which is null on
            // the first call.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Scroller mScroller = new FixedDurationScroller(getContext(), new DecelerateInterpolator());
            scroller = (FixedDurationScroller) mScroller;
            field.set(this, mScroller);
            scroller.setDuration(snap_duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSnap_duration(int snap_duration) {
        this.snap_duration = snap_duration;
        // Builds a new scroller, because the installed one still holds the old duration.
        initScroller();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException during dispatch is printed, and the event is reported as
        // unhandled instead of propagating.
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
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Truncated to whole pixels before storing. Pressing down also stops any running
                // page scroll, so the new gesture starts from a settled position.
                mTouchStartX = (int) ev.getX();
                if (scroller != null && !scroller.isFinished())
                    scroller.abortAnimation();
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            int currentPage = getCurrentItem();
            // Without an adapter totalPage is 0, so totalPage - 1 is -1 and only the currentPage
            // == 0 checks can match.
            int totalPage = getAdapter() == null ? 0 : getAdapter().getCount();
            boolean isConsumed = false;
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchStartX = (int) ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Edge pages only. On middle pages atRest is just reset below, and the move
                    // goes on to ViewPager.
                    if (currentPage == 0 || currentPage == totalPage - 1) {
                        float curX = ev.getX();
                        float tmpTouchX = curX - mTouchStartX;
                        mTouchStartX = curX;
                        //拦截活动事件
                        if (currentPage == 0) {
                            // On the first page, a rightward step over 30 px shifts the view by a
                            // tenth of it; for example, 40 px moves it 4 px. While the view is
                            // displaced, smaller steps also shift it by a tenth, but only while
                            // the left edge stays at or right of its saved position, so the view
                            // can ease back but not pass its origin.
                            if (tmpTouchX > 30) { // header滑动
                                dragLayout(tmpTouchX);
                            } else if (!atRest) {
                                //如果惯性滑动的偏移量已经大于滑动的静态量，则不再偏移
                                if (getLeft() + (int) (tmpTouchX * 0.1f) >= savedBounds.left)
                                    layout(getLeft() + (int) (tmpTouchX * 0.1f), getTop(),
                                            getRight() + (int) (tmpTouchX * 0.1f), getBottom());
                            }
                        } else {
                            // Mirrors the first-page case. A leftward step beyond 30 px drags the
                            // view, and smaller steps while displaced apply only while the right
                            // edge stays at or left of its saved position.
                            if (tmpTouchX < -30) { // header滑动
                                dragLayout(tmpTouchX);
                            } else if (!atRest) {
                                //惯性
                                if (getRight() + (int) (tmpTouchX * 0.1f) <= savedBounds.right)
                                    layout(getLeft() + (int) (tmpTouchX * 0.1f), getTop(),
                                            getRight() + (int) (tmpTouchX * 0.1f), getBottom());
                            }
                        }
                        //如果有偏移量才拦截事件
                        if (!atRest) {
                            // Returning here skips super.onTouchEvent, so ViewPager does not
                            // scroll pages while the view is displaced.
                            return true;
                        }
                    } else {
                        atRest = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Snaps back before paging, so a displaced view returns to its saved bounds.
                    restoreIfMoved();
                    //计算滑动速度
                    velocityTracker.computeCurrentVelocity(1000);
                    // Pixels per second because of the 1000 ms unit; a positive value means the
                    // finger moved right.
                    float xVelocity = velocityTracker.getXVelocity();
                    //如果水平方向滑动速度大于一定值，则注入翻页事件
                    if (Math.abs(xVelocity) > 600) {
                        // A rightward fling goes to the previous page and a leftward one to the
                        // next, each only if that page exists; at an edge nothing is consumed.
                        if (xVelocity > 0 && currentPage > 0) {
                            isConsumed = true;
                            currentPage--;
                            setCurrentItem(currentPage, true);
                        } else if (xVelocity < 0 && currentPage < totalPage - 1) {
                            isConsumed = true;
                            currentPage++;
                            setCurrentItem(currentPage, true);
                        }
                    } else {
                        //如果水平方向滑动路径超过ViewPager宽度的一定比例则注入翻页事件
                        float tmpTouchX2 = ev.getX() - mTouchStartX;
                        // With a 1080 px wide pager, a drag longer than 540 px moves one page. On
                        // middle pages the distance is measured from the ACTION_DOWN position; on
                        // edge pages, from the last move position.
                        if (Math.abs(tmpTouchX2) > getWidth() * 0.5f) {
                            if (currentPage > 0 && tmpTouchX2 > 0) {
                                isConsumed = true;
                                currentPage--;
                                setCurrentItem(currentPage, true);
                            } else if (tmpTouchX2 < 0 && currentPage < totalPage - 1) {
                                isConsumed = true;
                                currentPage++;
                                setCurrentItem(currentPage, true);
                            }
                        }
                    }
                    if (velocityTracker != null) {
                        // The next gesture obtains a fresh tracker at the top of this method.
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
            // 触摸事件注入
            if (isConsumed || super.onTouchEvent(ev)) {
                // Because of short-circuit evaluation, super.onTouchEvent never sees an event
                // after this method has already changed the page.
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached when the base class declines the event or an IllegalArgumentException was
        // caught.
        return false;
    }

    //偏移量暂时按比例进行处理
    private void dragLayout(float translateX) {
        { // 实现拖动形变
            // Bounds are captured only on the first drag step, so later steps keep the original
            // position as the snap-back target.
            if (savedBounds.isEmpty())
                savedBounds.set(getLeft(), getTop(), getRight(), getBottom());
            // Marks the view as displaced, so later smaller moves are applied and onTouchEvent
            // keeps consuming moves.
            atRest = false;
            // The int cast truncates toward zero, so a 35 px step moves the view 3 px.
            layout(getLeft() + (int) (translateX * 0.1f), getTop(),
                    getRight() + (int) (translateX * 0.1f), getBottom());
        }
    }


    /**
     * 以固定时长进行滚动的 Scroller
     */
    public static class FixedDurationScroller extends Scroller {
        //固定的滚动时长
        private int duration;

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // Both overloads ignore the requested duration and use the stored one, which is 0
            // until setDuration is called.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }


}
