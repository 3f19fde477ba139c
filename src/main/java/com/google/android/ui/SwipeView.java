package com.google.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A strip the user swipes across (towards the end edge, over a third of its width) to say the
 * exercise is done: the listener hears it once; e() makes the strip ready for another swipe.
 */
public class SwipeView extends FrameLayout {
    /** Hears a completed swipe. */
    public interface b_2 {
        void d();
    }

    private b_2 listener;
    private float downX;
    private boolean swiped;

    public SwipeView(Context context) {
        super(context);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListener(b_2 listener) {
        this.listener = listener;
    }

    /** Ready for another swipe. */
    public void e() {
        swiped = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    dx = -dx;
                }
                if (!swiped && dx > getWidth() / 3f) {
                    swiped = true;
                    if (listener != null) {
                        listener.d();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
