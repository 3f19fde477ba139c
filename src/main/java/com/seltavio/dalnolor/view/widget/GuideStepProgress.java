package com.seltavio.dalnolor.view.widget;

import app.text.StringDecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;
import com.seltavio.dalnolor.R;

public class GuideStepProgress extends View {

    private RectF bounds;
    private Paint paint;
    private int viewHeight;
    private int viewWidth;
    private float maxProgress = 100;
    private float progress;
    private float targetProgress;
    private int progressColor = Color.parseColor(StringDecoder.decode("",""));
    private int trackColor = Color.parseColor(StringDecoder.decode("",""));
    private int barHeight = (int) getResources().getDimension(R.dimen.more_size_5);
    private boolean decreasing;
    private Timer timer;
    private Handler handler = new Handler();
    private int intervalMs = 2;
    private ProgressTask task;

    public GuideStepProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideStepProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        bounds = new RectF();
    }

    public float getMax() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int radius = viewHeight / 2;
        paint.setColor(trackColor);
        bounds.set(0, 0, viewWidth, barHeight);
        canvas.drawRoundRect(bounds, radius, radius, paint);

        if (progress == 0)
            return;

        float p = progress / maxProgress;
        bounds.set(0, 0, (bounds.right) * p, barHeight);
        paint.setColor(progressColor);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setShader(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (modeWidth == MeasureSpec.EXACTLY || modeWidth == MeasureSpec.AT_MOST)
            viewWidth = sizeWidth;
        else
            viewWidth = 0;

        if (modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED) {
            viewHeight = (int) getResources().getDimension(R.dimen.more_size);
        } else {
            viewHeight = sizeHeight;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public synchronized void setProgress(float progress) {
        this.progress = progress > maxProgress ? maxProgress : progress;
        invalidate();
    }

    public synchronized void setTargetProgress(float target) {
        if (targetProgress != target) {
            targetProgress = target;
            decreasing = target < progress;
            // The tick interval shrinks as the distance to the target grows
            intervalMs = (int) ((100 - Math.abs(target - progress)) / 10) + 2;
            startTimer();
        }
    }

    private void startTimer() {
        try {
            if (task == null) {
                timer = new Timer();
                task = new ProgressTask();
                timer.schedule(task, 0, intervalMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ProgressTask extends TimerTask {
        @Override
        public void run() {
            synchronized (GuideStepProgress.this) {
                if (decreasing) {
                    progress -= 1;
                    progress = Math.max(progress, targetProgress);
                } else {
                    progress += 1;
                    progress = Math.min(progress, targetProgress);
                }
                if (progress == targetProgress) {
                    timer.cancel();
                    task = null;
                }
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }
}
