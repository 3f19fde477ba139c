/*
 * Draws one calendar day cell: the day number, a red badge with the note count and, when the day
 * is marked, a ring or check icon at the bottom centre. Three Timer tasks drive the fade-in,
 * check-on and check-off animations. Each task changes alpha or a progress field on its timer
 * thread and posts invalidate through the handler, so onDraw picks up the new value. The fade
 * starts from onDraw on the first draw of an animated cell. The check animations are started from
 * outside and report their end through AnimationListener.
 */
package com.seltavio.dalnolor.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import com.seltavio.dalnolor.adapter.DayViewController;
import app.backup2.BitmapHelper;
import app.backup2.SingletonHolder;
import app.common.BitmapCache;
import com.seltavio.dalnolor.model_compat.DayInfo;

import java.util.Timer;
import java.util.TimerTask;

import dalnolor.pregnancy.ovulationtracker.R;

public class DayView extends View{

	private Paint paint;
	private int cellWidth, cellHeight;
	private DayData dayData;
	private DayInfo dayInfo;
	private int alpha;
	private float density;
	private float checkOnProgress = 0, checkOffProgress = 0;
	private boolean animate = false;
	private Typeface typeface;
	private Bitmap icon;

	private Handler handler = new Handler();
	private Timer timer;
	private Timer fadeTimer;
	private FadeTask fadeTask;
	private CheckOnTask checkOnTask;
	private CheckOffTask checkOffTask;
	private AnimationListener checkOnListener, checkOffListener;
	private DayViewController controller;

	public DayView(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint = new Paint();
	}

	public void setCheckOnAnimationListener(AnimationListener l){
		this.checkOnListener = l;
	}

	public void setCheckOffAnimationListener(AnimationListener l){
		this.checkOffListener = l;
	}

