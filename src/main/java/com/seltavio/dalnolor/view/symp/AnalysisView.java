/*
 * Draws a pie of five cycle phases whose angles are proportional to the given day counts, starting
 * at the top and going clockwise. The constructor turns the day counts into whole-degree angles
 * and either starts the sweep animation or sets its progress straight to the end value 800.
 * SweepAnimTask raises animProgress on a java.util.Timer thread and posts invalidate through the
 * Handler, and onDraw maps animProgress 0..800 onto 0..360 degrees, filling each phase only as far
 * as the sweep has reached it.
 */
package com.seltavio.dalnolor.view.symp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import dalnolor.pregnancy.ovulationtracker.R;

public class AnalysisView extends View{
	private Paint paint = new Paint();

	private int viewWidth, viewHeight;

	private int animProgress;

	private Timer timer;
	private SweepAnimTask sweepTask;
	private Handler handler = new Handler();

	private int periodAngle, preOvulationAngle, fertilityAngle, postOvulationAngle, pregnancyAngle;
	private int periodColor, preOvulationColor, fertilityColor, postOvulationColor, pregnancyColor;

	private float density, strokeRatio;
	
	private int totalDays;
	
	public AnalysisView(Context context, int periodDays, int preOvulationDays,
			int fertilityDays, int postOvulationDays, int pregnancyDays, boolean animate) {
		super(context);
		periodColor = context.getResources().getColor(R.color.weekly_period);
		preOvulationColor = context.getResources().getColor(R.color.weekly_pre_ovulation);
		fertilityColor = context.getResources().getColor(R.color.weekly_fertility);
		postOvulationColor = context.getResources().getColor(R.color.weekly_post_ovulation);
		pregnancyColor = context.getResources().getColor(R.color.weekly_pregnancy);

		totalDays = periodDays + preOvulationDays + fertilityDays + postOvulationDays
				+ pregnancyDays;
		//absolute total angle is 360
		periodAngle = (int) (360f * periodDays / totalDays);
		preOvulationAngle = (int) (360f * preOvulationDays / totalDays);
		pregnancyAngle = (int) (360f * pregnancyDays / totalDays);
		// Angles are truncated, so the leftover degrees go to post-ovulation, or to fertility when
		// post-ovulation has no days (fertilityAngle is still its default 0 when subtracted
		// there); either way the five angles sum to 360. Example: days 5, 9, 6, 8, 0 (total 28)
		// give period 64, pre-ovulation 115, fertility 77, pregnancy 0 and post-ovulation 360 -
		// 256 = 104. With all days 0 every float division gives NaN, which casts to 0, and
		// fertility takes all 360.
		if (postOvulationDays == 0) {
			//give all left part to fertility
			fertilityAngle = 360 - periodAngle - preOvulationAngle
					- fertilityAngle - pregnancyAngle;
		} else {
			fertilityAngle = (int) (360f * fertilityDays / totalDays);
			postOvulationAngle = 360 - periodAngle - preOvulationAngle
					- fertilityAngle - pregnancyAngle;
		}
		
		density = context.getResources().getDisplayMetrics().density;
		strokeRatio = context.getResources().getInteger(R.integer.integer_1) / 360f;

		if (animate) {
			startAnimation();
		} else {
			// 800 is the animation's final step, so a non-animated view draws the full pie on its
			// first draw.
			animProgress = 800;
		}
	}

	private void startAnimation() {
		if (sweepTask == null) {
			timer = new Timer();
			sweepTask = new SweepAnimTask();
			//after load, delay 300 milliseconds to start animation
			animProgress = 0;
			// With a 1 ms period the 800 steps take at least about 0.8 s after the delay.
			timer.schedule(sweepTask, 300, 1);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true); // set anti alias so it smooths
		paint.setPathEffect(null);
		paint.setShader(null);

		int centerX = viewWidth / 2;
		int centerY = viewHeight / 2;
		// The radius fits the smaller side, inset by density * strokeRatio, where strokeRatio is
		// the integer_1 resource divided by 360.
		float radius = (Math.min(viewHeight, viewWidth) / 2.0f) - 1.0f * density * strokeRatio;
		RectF oval = new RectF(centerX - radius, centerY - radius, centerX
				+ radius, centerY + radius);

		float sweepAngle;
		// Example: animProgress 400 gives sweep 180; with angles 64, 115 and 77, the period and
		// pre-ovulation wedges are full (64 + 115 = 179) and fertility shows 1 degree.
		float sweep = animProgress * 360f / 800;
		// -90 is twelve o'clock in Canvas angles, and each drawn wedge advances startAngle so the
		// next one begins where it ended.
		float startAngle = -90;

		if (periodAngle != 0) {
			if (sweep > periodAngle) {
				sweepAngle = periodAngle;
			} else {
				sweepAngle = sweep;
			}
			paint.setColor(periodColor);
			// useCenter true closes each arc to the center, giving pie wedges rather than open
			// arcs.
			canvas.drawArc(oval, startAngle, sweepAngle, true, paint);
			startAngle += sweepAngle;
		}
		// Each later phase is drawn only once the sweep has passed the sum of all earlier angles,
		// so wedges appear one after another.
		if (preOvulationAngle != 0 && sweep > periodAngle) {

			if (sweep > periodAngle + preOvulationAngle) {
				sweepAngle = preOvulationAngle;
			} else {
				sweepAngle = sweep - periodAngle;
			}
			paint.setColor(preOvulationColor);
			canvas.drawArc(oval, startAngle, sweepAngle, true, paint);
			startAngle += sweepAngle;
		}
		if (fertilityAngle != 0 && sweep > periodAngle + preOvulationAngle) {

			if (sweep > periodAngle + preOvulationAngle + fertilityAngle) {
				sweepAngle = fertilityAngle;
			} else {
				sweepAngle = sweep - periodAngle - preOvulationAngle;
			}
			paint.setColor(fertilityColor);
			canvas.drawArc(oval, startAngle, sweepAngle, true, paint);
			startAngle += sweepAngle;
		}
		if (postOvulationAngle != 0
				&& sweep > periodAngle + preOvulationAngle + fertilityAngle) {
			// Post-ovulation is capped at its own angle; pregnancy is not, so it fills
			// everything swept beyond the earlier phases.
			if (sweep > periodAngle + preOvulationAngle + fertilityAngle + postOvulationAngle) {
				sweepAngle = postOvulationAngle;
			} else {
				sweepAngle = sweep - periodAngle - preOvulationAngle
						- fertilityAngle;
			}
			paint.setColor(postOvulationColor);
			canvas.drawArc(oval, startAngle, sweepAngle, true, paint);
			startAngle += sweepAngle;
		}
		if (pregnancyAngle != 0 && sweep > periodAngle + preOvulationAngle + fertilityAngle + postOvulationAngle) {
			sweepAngle = sweep - periodAngle - preOvulationAngle
					- fertilityAngle - postOvulationAngle;
			paint.setColor(pregnancyColor);
			canvas.drawArc(oval, startAngle, sweepAngle, true, paint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}

	class SweepAnimTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer thread; the first run comes after the 300 ms delay.
			animProgress++;
			if (animProgress > 800) {
				// Clearing sweepTask lets a later startAnimation call create a new timer.
				animProgress = 800;
				timer.cancel();
				sweepTask = null;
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
