package com.seltavio.dalnolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Button background that fills from left to right once started: the speed is the percent gained
 * every 100 ms. The listener hears each step and the end.
 */
public class BtnProgressLayout extends FrameLayout {
	private static final int MAX = 100;

	public interface ProgressLayoutListener {
		void onProgressFinished();

		void onProgressChanged(int progress, int maxValue);
	}

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ProgressLayoutListener listener;
	private float speed = 1f;
	private float progress = 0;
	private boolean running = false;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			progress = Math.min(MAX, progress + speed);
			invalidate();
			if (listener != null) {
				listener.onProgressChanged((int) progress, MAX);
			}
			if (progress >= MAX) {
				running = false;
				if (listener != null) {
					listener.onProgressFinished();
				}
			} else {
				postDelayed(this, 100);
			}
		}
	};

	public BtnProgressLayout(Context context) {
		this(context, null);
	}

	public BtnProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		fillPaint.setColor(Color.argb(60, 255, 255, 255));
	}

	public void setProgressLayoutListener(ProgressLayoutListener listener) {
		this.listener = listener;
	}

	/** The progress still to go before the end. */
	public float getOverageProgress() {
		return MAX - progress;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void start() {
		removeCallbacks(step);
		progress = 0;
		running = true;
		postDelayed(step, 100);
	}

	public void stop() {
		running = false;
		removeCallbacks(step);
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth() * progress / MAX, getHeight(), fillPaint);
	}
}
