package app.lp.insight.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class MyViewPager extends ViewPager {
    private int snapDuration = 200;
    private float lastX;
    private SnapScroller scroller;
    private VelocityTracker velocityTracker; //滑动速度跟踪器
    private Rect originalBounds = new Rect();
    private boolean isNormal = true;

    public static class SnapScroller extends Scroller {
        private int duration;

        public SnapScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int t) {
            duration = t;
        }

        @Override
        public void startScroll(int startX, final int startY, final int dx, final int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    /**
     * 恢复ViewPager的原始布局（如果已拉伸）
     */
    private void restoreIfStretched() {
        if (!originalBounds.isEmpty()) {
            TranslateAnimation rightAnimation = new TranslateAnimation(getLeft() - originalBounds.left, 0, 0, 0);
            rightAnimation.setDuration(snapDuration);
            startAnimation(rightAnimation);

            // 恢复原始布局
            layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
            originalBounds.setEmpty();
            isNormal = true;
        }
    }

    private void replaceScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new SnapScroller(this.getContext(), new DecelerateInterpolator());
            scrollerField.set(this, scroller);
            scroller.setDuration(snapDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行ViewPager的肚皮拉伸效果
     *
     * @param dx 手指滑动的距离
     */
    private void stretchLayout(float dx) {
        // 只在第一次拉伸时保存原始布局，避免重复保存
        if (originalBounds.isEmpty()) {
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }

        isNormal = false;
        // 肚皮拉伸效果：拉伸量为手指位移的10%
        layout(getLeft() + (int) (dx * 0.1f), getTop(), getRight() + (int) (dx * 0.1f), getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (event.getAction()==MotionEvent.ACTION_DOWN) {
                int startX = (int) event.getX();
                lastX = startX;
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
            }
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int current=getCurrentItem();
            int count=0;
            if (getAdapter()==null) count=0;
            else count=getAdapter().getCount();

            // 初始化速度跟踪器
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    int startX = (int) event.getX();
                    lastX = startX;

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // 只有在第一页和尾页时才应用拉伸效果
                    if (current != 0 && current != count - 1) {
                        // 中间页不应用拉伸效果
                        isNormal = true;
                    } else {
                        float nowX = event.getX();
                        float deltaX = nowX - lastX;
                        lastX = nowX;

                        if (current == 0) {
                            // 第一页且向右滑动时开始拉伸
                            if (deltaX > 30) {
                                stretchLayout(deltaX);
                            } else if (!isNormal) {
                                int offset = (int) (deltaX * 0.1f);
                                // 左边界不允许越过原始位置
                                if (getLeft() + offset >= originalBounds.left) {
                                    layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
                                }
                            }
                        } else if (deltaX < -30) {
                            // 尾页且向左滑动时开始拉伸
                            stretchLayout(deltaX);
                        } else if (!isNormal) {
                            int offset = (int) (deltaX * 0.1f);
                            // 右边界不允许越过原始位置
                            if (getRight() + offset <= originalBounds.right) {
                                layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
                            }
                        }
                    }
                    // 拉伸状态下自行消费事件
                    if (!isNormal) {
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // 释放时恢复原始布局
                    restoreIfStretched();
                    // 实现滑动时右滑可以切换到上一个页面、左滑可以切换到下一个页面
                    // 检查是否应该切换页面
                    boolean shouldChangePage = false;

                    // 计算速度跟踪器速度
                    velocityTracker.computeCurrentVelocity(1000); // 计算成每秒多少像素的速度
                    float xVelocity = velocityTracker.getXVelocity();
                    if (Math.abs(xVelocity) > 600) { // 速度阈值，超过这个值可以切换页面
                        if (xVelocity > 0 && current > 0) {
                            // 右滑，切换到上一个页面
                            setCurrentItem(current - 1, true);
                            shouldChangePage = true;
                        } else if (xVelocity < 0 && current < count - 1) {
                            // 左滑，切换到下一个页面
                            setCurrentItem(current + 1, true);
                            shouldChangePage = true;
                        }
                    } else {
                        // 速度不够，检查滑动距离
                        float totalDX = event.getX() - lastX;

                        if (Math.abs(totalDX) > getWidth() * 0.5f) { // 控件宽度的一半
                            if (current > 0 && totalDX > 0) {
                                // 右滑，切换到上一个页面
                                setCurrentItem(current - 1, true);
                                shouldChangePage = true;
                            } else if (totalDX < 0 && current < count - 1) {
                                // 左滑，切换到下一个页面
                                setCurrentItem(current + 1, true);
                                shouldChangePage = true;
                            }
                        }
                    }

                    // 释放速度跟踪器
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }

                    // 如果不应该切换页面，调用super.onTouchEvent()让系统处理
                    if (!shouldChangePage) {
                        return super.onTouchEvent(event);
                    }
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // 取消事件时也重置速度跟踪器
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSnap_duration(int duration) {
        this.snapDuration = duration;
        replaceScroller();
    }
}
