package com.google.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The exercise's progress drawn as a bar filling from the start edge: current of max seconds.
 * With auto progress on, a started layout adds a second each second until it reaches max.
 */
public class ProgressLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxProgress = 1;
    private int currentProgress;
    private boolean autoProgress;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (currentProgress < maxProgress) {
                setCurrentProgress(currentProgress + 1);
            }
            if (currentProgress >= maxProgress) {
                running = false;
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#33000000"));
    }

    public void setAutoProgress(boolean autoProgress) {
        this.autoProgress = autoProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = Math.max(0, Math.min(currentProgress, maxProgress));
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        handler.removeCallbacks(tick);
        if (autoProgress) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() * currentProgress / (float) maxProgress;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.drawRect(getWidth() - width, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawRect(0, 0, width, getHeight(), paint);
        }
    }
}
