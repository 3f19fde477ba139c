/*
 * Draws a horizontal tick ruler for picking a value: a tick every 10 units from 0 to tickCount, of
 * which only those within half a visible window of the selected value are drawn, fading toward the
 * window edges, plus a highlight line. The caller drives it through updateValue, which stores the
 * scroll offset and selected value, buzzes briefly when the value changes, and requests a redraw.
 * onDraw reads the height saved by onMeasure, so line sizes depend on a measure pass having run.
 */
package com.seltavio.dalnolor.view.picker.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import app.backup2.VibratorHelper;

public class TimePickerView extends View {
	private Context context;
	private Paint paint = new Paint();

	private int tickCount;
	/**
	 * the max visible tick number
	 */
	private int visibleTicks;
	/**
	 * the width of the view
	 */
	private int viewWidth;
	private int height;
	/**
	 * how far between ticks.
	 */
	private float tickSpacing;
	/**
	 * the color to highlight ticks.
	 */
	private int highlightColor;
	private int tickColor;

	/**
	 * the pixel number in the tick area
	 */
	private int position;
	/**
	 * the tick value which current selected
	 */
	private int value;

	private float density;

	/**
	 * The position moves the highlight line on every call, but the vibration fires only when the
	 * value changes, so repeated calls with the same value during a scroll stay silent.
	 */
	public void updateValue(int position, int value, boolean shouldVibrate) {
		this.position = position;
		if ((this.value != value)) {
			this.value = value;
			if (shouldVibrate) {
				try {
					VibratorHelper.getInstance().getVibrator(context).vibrate(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		try {
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TimePickerView(BaseActivity context, PickerConfig config) {
		super(context);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		this.tickCount = config.getTickCount();
		this.tickSpacing = config.getTickSpacing();
		this.visibleTicks = config.getVisibleTicks();
		// Width holds every tick plus visibleTicks - 1 extra spacings of padding; e.g. tickCount
		// 1440, visibleTicks 61 and spacing 10 give (1440 + 60) * 10 = 15000 px.
		this.viewWidth = (int) ((this.tickCount + this.visibleTicks - 1) * this.tickSpacing);
		this.highlightColor = Color.parseColor("#FFFFFF");
		this.tickColor = Color.parseColor("#B1B2FF");
		paint.setTypeface(SingletonHolder.getInstance().getPickerTypeface());
		paint.setTextSize(DisplayUtil.spToPx(TimePickerView.this.context,12));
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true); // set anti alias so it smooths
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		paint.setStrokeWidth(1.0f * density);
		paint.setColor(tickColor);
		// draw ticks
		float startX = this.tickSpacing * ((this.visibleTicks - 1) / 2);

		// The half-window (visibleTicks - 1) / 2 is integer division, so visibleTicks 61 gives 30,
		// tick 0 sits 30 spacings in from the left, and only ticks from value - 30 to value + 30
		// are drawn; a tickCount of 0 still yields the single tick at 0.
		for (int i = 0; i <= tickCount; i += 10) {
			if (i < value - ((this.visibleTicks - 1) / 2)
					|| i > value + (this.visibleTicks - 1) / 2) {
				continue;
			}

			// Alpha steps up toward the middle of the window; with value 100 and visibleTicks 61,
			// ticks 70 and 130 get 26, 80 and 120 get 51, 90 and 110 get 77, and 100 gets 102.
			if (i == value - ((this.visibleTicks - 1) / 2)
					|| i == value + (this.visibleTicks - 1) / 2) {
				paint.setAlpha(26);
			} else if (i <= value - ((this.visibleTicks - 1) / 2 - 10)
					|| i >= value + (this.visibleTicks - 1) / 2 - 10) {
				paint.setAlpha(51);
			} else if (i <= value - ((this.visibleTicks - 1) / 2 - 20)
					|| i >= value + (this.visibleTicks - 1) / 2 - 20) {
				paint.setAlpha(77);
			} else if (i <= value - ((this.visibleTicks - 1) / 2 - 30)) {
				paint.setAlpha(102);
			} else {
				int halfVisibleTicks = (this.visibleTicks - 1) / 2;
				if (i < value + halfVisibleTicks - 30) {
					paint.setAlpha(128);
				} else {
					paint.setAlpha(102);
				}
			}
			float x = startX + i * this.tickSpacing;
			// Multiples of 60 are drawn longer, spanning 30–70% of the height instead of 40–60%.
			if (i % 60 == 0) {
				canvas.drawLine(x, height * 0.3f, x, height * 0.7f, paint);
			} else {
				canvas.drawLine(x, height * 0.4f, x, height * 0.6f, paint);
			}
		}
		
		// draw highlight line
		float highlightX = this.position
				+ ((this.visibleTicks + 1) / 2 - 0.5f) * this.tickSpacing;
		// The highlight x is position plus ((visibleTicks + 1) / 2 - 0.5) spacings, with the
		// division done on ints; visibleTicks 61 puts it 30.5 spacings right of position.
		paint.setColor(this.highlightColor);
		paint.setAlpha(216);
		paint.setStrokeWidth(2.0f * density);
		canvas.drawLine(highlightX, height * 0.3f, highlightX, height * 0.7f,
				paint);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height follows the parent's spec but width is always the viewWidth fixed in the
		// constructor; the height saved here scales every line drawn in onDraw.
		height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(this.viewWidth, height);
	}
}
