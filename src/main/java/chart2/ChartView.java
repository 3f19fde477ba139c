package chart2;

import app.text.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import app.backup2.SingletonHolder;
import app.backup2.LocaleStrings;
import app.backup2.DisplayUtil;
import app.assetcache.ThemeUtils;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.BitmapCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class ChartView extends View {
	private RectF bubbleRect;
	private int measuredHeight;
	private int columnWidth;
	private int visibleColumns;
	private float density;
	private ChartData data;
	private LinkedHashMap<Integer, Note> notes;
	private LinkedHashMap<Integer, Float> intimacyScores;
	private LinkedHashMap<Integer, Integer> statusByDay;
	private long startMillis;
	private long endMillis;
	private int dayCount;
	private float maxValue;
	private float minValue;
	private int leftOffset;
	private final Paint paint = new Paint();
	private boolean touchActive = false;
	private long downTime = 0L;

	private final int totalWidth;
	private final float topPadding;
	private final float bottomPadding;
	private final float markerOffset;
	private final Typeface regularTypeface;
	private final Typeface titleTypeface;
	private final int lineColor;
	private final int markerColor;
	private final int bubbleColor;
	private final int textColor;
	private final Bitmap markerIcon;
	private final ChartListener listener;
	private final BaseActivity context;
	private final int daysPerWeek;

	public ChartView(BaseActivity base, ChartData data,
			ChartListener listener) {
		super(base);
		this.daysPerWeek = 6;
		this.context = base;
		setData(data);
		this.listener = listener;
		totalWidth = (this.dayCount + this.visibleColumns + 1)
				* this.columnWidth;
		topPadding = 16 * density;
		bottomPadding = 24 * density;
		markerOffset = 11 * density;
		regularTypeface = SingletonHolder.getInstance().getRegularTypeface();
		titleTypeface = SingletonHolder.getInstance().getTitleTypeface();
		lineColor = Color.parseColor(StringDecoder.decode("", ""));
		markerColor = base.getResources().getColor(R.color.chart_marker);
		bubbleColor = base.getResources().getColor(R.color.chart_bubble);
		if (ThemeUtils.isDarkMode(base)) {
			textColor = base.getResources().getColor(R.color.top_waves);
		} else {
			textColor = Color.parseColor(StringDecoder.decode("", ""));
		}

		markerIcon = BitmapCache.loadResourceBitmap(base,
				R.drawable.ic_chart_marker);
	}

	private String formatIntercourseCount(Note note) {
		StringBuffer text = new StringBuffer();
		final int c = note.getIntercourseFPCItems().size();

		text.append(c);
		text.append(" ");
		text.append(LocaleStrings.getPluralLabel(context, c));

		return text.toString();
	}

	public static ArrayList<Object> getDayLabel(Context context, ChartData data, int dayIndex) {
		ArrayList<Object> result = new ArrayList<>();

		String statusLabel = "";
		int statusIcon = 0;
		if (data.getDayStatuses().containsKey(dayIndex)) {
			if (data.getDayStatuses().get(dayIndex) != 9
					&& data.getDayStatuses().get(dayIndex) != 8) {
				if (data.getDayStatuses().get(dayIndex) == 1
						|| data.getDayStatuses().get(dayIndex) == 0) {
					if (data.getCycleDays().containsKey(dayIndex)) {
						statusLabel = context.getString(
								R.string.chart_label_cycle_day,
								String.valueOf(data.getCycleDays().get(dayIndex)));
					}
				} else if (data.getDayStatuses().get(dayIndex) == 3) {
					statusLabel = context.getString(R.string.component_name);
				} else if (data.getDayStatuses().get(dayIndex) == 2) {
					statusLabel = context.getString(R.string.calendar_tested_date);
				}
			} else {
				int daysSkipped;
				if (data.getDayValues().containsKey(dayIndex)) {
					daysSkipped = data.getDayValues().get(dayIndex);
				} else {
					daysSkipped = -1;
				}

				if (daysSkipped >= 0) {
					final int weeks = daysSkipped / 7;
					final int days = daysSkipped % 7;
					statusLabel = LocaleStrings.formatDaysCount(context, weeks)
							+ " " + LocaleStrings.formatCountWithNoun(context, days);
					statusIcon = R.drawable.ic_ifa_smily_b6;
				}
			}
		} else {
			if (data.getCycleDays().containsKey(dayIndex)) {
				statusLabel = context.getString(R.string.chart_label_cycle)
						+ " " + String.valueOf(data.getCycleDays().get(dayIndex));
			}
		}

		result.add(statusLabel);
		result.add(statusIcon);
		return result;
	}

	private String getStatusText(int index) {
		String text = "";

		if (statusByDay.containsKey(index)) {
			if (statusByDay.get(index) == 3) {
				text = context.getString(R.string.component_name);
			} else {
				text = "";
			}
		}

		return text;
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		final float scrollOffset = (this.visibleColumns + 1) / 2 - 0.5F;
		final float centerX = scrollOffset * this.columnWidth;
		paint.setTypeface(this.regularTypeface);
		paint.setTextSize(DisplayUtil.sp2px(this.context, 10F));
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float labelHeight = (float) (Math.ceil(fontMetrics.descent
				- fontMetrics.ascent) * 3D / 4D);
		float bottomY = this.measuredHeight - labelHeight - this.bottomPadding;
		float rowHeight = bottomY - this.topPadding;
		float rowStep = rowHeight * 1F / 5F;
		float topY = this.topPadding + labelHeight / 2F + 0 * rowStep;
		bottomY = this.topPadding + labelHeight / 2F + 5 * rowStep;
		float scaledHeight = (bottomY - topY) / (this.maxValue - this.minValue);
		paint.setTypeface(this.titleTypeface);
		paint.setTextSize(DisplayUtil.sp2px(this.context, 12F));
		paint.setColor(textColor);
		float textPadding = (float) (Math.ceil(fontMetrics.descent
				- fontMetrics.ascent) / 4D * 3D);
		canvas.drawText(this.context.getString(R.string.mark),
				this.leftOffset + 4 * this.density, topY + textPadding + 4
						* this.density, paint);
		float selectedX = this.leftOffset
				+ ((this.visibleColumns + 1) / 2 - 0.5F) * this.columnWidth;
		paint.setColor(lineColor);
		paint.setStrokeWidth(2 * this.density);
		canvas.drawLine(selectedX, topY, selectedX, bottomY, paint);
		Calendar calendar = Calendar.getInstance();
		int selectedIndex = this.leftOffset / this.columnWidth + 1;
		if (selectedIndex > this.dayCount) {
			selectedIndex = this.dayCount;
		}
		float columnLeft = (selectedIndex - 0.5F) * this.columnWidth + centerX;
		float leftBound = columnLeft - this.columnWidth / 2f;
		float rightBound = columnLeft + this.columnWidth / 2f;
		Note selectedNote = this.notes.get(selectedIndex);
		if (selectedNote == null) {
			selectedNote = new Note();
			selectedNote.setDate(AppSettings.dateUtil.addDays(this.startMillis,
					selectedIndex - 1));
		}
		if (this.listener != null) {
			ArrayList<Object> label = getDayLabel(this.context, this.data, selectedIndex);
			this.listener.onDayDetails(selectedNote, (String) label.get(0), (Integer) label.get(1));
		}
		if (!this.intimacyScores.containsKey(selectedIndex)
				|| selectedX < leftBound || selectedX > rightBound) {
			this.bubbleRect = null;
		} else {
			float score = this.intimacyScores.get(selectedIndex);
			if (score >= 0) {
				float markerY = topY + (this.maxValue - score) * scaledHeight;
				paint.setColor(Color.BLACK);
				canvas.drawBitmap(this.markerIcon, columnLeft
						- this.markerIcon.getWidth() / 2,
						markerY - this.markerIcon.getHeight() / 2, paint);
				calendar.setTimeInMillis(this.startMillis);
				calendar.add(Calendar.DAY_OF_YEAR, selectedIndex - 1);
				String date = (new StringBuffer() + AppSettings.dateUtil.formatDate(this.context,
						calendar.getTimeInMillis(), this.context.locale)).toString();
				String statusText = getStatusText(selectedIndex);
				String death = formatIntercourseCount(selectedNote);
				paint.setTypeface(this.regularTypeface);
				paint.setTextSize(DisplayUtil.sp2px(this.context, 12F));
				paint.setColor(Color.WHITE);
				float textHeight = (float) (Math
						.ceil(fontMetrics.descent
								- fontMetrics.ascent) / 4D * 3D);
				float datePad = paint.measureText(date);
				float statusPad = paint.measureText(statusText);
				float deathPad = paint.measureText(death);
				float boxWidth = Math.max(Math.max(datePad, statusPad), deathPad);
				final float boxPadding = 8 * this.density;
				final float lineSpacing = 6 * this.density;
				float boxHeight = 2 * boxPadding;
				float boxX0 = selectedX
						- (boxWidth + 2 * boxPadding) / 2;
				boxHeight += textHeight;
				if (!statusText.equals("")) {
					boxHeight += textHeight + lineSpacing;
				}

				if (!death.equals("")) {
					boxHeight += textHeight + lineSpacing;
				}

				float boxRadius = 5 * this.density;
				float arrowHeight = 5 * this.density;
				float arrowWidth = 12 * this.density;
				float boxY0;
				if (markerY - this.markerIcon.getWidth() / 2 - boxHeight
						- arrowHeight - 4 * this.density > 0) {
					boxY0 = markerY - this.markerIcon.getWidth() / 2 - boxHeight - arrowHeight - 4
							* this.density;
					this.bubbleRect = new RectF(boxX0, boxY0, boxX0
							+ boxWidth + 2 * boxPadding, boxY0 + boxHeight);
					paint.setColor(this.bubbleColor);
					canvas.drawRoundRect(this.bubbleRect, boxRadius,
							boxRadius, paint);
					Path arrow = new Path();
					float arrowLeft = boxX0 + (boxWidth + 2 * boxPadding)
							/ 2F - arrowWidth / 2F;
					float arrowRight = boxX0 + (boxWidth + 2 * boxPadding)
							/ 2F + arrowWidth / 2F;
					arrow.moveTo(arrowLeft, boxY0 + boxHeight - 2
							* this.density);
					arrow.lineTo(arrowRight, boxY0 + boxHeight - 2
							* this.density);
					arrow.lineTo(selectedX, boxY0 + boxHeight
							+ arrowHeight);
					arrow.lineTo(arrowLeft, boxY0 + boxHeight - 2
							* this.density);
					paint.setColor(this.bubbleColor);
					canvas.drawPath(arrow, paint);
				} else {
					boxY0 = markerY + this.markerIcon.getWidth() / 2 + arrowHeight + 4
							* this.density;
					this.bubbleRect = new RectF(boxX0, boxY0, boxX0
							+ boxWidth + 2 * boxPadding, boxY0 + boxHeight);
					paint.setColor(this.bubbleColor);
					canvas.drawRoundRect(this.bubbleRect, boxRadius,
							boxRadius, paint);
					Path arrow = new Path();
					float arrowLeft = boxX0 + (boxWidth + 2 * boxPadding)
							/ 2F - arrowWidth / 2F;
					float arrowRight = boxX0 + (boxWidth + 2 * boxPadding)
							/ 2F + arrowWidth / 2F;
					arrow.moveTo(arrowLeft, boxY0 + 2 * this.density);
					arrow.lineTo(arrowRight, boxY0 + 2 * this.density);
					arrow.lineTo(selectedX, boxY0 - arrowHeight);
					arrow.lineTo(arrowLeft, boxY0 + 2 * this.density);
					paint.setColor(this.bubbleColor);
					canvas.drawPath(arrow, paint);
				}

				paint.setTypeface(this.regularTypeface);
				paint.setTextSize(DisplayUtil.sp2px(this.context, 12F));
				paint.setColor(Color.WHITE);
				float textStartX = boxX0 + (boxWidth + 2 * boxPadding) / 2
						- boxWidth / 2F;
				float textStartY = boxY0 + boxPadding + textHeight;
				int textCount = 0;
				canvas.drawText(date, textStartX, textStartY, paint);
				if (!statusText.equals("")) {
					canvas.drawText(statusText, textStartX, textStartY + (textHeight + lineSpacing) * (textCount + 1), paint);
					++textCount;
				}

				if (!death.equals("")) {
					canvas.drawText(
							death,
							textStartX,
							textStartY + (textHeight + lineSpacing)
									* (textCount + 1), paint);
				}
			}
		}
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(DisplayUtil.sp2px(this.context, 12F));
		labelHeight = (float) (Math.ceil(paint.getFontMetrics().descent
				- paint.getFontMetrics().ascent) * 3D / 4D);
		paint.setColor(markerColor);
		canvas.drawCircle(selectedX, bottomY + labelHeight / 2F
				+ this.markerOffset, labelHeight, paint);
		paint.setColor(Color.WHITE);
		calendar.setTimeInMillis(this.startMillis);
		calendar.add(Calendar.DAY_OF_YEAR, selectedIndex - 1);
		String dayNum = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		canvas.drawText(dayNum,
				selectedX - paint.measureText(dayNum) / 2F, bottomY
						+ labelHeight * 0.9F + this.markerOffset, paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		this.measuredHeight = height;
		setMeasuredDimension(this.totalWidth, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchActive = true;
			this.downTime = System.nanoTime();
			break;
		case MotionEvent.ACTION_UP:
			if (System.nanoTime() - this.downTime < 300000000L
					&& System.nanoTime() - this.downTime < 300000000L
					&& this.touchActive) {
				if (this.listener != null) {
					float rawX = event.getX();
					float startX = (this.visibleColumns + 1) / 2 - 0.5F;
					int dayIndex = (int) Math.floor((rawX - startX * this.columnWidth)
							/ this.columnWidth);
					long targetMillis = AppSettings.dateUtil.addDays(
							this.startMillis, dayIndex);
					if (targetMillis >= this.startMillis
							&& targetMillis <= this.endMillis) {
						this.listener.onDateSelected(targetMillis);
					}
				}
			}
			this.touchActive = false;
		}
		return true;
	}

	public void setData(ChartData data) {
		this.data = data;
		this.notes = data.getNotes();
		this.intimacyScores = data.getIntimacyScores();
		this.statusByDay = data.getDayStatuses();
		this.dayCount = data.getDayCount();
		this.startMillis = data.getStartMillis();
		this.endMillis = data.getEndMillis();
		this.maxValue = data.getMaxValue();
		this.minValue = data.getMinValue();
		this.columnWidth = data.getColumnWidth();
		this.visibleColumns = data.getColumnsPerRow();
		this.density = data.getDensity();
	}

	public void setLeftDis(int offset) {
		this.leftOffset = offset;

		try {
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface ChartListener {
		void onDateSelected(long dateMillis);

		void onDayDetails(Note note, String label, int iconResId);
	}
}
