package com.seltavio.dalnolor.view.progress.magicprogresswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring that shows a fraction (0 to 1) as an arc drawn clockwise from the top over a faint full
 * ring; setSmoothPercent animates to the new fraction.
 */
public class MagicProgressCircle extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float percent;
	private ValueAnimator animator;

	public MagicProgressCircle(Context context) {
		this(context, null);
	}

	public MagicProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.argb(40, 0, 0, 0));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.rgb(0xa1, 0x6b, 0xff));
	}

	public void setPercent(float percent) {
		this.percent = Math.max(0f, Math.min(1f, percent));
		invalidate();
	}

	public float getPercent() {
		return percent;
	}

	public void setSmoothPercent(float percent) {
		setSmoothPercent(percent, (long) (Math.abs(percent - this.percent) * 1000));
	}

	public void setSmoothPercent(float percent, long duration) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(this.percent, Math.max(0f, Math.min(1f, percent)));
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPercent((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	public void setForegroundColor(int color) {
		arcPaint.setColor(color);
		invalidate();
	}

	public void setBackgroundRingColor(int color) {
		ringPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = arcPaint.getStrokeWidth() / 2;
		bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		canvas.drawOval(bounds, ringPaint);
		canvas.drawArc(bounds, -90, 360 * percent, false, arcPaint);
	}
}
