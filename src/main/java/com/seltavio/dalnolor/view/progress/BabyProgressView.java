/*
 * Draws a rounded progress bar and animates it toward a target percentage. setTargetProgress picks
 * a step period from the size of the jump and starts a java.util.Timer whose ProgressAnimTask
 * moves currentProgress one unit per tick on the timer thread, then posts invalidate to the
 * Handler. When the target is reached the task cancels the timer and, on the Handler, clears
 * animTask so a later target can start a fresh timer. currentProgress, targetProgress and
 * decreasing are thus shared between the timer thread and the thread that owns the Handler.
 */
package com.seltavio.dalnolor.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class BabyProgressView extends View{
	private Paint paint = new Paint();

	private int barWidth;
	private int barHeight;

	private float targetProgress;
	private float currentProgress;

	private int fullColor;
	private int partialColor;

	private boolean decreasing;
	private int animPeriod = 2; // default milliseconds

	private Timer timer;
	private ProgressAnimTask animTask;
	/**
	 * Created with the view, so it posts to the looper of the thread that constructs the view.
	 */
	private Handler handler = new Handler();
	
	public BabyProgressView(Context context, int fullColor, int partialColor, float progress) {
		super(context);
		this.fullColor = fullColor;
		this.partialColor = partialColor;
		// ensure progress in 0 - 100
		this.targetProgress = Math.max(Math.min(progress, 100.0f), 0f);
		// Starting equal to the target means no animation runs until setTargetProgress gives a
		// different value.
		this.currentProgress = this.targetProgress;
	}
	
	private void startAnimation(){
		try {
			// Only one timer runs at a time; while a task is active it picks up a new target and
			// direction on its next tick, but a new animPeriod only takes effect when the next
			// timer is created.
			if (animTask == null) {
				timer = new Timer();
				animTask = new ProgressAnimTask();
				timer.schedule(animTask, 0, animPeriod);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true); // set anti alias so it smooths
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);

		// draw background
		RectF barRF = new RectF(0, 0, barWidth, barHeight);
		// At exactly 100 the whole bar takes the full color; at 0 or below nothing is drawn.
		if (currentProgress == 100.0f) {
			paint.setColor(fullColor);
			canvas.drawRoundRect(barRF, (float) barHeight / 2,
					(float) barHeight / 2, paint);
		} else if (currentProgress > 0.0f) {
			paint.setColor(partialColor);
			canvas.drawRoundRect(barRF, (float) barHeight / 2,
					(float) barHeight / 2, paint);
			// draw foreground
			float fillWidth = barWidth * currentProgress / 100;
			// make sure the round corner won't be destroyed
			float rIsh = (float) (barHeight + 1) / 2;
			// Example: barHeight 20 gives a bound of 10.5 px, so 2% of a 200 px bar (4 px) is
			// widened to 10.5 px and 99% (198 px) is cut to 189.5 px.
			fillWidth = Math.min(Math.max(fillWidth, rIsh), barWidth - rIsh);
			RectF fillRF = new RectF(0, 0, fillWidth, barHeight);
			paint.setColor(fullColor);
			canvas.drawRoundRect(fillRF, (float) barHeight / 2,
					(float) barHeight / 2, paint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		barHeight = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		barWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(barWidth, barHeight);
	}

	public void setTargetProgress(float progress) {
		if (targetProgress != progress) {
			this.targetProgress = progress;
			// Direction is fixed here against the current position and read by the task on each
			// tick.
			decreasing = (targetProgress < currentProgress);
			if (decreasing) {
				// Both branches compute int((100 - |target - current|) / 10) + 2 ms, so larger
				// jumps step faster: 20 to 80 gives (100 - 60) / 10 = 4, a 6 ms period; 50 to 48
				// gives int(9.8) = 9, an 11 ms period.
				float distance = Math.abs(progress - currentProgress);
				distance = 100 - distance;
				Float p = distance / 10;
				animPeriod = p.intValue() + 2; // so make between 2 and 12
			} else {
				Float p = (100.0f - Math.abs(progress - currentProgress)) / 10;
				animPeriod = p.intValue() + 2; // so make between 2 and 12
			}

			startAnimation();
		}
	}

	class ProgressAnimTask extends TimerTask {

		@Override
		public void run() {
			if (BabyProgressView.this.decreasing) {
				// Stepping by one and then clamping lets fractional targets be met exactly, e.g.
				// 10 down to 7.5 goes 9, 8, 7.5, which the equality check below needs.
				BabyProgressView.this.currentProgress--;
				BabyProgressView.this.currentProgress = Math.max(
						BabyProgressView.this.currentProgress,
						BabyProgressView.this.targetProgress);
			} else {
				BabyProgressView.this.currentProgress++;
				BabyProgressView.this.currentProgress = Math.min(
						BabyProgressView.this.currentProgress,
						BabyProgressView.this.targetProgress);
			}
			if (BabyProgressView.this.currentProgress == BabyProgressView.this.targetProgress) {
				// Cancelling stops further ticks, but animTask is cleared only later on the
				// Handler, so startAnimation ignores a target set in between; the recheck inside
				// the post restarts the animation for it.
				BabyProgressView.this.timer.cancel();
				BabyProgressView.this.handler.post(new Runnable() {
					@Override
					public void run() {
						BabyProgressView.this.animTask = null;
						if (BabyProgressView.this.currentProgress != BabyProgressView.this.targetProgress) {
							BabyProgressView.this.startAnimation();
						}
					}
				});
			}

			// invalidate is posted rather than called here because this runs on the timer thread,
			// not on the Handler's thread.
			BabyProgressView.this.handler.post(new Runnable() {
				@Override
				public void run() {
					BabyProgressView.this.invalidate();
				}
			});
		}

	}
}