	public DayView(DayViewController controller, Context context, int cellWidth, int cellHeight, DayData dayData, DayInfo dayInfo, boolean animate){
		this(context);
		this.controller = controller;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.dayData = dayData;
		this.dayInfo = dayInfo;
		this.animate = animate;
		try {
			typeface = SingletonHolder.getInstance().getTypeface();
			if(typeface != null)
				paint.setTypeface(typeface);
		}catch (Exception e){
			e.printStackTrace();
		}
		density = context.getResources().getDisplayMetrics().density;
		Bitmap addons = BitmapCache.loadResourceBitmap(context, R.drawable.npc_icon_edit_p_on);
		// The icon becomes a square sized to 70% of the smaller cell side: a 100 x 80 cell gives
		// 70 x 56, so a 56 px square.
		int targetIconWidth = (int)(0.7 * cellWidth), targetIconHeight = (int)(0.7 * cellHeight);
		int targetIconSize = Math.min(targetIconWidth, targetIconHeight);
		this.icon = BitmapHelper.scaleBitmap(context, addons, targetIconSize, targetIconSize);
		// Animated cells start fully transparent and are revealed by the fade; other cells draw
		// opaque at once.
		alpha = animate ? 0 : 255;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view always takes exactly the cell size it was
		// built with.
		super.setMeasuredDimension(cellWidth, cellHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A day of zero or less draws nothing and never starts the fade.
		if(dayData.day <= 0) return;
		paint.setAntiAlias(true);
		// FadeTask adds 2 per tick from 0 and stops at 256, so this clamp keeps alpha within the
		// 0–255 colour range.
		alpha = alpha <= 255 ? alpha : 255;
		drawDayNumber(canvas);
		drawSelectionRing(canvas);
		if(animate) startFadeAnimation();
	}

	private void drawDayNumber(Canvas canvas){
		paint.setStrokeWidth(1 * density);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(typeface);
		// The day number's alpha is capped at 222, or at 46 for dimmed days.
		paint.setColor(Color.argb(alpha <= 222 ? alpha : 222, 0, 0, 0));
		paint.setTextSize(18 * density);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Three quarters of the font height, pushed 4.5 dp further down, gives the baseline.
		float textHeightInPixel = (int)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		textHeightInPixel = (float) (textHeightInPixel * 3 / 4d);
		if(dayData.highlighted) {
			paint.setTextSize(22 * density);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}else if( dayData.dimmed)
			paint.setColor(Color.argb(alpha <= 46 ? alpha : 46, 0, 0, 0));
		if(dayInfo != null)
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		String text = String.valueOf(dayData.day);
		float textWidth = paint.measureText(text);
		float textXPosition = cellWidth / 2 - textWidth / 2;
		float textYPosition = (float) (textHeightInPixel + 4.5d * density);
		textYPosition = (int)textYPosition;
		canvas.drawText(text, textXPosition, textYPosition, paint);

		// Draw ribbon notes hint.
		float redCircleRadius = 6 * density;
		paint.setColor(Color.argb(alpha, 254, 36, 116));
		// The badge centre sits 8 dp in from the right edge (a 6 dp radius plus a 2 dp margin) and
		// 3 dp above the number's baseline.
		final float RIBBON_X = cellWidth - redCircleRadius - 2 * density;
		final float RIBBON_Y = textYPosition - redCircleRadius / 2;

		if(dayInfo != null && dayInfo.getNoteCount() > 0){
			if(typeface != null)
				paint.setTypeface(typeface);

			paint.setTextSize(10 * density);

			Paint.FontMetrics noteFontMetrics = paint.getFontMetrics();
			float realTextHeight = (float)Math.ceil(noteFontMetrics.descent - noteFontMetrics.ascent);
			float actualTextHeightForX = (float)(realTextHeight / 2.0d);

			// Counts above 9 get a pill: a left half-disk shifted 3 dp left, a right half-disk at
			// the centre and a 3 dp rectangle joining them, with the text centred on the width of
			// "88".
			if( dayInfo.getNoteCount() > 9){
				float textWidthX = paint.measureText("88");

				RectF rectF1 = new RectF(RIBBON_X - redCircleRadius - (3 * density), RIBBON_Y - redCircleRadius, RIBBON_X + redCircleRadius - (3 * density), RIBBON_Y + redCircleRadius);
				canvas.drawArc(rectF1, 90, 180, true, paint);

				RectF rectF2 = new RectF(RIBBON_X - redCircleRadius, RIBBON_Y - redCircleRadius, RIBBON_X + redCircleRadius, RIBBON_Y + redCircleRadius);
				canvas.drawArc(rectF2, -90, 180, true, paint);

				canvas.drawRect(RIBBON_X - (3 * density), RIBBON_Y - redCircleRadius, RIBBON_X, RIBBON_Y + redCircleRadius, paint);

				paint.setColor(Color.argb(alpha, 255, 255, 255));
				canvas.drawText(String.valueOf(dayInfo.getNoteCount()), (float)(RIBBON_X - ((1.5f)*density) - textWidthX / 2d - 0.5f), (float)((RIBBON_Y + actualTextHeightForX / 2d) + 0.5f), paint);
			}else{
				float textWidthX = paint.measureText("8");
				canvas.drawCircle(RIBBON_X, RIBBON_Y, redCircleRadius, paint);
				paint.setColor(Color.argb(alpha, 255, 255, 255));
				canvas.drawText(String.valueOf(dayInfo.getNoteCount()), RIBBON_X - textWidthX / 2 - 0.5f, (float)((RIBBON_Y + actualTextHeightForX / 2d) + 0.5f), paint);
			}
		}

	}

	private void drawSelectionRing(Canvas canvas){
		if(dayData.showMark){
			paint.setAlpha(alpha);
			final float RADIUS = 6.5f * density;
			float pointX = cellWidth / 2;
			float pointY = cellHeight - (icon != null ? (icon.getHeight()/2) : 0);
			// While check-off runs, the ring is drawn and the icon shrinks by 1 - progress, so
			// progress 0.3 draws it at 70%. The final progress of 1 leaves this case for the later
			// ones.
			if(checkOffProgress < 1 && checkOffProgress > 0){ //Check off
				paint.setStrokeWidth(2 * density);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.argb(alpha <= 189 ? alpha : 189, 255, 149, 170));
				canvas.drawCircle(pointX, pointY, RADIUS, paint);
				if(icon != null && !icon.isRecycled()){
					Matrix matrix = new Matrix();
					float ratio = 1 - checkOffProgress;
					matrix.postScale(ratio, ratio);
					Bitmap bitmap = null;
					try {
						bitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
						canvas.drawBitmap(bitmap, pointX - bitmap.getWidth() / 2, (int) (pointY - bitmap.getHeight() / 2), paint);
					}catch (Exception e){}
				}
			}else if((checkOnProgress > 0 && checkOnProgress < 0.6) || (dayInfo != null && dayInfo.isChecked())){
				if(icon != null && !icon.isRecycled()){
					Matrix matrix = new Matrix();
					// grow during the first half, shrink back during the second
					float progress = checkOnProgress > 0.25f ? 0.5f - checkOnProgress : checkOnProgress;
					// Example: progress 0.1 scales by 1.1, 0.25 by 1.25 and 0.4 by 1.1 again. Once
					// CheckOnTask resets progress to 0, only a checked day keeps the icon, at
					// normal size.
					float ratio = 1 + progress;
					matrix.postScale(ratio, ratio);
					Bitmap bitmap = null;
					bitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
					canvas.drawBitmap(bitmap, pointX - bitmap.getWidth() / 2, (int) (pointY - bitmap.getHeight() / 2), paint);
				}
			}else{
				paint.setStrokeWidth(2 * density);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.argb(alpha <= 189 ? alpha : 189, 255, 149, 170));
				canvas.drawCircle(pointX, pointY, RADIUS, paint);
			}
		}
	}

	public void startCheckOffAnimation(){
		try {
			if (checkOffTask == null) {
				// Only one check-off can run at a time. It ticks every 1 ms and, at 0.01 per tick,
				// finishes after about 100 ticks; the timer field is shared with check-on.
				timer = new Timer();
				checkOffProgress = 0;
				checkOffTask = new CheckOffTask();
				timer.schedule(checkOffTask, 0, 1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void startCheckOnAnimation(){
		try {
			if (checkOnTask == null) {
				timer = new Timer();
				checkOnProgress = 0f;
				checkOnTask = new CheckOnTask();
				timer.schedule(checkOnTask, 0, 1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	class CheckOffTask extends TimerTask{
		@Override
		public void run() {
			checkOffProgress += 0.01f;
			if(checkOffProgress > 0.99){
				timer.cancel();
				// Completion runs through the handler, so the listener call and the clearing of
				// checkOffTask happen on the handler's thread rather than the timer thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Pinning progress at 1 makes onDraw leave the check-off case, and
						// clearing the task allows the next startCheckOffAnimation.
						checkOffProgress = 1;
						if(checkOffListener != null)
							checkOffListener.onAnimationEnd();
						checkOffTask = null;
					}
				});
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			});
		}
	}

	class CheckOnTask extends TimerTask {
		@Override
		public void run() {
			// At 0.005 per tick, progress passes 0.5 after about 100 ticks. The reset to 0 then
			// returns onDraw to the checked or ring state.
			checkOnProgress += 0.005f;
			if(checkOnProgress > 0.5){
				timer.cancel();
				handler.post(new Runnable() {
					@Override
					public void run() {
						checkOnProgress = 0;
						if(checkOnListener != null)
							checkOnListener.onAnimationEnd();
						checkOnTask = null;
					}
				});
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			});
		}
	}

	private void startFadeAnimation(){
		if(fadeTask == null){
			fadeTimer = new Timer();
			// Clearing both the controller's and this view's animate flag makes the fade start
			// only once, on the first draw.
			this.controller.setAnimate(false);
			animate = false;
			fadeTask = new FadeTask();
			alpha = 0;
			// The start is staggered by day: day 1 begins at once and day 15 after 280 ms. Alpha
			// then rises by 2 every 5 ms and passes 255 after about 640 ms.
			fadeTimer.schedule(fadeTask, (dayData.day - 1) * 20, 5);
		}
	}


	class FadeTask extends TimerTask{
		@Override
		public void run() {
			alpha += 2;
			if(alpha > 255){
				fadeTimer.cancel();
				// Clearing fadeTask lets a later startFadeAnimation schedule again.
				fadeTask = null;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			});
		}
	}

	/**
	 * Called on the handler's thread when a check-on or check-off animation ends.
	 */
	interface AnimationListener{
		void onAnimationEnd();
	}
}
