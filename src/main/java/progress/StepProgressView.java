package progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The step bar of the pregnancy set-up: a rounded track in one colour with the part done (0 to
 * 100) in another, which moves to each new step's value.
 */
public class StepProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final int trackColor;
    private final int progressColor;
    private float progress;
    private ValueAnimator animator;

    public StepProgressView(Context context, int trackColor, int progressColor, float progress) {
        super(context);
        this.trackColor = trackColor;
        this.progressColor = progressColor;
        this.progress = progress;
    }

    public void setTargetProgress(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, Math.max(0f, Math.min(100f, target)));
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (4 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(trackColor);
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, paint);
        if (progress <= 0) {
            return;
        }
        paint.setColor(progressColor);
        bounds.set(0, 0, getWidth() * progress / 100f, getHeight());
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
