/*
 * Draws a day-by-day chart whose width comes from the data. It shows a seven-row temperature grid,
 * coloured day-type segments along the grid's bottom line, date and month labels, a smoothed
 * temperature curve with dots, and stacked icon rows at the bottom for symptoms, ovulation tests,
 * intimacy and cervical observations. The constructor calls setData to copy the chart data into
 * fields, then derives sizes, colours and bitmaps and reads the settings that hide icon rows.
 * onMeasure stores the height the parent allows, and onDraw lays everything out from that height
 * and the fields. onDraw and drawIcon share one Paint, and each step resets the state it needs.
 */
package app.calendar3;

import app.text.StringDecoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import app.assetcache.ThemeUtils;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.BitmapCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class CycleChartView extends View {
	private BaseActivity host;

	/**
	 * Shared by every drawing step in onDraw and by drawIcon, so each step sets its own colour,
	 * stroke, style, shader or path effect before drawing.
	 */
	private Paint paint = new Paint();

	private int width;
	private int viewHeight;

	/**
	 * Pixel width of one day column; each x position in onDraw is a multiple of it plus the deltaX
	 * offset.
	 */
	private int dayWidth;

	private LinkedHashMap<Integer, Note> notes;
	private LinkedHashMap<Integer, Float> temperatures;
	/**
	 * Mark codes keyed by day index, where day 1 is startMillis; onDraw maps each code to a
	 * segment colour, and codes 3 and 7 also get an ovulation marker.
	 */
	private LinkedHashMap<Integer, Integer> dayTypes;

	private int dayCount;
	/**
	 * Extra columns added to the view width besides the days; onDraw shifts all content right by a
	 * share of them.
	 */
	private int sectionCount;

	/**
	 * Density factor that multiplies every fixed size, such as paddings, stroke widths, dot radii
	 * and icon sizes.
	 */
	private float scale;

	/**
	 * Value span of one grid row, set in setData as a seventh of maxValue minus minValue.
	 */
	private float valueStep;

	private float labelPadding;
	private float bottomPadding;
	private float markerOffset;

	private float maxValue;
	private float minValue;
	/**
	 * Value drawn as a dashed horizontal line, only when positive and within minValue to maxValue.
	 */
	private float currentValue;

	/**
	 * Day index drawn with a gradient column and a tag; -1 and -2 are handled separately when date
	 * labels are coloured.
	 */
	private int selectedDay;
	private long startMillis;

	private boolean isDarkTheme;

	private int yearLineColor;
	private int gridColor;
	private int lightGridColor;
	private int curveColor;
	private int normalDotColor;
	private int dotColor;
	private int trendColor;
	private int highlightColor1;
	private int highlightColor2;
	private int highlightColor3;

	private Bitmap ovulationMarkerIcon;

	private Bitmap intimateIcon;
	private Bitmap condomIcon;
	private Bitmap masturbationIcon;
	private Bitmap spottingIcon;
	private Bitmap flowIcon;
	private Bitmap bleedingIcon;
	private Bitmap pillIcon;
	private Bitmap clotIcon;
	private Bitmap ovulationTestPositiveIcon;
	private Bitmap ovulationTestNegativeIcon;
	private Bitmap cervicalDryIcon;
	private Bitmap cervicalStickyIcon;
	private Bitmap cervicalWetIcon;

	private Bitmap closedLowIcon;
	private Bitmap closedMediumIcon;
	private Bitmap closedHighIcon;
	private Bitmap mediumPositionLowIcon;
	private Bitmap mediumPositionMediumIcon;
	private Bitmap mediumPositionHighIcon;
	private Bitmap highPositionLowIcon;
	private Bitmap highPositionMediumIcon;
	private Bitmap highPositionHighIcon;
	/**
	 * Vertical size of one icon row. It sets both the space reserved for the icon rows and their
	 * pitch.
	 */
	private int iconHeight;

	private boolean showIntimate;

	private ArrayList<Integer> intimateDays;
	private ArrayList<Integer> clotDays;
	private ArrayList<Integer> cervicalPositionDays;
	private ArrayList<Integer> cervicalTextureDays;
	private ArrayList<Integer> spottingDays;
	private ArrayList<Integer> flowDays;
	private ArrayList<Integer> bleedingDays;
	private ArrayList<Integer> pillDays;
	private ArrayList<Integer> ovulationTestDays;

	/**
	 * Both start visible and change only through the chart item settings parsed in the
	 * constructor.
	 */
	private boolean showCervical = true;
	private boolean showOvulationTest = true;

	private Typeface regularTypeface;
	private Typeface boldTypeface;

	public CycleChartView(BaseActivity activity,
			CycleChartData chartData) {
		super(activity);

		host = activity;
		isDarkTheme = ThemeUtils.isDarkTheme(host);

		// Must run before the lines below, which read dayWidth, dayCount, sectionCount and scale
		// that setData fills in.
		setData(chartData);

		// For example, 30 days, sectionCount 5 and dayWidth 40 give 40 * 36 = 1440 pixels.
		// onMeasure reports this fixed width.
		width = (dayWidth * (dayCount + sectionCount + 1));
		labelPadding = (16.0F * scale);
		bottomPadding = (24.0F * scale);
		markerOffset = (scale * 11.0F);

		regularTypeface = SingletonHolder.getInstance().getRegularTypeface();
		boldTypeface = SingletonHolder.getInstance().getBoldTypeface();

		yearLineColor = Color.parseColor(StringDecoder.decode("djN5OXA5ATlC", "PWUJ2CbH"));
		gridColor = Color.parseColor(StringDecoder.decode("eTJOOS05ejlC", "fbkJ83Br"));
		lightGridColor = Color.parseColor(StringDecoder.decode("eTA-OS05ejlC", "WlfnGV8Z"));
		curveColor = host.getResources().getColor(R.color.graph_curve_temperature);
		normalDotColor = host.getResources().getColor(R.color.graph_dot_intercourse);
		dotColor = host.getResources().getColor(R.color.graph_dot_color);
		trendColor = Color.parseColor(StringDecoder.decode("eThAMF83DkZG", "lQfbDxlr"));
		highlightColor1 = host.getResources().getColor(R.color.graph_dot_highlight_color1);
		highlightColor2 = host.getResources().getColor(R.color.graph_dot_highlight_color2);
		highlightColor3 = host.getResources().getColor(R.color.graph_dot_highlight_color3);

		ovulationMarkerIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.ovulation_icon);

		intimateIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.sex_icon);
		condomIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.condom_icon);
		masturbationIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.masturbation_icon);
		spottingIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.bloodstains_icon);
		flowIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.period_icon);
		bleedingIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.bleeding_icon);
		pillIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.pill_icon);
		clotIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.clot_icon);
		ovulationTestPositiveIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.ovulation_positive_icon);
		ovulationTestNegativeIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.ovulation_negative_icon);

		cervicalDryIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.cervical_dry_icon);
		cervicalStickyIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.cervical_sticky_icon);
		cervicalWetIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.cervical_wet_icon);

		closedLowIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.cl_icon);
		closedMediumIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.cm_icon);
		closedHighIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.ch_icon);
		mediumPositionLowIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.ml_icon);
		mediumPositionMediumIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.mm_icon);
		mediumPositionHighIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.mh_icon);
		highPositionLowIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.hl_icon);
		highPositionMediumIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.hm_icon);
		highPositionHighIcon = BitmapCache.loadResourceBitmap(this.host, R.drawable.hh_icon);

		// Only this bitmap's height is kept, as the row unit for the icon area in onDraw.
		iconHeight = BitmapCache.loadResourceBitmap(this.host, R.drawable.ovulation_test_icon).getHeight();

		showIntimate = AppSettings.isIntimateVisible(host);

		// When the stored setting is empty, both flags keep their default of visible.
		String str = AppSettings.getChartItemSettings(host);
		if (!str.equals("")) {
			StringTokenizer tokenizer = new StringTokenizer(str, StringDecoder.decode("Iw==", "VYmTw8ne"));
			while (tokenizer.hasMoreElements()) {
				try {
					int i = Integer.parseInt(tokenizer.nextElement().toString());
					// The absolute value picks the item and the sign picks visibility: 6 or -6
					// shows or hides ovulation tests, 8 or -8 shows or hides the cervical rows,
					// and any other number is ignored.
					switch (Math.abs(i)) {
					case 6:
						this.showOvulationTest = (i > 0);
						break;
					case 8:
						this.showCervical = (i > 0);
						break;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds a square of side iconSize centred horizontally on iconCenterX and vertically at half
	 * of space above bottomMarginY. For example, space 40 and iconSize 16 give top bottomMarginY -
	 * 28 and bottom bottomMarginY - 12. The division is integer, so odd sizes lose a pixel.
	 */
	private void drawIcon(Canvas canvas, Paint paint, Bitmap icon, int iconCenterX, int bottomMarginY, int space, int iconSize) {
		Rect rect = new Rect();
		rect.left = (-iconSize / 2 + iconCenterX);
		rect.top = (bottomMarginY - (space + iconSize) / 2);
		rect.right = (iconSize / 2 + iconCenterX);
		rect.bottom = (bottomMarginY - (space - iconSize) / 2);
		// Draws icons at 204 of 255 opacity, then restores full opacity because the same Paint is
		// used for the rest of onDraw.
		paint.setAlpha(204);
		canvas.drawBitmap(icon, null, rect, paint);
		paint.setAlpha(255);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Clears any shader or path effect left over from the previous frame, where the
		// selected-day gradient and the rounded tag set them.
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		paint.setShader(null);

		// Offset that places day 1 inside the extra columns. For example, sectionCount 5 gives
		// groupNum 3 and deltaX 2.5 columns, while sectionCount 4 gives groupNum 2 by integer
		// division and deltaX 1.5 columns.
		int groupNum = (sectionCount + 1) / 2;
		float deltaX = ((float) groupNum - 0.5F) * dayWidth;

		paint.setTypeface(regularTypeface);

		paint.setTextSize(DisplayUtil.spToPx(host, 10.0F));
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float temp2 = (float) Math.ceil(metrics.descent - metrics.ascent);
		// The label height is taken as three quarters of the rounded-up font height. It sets the
		// gap between the chart and the date labels and the size of the selected-day tag.
		float dateTextHeight = (float) (temp2 * 3.0D / 4.0D);

		// One icon row per group: the cervical setting covers three rows (symptoms, texture and
		// position), the ovulation test one row and intimacy one row. With everything hidden, no
		// rows remain.
		int space = 5;
		if (!showCervical) {
			space -= 3;
		}

		if (!showOvulationTest) {
			space--;
		}

		if (!showIntimate) {
			space--;
		}

		// Space reserved below the chart for the icon rows: 33 dp of margin, plus each row's icon
		// height, plus 6 dp between each pair of adjacent rows.
		float totalHeight = 33.0F * scale + iconHeight * space + scale * 6.0F
				* (space - 1);

		// What remains of the height after the icon rows, date labels and bottom padding goes to
		// the grid. labelPadding is then taken off the top for month names.
		float chartHeight = viewHeight - totalHeight - dateTextHeight
				- bottomPadding;
		float paddedHeight = chartHeight - labelPadding;

		float rowHeight = paddedHeight / 7.0F;

		float dateTextPadding = dateTextHeight / 2.0F;

		// Top grid line (curY6) and bottom grid line (curY0), seven rows apart, both shifted down
		// by the top paddings.
		float curY6 = rowHeight * 0.0F + dateTextPadding + labelPadding;
		float curY0 = rowHeight * 7.0F + dateTextPadding + labelPadding;

		float curYHeight = curY0 - curY6;
		float yRange = maxValue - minValue;

		// Values map linearly from maxValue at curY6 to minValue at curY0. For example, a range of
		// 1.4 over 140 pixels gives 100 pixels per unit, so a value 0.7 below the maximum sits 70
		// pixels down. maxValue must exceed minValue for this to be finite.
		float pxPerUnit = curYHeight / yRange;

		// valueStep times pxPerUnit equals rowHeight, so these inner lines fall on even row
		// boundaries. lowestGridY coincides with the line one row above curY0.
		float curY5 = curY6 + valueStep * 1.0F * pxPerUnit;
		float curY4 = curY6 + valueStep * 2.0F * pxPerUnit;
		float curY3 = curY6 + valueStep * 3.0F * pxPerUnit;
		float curY2 = curY6 + valueStep * 4.0F * pxPerUnit;
		float curY1 = curY6 + 5.0F * valueStep * pxPerUnit;
		float lowestGridY = curY6 + valueStep * 6.0F * pxPerUnit;

		paint.setColor(gridColor);
		paint.setStrokeWidth(1.0F * scale);
		// The top and bottom lines use gridColor; the six inner lines use the lighter colour.
		canvas.drawLine(0.0F, curY6, width, curY6, paint);
		paint.setColor(lightGridColor);
		canvas.drawLine(0.0F, curY5, width, curY5, paint);
		canvas.drawLine(0.0F, curY4, width, curY4, paint);
		canvas.drawLine(0.0F, curY3, width, curY3, paint);
		canvas.drawLine(0.0F, curY2, width, curY2, paint);
		canvas.drawLine(0.0F, curY1, width, curY1, paint);
		canvas.drawLine(0.0F, lowestGridY, width, lowestGridY, paint);
		paint.setColor(gridColor);
		canvas.drawLine(0.0F, curY0, width, curY0, paint);
		// draw daily divider line
		for (int i = 0; i <= dayCount; i++) {
			float curX = i * dayWidth + deltaX;
			canvas.drawLine(curX, curY0, curX, curY6, paint);
		}

		// Skipped when currentValue is zero or negative, or when it lies outside the plotted
		// range.
		if (currentValue > 0.0F && currentValue >= minValue
				&& currentValue <= maxValue) {
			float baseY = curY6 + (maxValue - currentValue) * pxPerUnit;
			float pathLen = 1.0F * scale;
			paint.setColor(trendColor);
			paint.setStrokeWidth(1.0F * scale);
			int j = 0;
			do {
				// Dashes and gaps are both one dp long. At scale 2, for example, each 2-pixel dash
				// starts 4 pixels after the previous one, across the full width.
				canvas.drawLine(j, baseY, j + pathLen, baseY, paint);
				j = (int) (j + 2.0F * pathLen);
			} while (j <= width);
		}

		ArrayList<Integer> ovulationDays = new ArrayList<>();

		paint.setStrokeWidth(4.0F * scale);
		// Each marked day gets a thick bar along the bottom grid line from its left edge to its
		// right edge, with a dot at each end.
		for (Integer day : dayTypes.keySet()) {
			float curX = (day - 1) * dayWidth + deltaX;
			// Codes 0, 1, 4, 5, 8 and 9 take this branch: 8 and 9 use highlightColor1, 4 and 5 use
			// highlightColor2, and 0 and 1 use normalDotColor.
			if (dayTypes.get(day) == 1
					|| dayTypes.get(day) == 0
					|| dayTypes.get(day) == 9
					|| dayTypes.get(day) == 8
					|| dayTypes.get(day) == 5
					|| dayTypes.get(day) == 4) {
				if (dayTypes.get(day) == 8
						|| dayTypes.get(day) == 9) {
					paint.setColor(highlightColor1);
				} else if (dayTypes.get(day) == 4
						|| dayTypes.get(day) == 5) {
					paint.setColor(highlightColor2);
				} else {
					paint.setColor(normalDotColor);
				}

				canvas.drawLine(curX, curY0, curX + dayWidth, curY0, paint);
				canvas.drawCircle(curX, curY0, 2.0F * scale, paint);
				canvas.drawCircle(curX + dayWidth, curY0, 2.0F * scale,
						paint);
			} else {
				// Any other code uses dotColor, except 6 and 7, which use highlightColor3.
				if (dayTypes.get(day) == 6
						|| dayTypes.get(day) == 7) {
					paint.setColor(highlightColor3);
				} else {
					paint.setColor(dotColor);
				}

				canvas.drawLine(curX, curY0, curX + dayWidth, curY0, paint);
				canvas.drawCircle(curX, curY0, 2.0F * scale, paint);
				canvas.drawCircle(curX + dayWidth, curY0, 2.0F * scale,
						paint);
				// Ovulation markers are collected here and drawn after the loop, so they sit above
				// every bar.
				if (dayTypes.get(day) == 3
						|| dayTypes.get(day) == 7) {
					ovulationDays.add(day);
				}
			}
		}

		// Centres the marker on the day column at the bottom line. Its backing circle uses
		// whatever colour the last bar in the loop set.
		for (int i = 0; i < ovulationDays.size(); i++) {
			float curX = (ovulationDays.get(i) - 0.5F) * dayWidth + deltaX;
			canvas.drawCircle(curX, curY0, ovulationMarkerIcon.getWidth() / 2.0F, paint);
			canvas.drawBitmap(ovulationMarkerIcon, curX - ovulationMarkerIcon.getWidth() / 2.0F,
					curY0 - ovulationMarkerIcon.getHeight() / 2.0F, paint);
		}

		Calendar calendar = null;
		Date endDate = new Date();

		// Builds each date as startMillis plus day - 1 days; adding to DAY_OF_YEAR rolls over
		// month and year ends.
		for (int day = 1; day <= dayCount; day++) {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startMillis);
			calendar.add(Calendar.DAY_OF_YEAR, day - 1);
			endDate.setTime(calendar.getTimeInMillis());

			String dayText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

			paint.setTextSize(DisplayUtil.spToPx(host, 10.0F));

			float curX = dayWidth * (day - 0.5F) + deltaX;

			// Colours unselected labels: -1 shows all labels strong, -2 shows all faded, and
			// otherwise labels after the selected day are faded.
			if (!(selectedDay == day)) {
				paint.setTypeface(boldTypeface);

				if (selectedDay == -1) {
					paint.setColor(isDarkTheme ? 0x88FFFFFF : 0x88000000);
				} else if (selectedDay == -2) {
					paint.setColor(isDarkTheme ? 0x2EFFFFFF : 0x2E000000);
				} else if (day > selectedDay) {
					paint.setColor(isDarkTheme ? 0x2EFFFFFF : 0x2E000000);
				} else {
					paint.setColor(isDarkTheme ? 0x88FFFFFF : 0x88000000);
				}
			} else {
				// The selected day gets a vertical gradient over its column and a filled tag below
				// the bottom line, and its label is drawn in white.
				paint.setShader(null);
				LinearGradient shader = new LinearGradient(dayWidth
						* (day - 0.5F) + deltaX, curY6, (day - 0.5F) * dayWidth
						+ deltaX, curY0,
						Color.parseColor(StringDecoder.decode("TzBeNFQ0KkIx", "Jh5zkgPw")),
						Color.parseColor(StringDecoder.decode("TzFfNFQ0KkIx", "N0in9ZBD")),
						Shader.TileMode.REPEAT);
				paint.setShader(shader);
				canvas.drawRect((day - 1) * dayWidth + deltaX, curY6,
						dayWidth * day + deltaX, curY0, paint);
				paint.setShader(null);
				paint.setColor(0xFF6358D6);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				// Pentagon with its point upward: the apex sits 0.6 label heights above the tag's
				// top edge, and the body is 1.8 label heights wide and 1.4 tall.
				Path path = new Path();
				path.moveTo(curX, curY0 + markerOffset - 0.6F
						* dateTextHeight);
				path.lineTo(curX - 0.9F * dateTextHeight, curY0
						+ markerOffset);
				path.lineTo(curX - 0.9F * dateTextHeight, curY0
						+ markerOffset + 1.4F * dateTextHeight);
				path.lineTo(0.9F * dateTextHeight + curX, curY0
						+ markerOffset + 1.4F * dateTextHeight);
				path.lineTo(0.9F * dateTextHeight + curX, curY0
						+ markerOffset);
				path.lineTo(curX, curY0 + markerOffset - 0.6F
						* dateTextHeight);
				CornerPathEffect cornerEffect = new CornerPathEffect(
						scale * 1.0F);
				paint.setPathEffect(cornerEffect);
				canvas.drawPath(path, paint);
				paint.setPathEffect(null);
				paint.setColor(0xFFFFFFFF);
			}

			// Only odd day indexes get a number, plus the selected day, so labels appear on every
			// other column.
			if ((day % 2 != 0) || (selectedDay == day)) {
				canvas.drawText(dayText,
						curX - paint.measureText(dayText) / 2.0F, curY0
								+ dateTextHeight + markerOffset, paint);
			}

			// On the first day of a month, draws the month name above the top line at the column's
			// left edge and a vertical line through the grid there.
			if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
				float curX2 = (day - 1.0F) * dayWidth + deltaX;
				String monthName = AppSettings.dateFormatter.getMonthLabel(host, calendar.getTimeInMillis(), host.locale);
				paint.setTextSize(DisplayUtil.spToPx(host, 12.0F));

				paint.setTypeface(boldTypeface);
				paint.setColor(isDarkTheme ? 0x88FFFFFF : 0x88000000);

				canvas.drawText(monthName, curX2, curY6 - dateTextPadding, paint);
				paint.setColor(yearLineColor);
				paint.setStrokeWidth(1.0F * scale);

				canvas.drawLine(curX2, curY0, curX2, curY6, paint);
			}
		}

		ArrayList<Integer> temperatureDays = new ArrayList<>();
		// Days follow the map's insertion order, which is therefore the order in which points are
		// joined.
		for (Integer day : temperatures.keySet()) {
			day.intValue();
			temperatureDays.add(day);
		}

		if (temperatureDays.size() > 0) {
			// split the days into overlapping segments of up to four points
			ArrayList<ArrayList<Integer>> days = new ArrayList<>();
			ArrayList<Integer> tempDays = new ArrayList<>();
			for (int i = 0; i < temperatureDays.size(); i++) {
				int index = i % 3;
				if (i == 0) {
					tempDays = new ArrayList<>();
					tempDays.add(temperatureDays.get(i));
				} else if (index == 0) {
					days.add(tempDays);
					tempDays = new ArrayList<>();
					tempDays.add(temperatureDays.get(i - 1));
					tempDays.add(temperatureDays.get(i));
				} else {
					tempDays.add(temperatureDays.get(i));
				}

				if (i == temperatureDays.size() - 1) {
					days.add(tempDays);
				}
			}

			for (int i = 0; i < days.size(); i++) {
				ArrayList<Integer> currentDays = days.get(i);
				Path path = new Path();
				Integer day = currentDays.get(0);
				int dayValue = day;
				float curTemperature = temperatures.get(day);
				float curX2 = (dayValue - 0.5F) * dayWidth + deltaX;
				float curTempY = curY6 + (maxValue - curTemperature) * pxPerUnit;
				// The first step curves from the segment's first point to itself; each later step
				// joins consecutive points.
				for (int j = 0; j < currentDays.size(); j++) {
					path.setLastPoint(curX2, curTempY);
					day = currentDays.get(j);
					dayValue = day;
					curTemperature = temperatures.get(day);
					float nextX = (dayValue - 0.5F) * dayWidth + deltaX;
					float nextY = curY6 + (maxValue - curTemperature) * pxPerUnit;
					float midX = (curX2 + nextX) / 2.0F;

					// Both control points share the midpoint x and take the start and end y, so
					// the curve leaves and enters each point horizontally.
					path.cubicTo(midX, curTempY, midX, nextY, nextX, nextY);

					curX2 = nextX;
					curTempY = nextY;
				}

				paint.setStrokeWidth(2.0F * scale);
				paint.setColor(curveColor);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, paint);
				paint.setStyle(Paint.Style.FILL);
			}

			// Dots are drawn after all curve segments so they sit on top of the strokes.
			for (int i = 0; i < temperatureDays.size(); i++) {
				Integer day = temperatureDays.get(i);
				int dayValue = day;
				float curTemperature = temperatures.get(day);
				float curX1 = (dayValue - 0.5F) * dayWidth + deltaX;
				float dotY = curY6 + (maxValue - curTemperature) * pxPerUnit;
				paint.setColor(curveColor);
				canvas.drawCircle(curX1, dotY, 3.0F * scale, paint);
			}

		}

		// Icon rows stack upward from 15 dp above the view bottom, one row pitch (icon height plus
		// 6 dp) apart.
		float bottomMarginY = viewHeight - scale * 15.0F;
		int spaceHeight = (int) (iconHeight + 6.0F * scale);
		int iconSize = (int) (8.0F * scale);

		// icon rows are stacked upwards from the bottom of the view
		int row = 0;
		int i;
		float rowY;
		paint.setColor(Color.BLACK);

		// The first row holds the symptom icons; each later enabled group takes the next row up,
		// so a hidden group shifts the groups above it down.
		if (showCervical) {
			rowY = bottomMarginY - row * spaceHeight;
			row++;

			// These five lists share one row, so on a day in several lists the icon drawn later
			// covers the earlier ones.
			for (i = 0; i < bleedingDays.size(); i++) {
				float cx = (bleedingDays.get(i) - 0.5F) * dayWidth + deltaX;
				drawIcon(canvas, paint, bleedingIcon, (int) cx,
						(int) rowY, spaceHeight, iconSize);
			}

			for (i = 0; i < spottingDays.size(); i++) {
				float cx = (spottingDays.get(i) - 0.5F) * dayWidth + deltaX;
				drawIcon(canvas, paint, spottingIcon, (int) cx,
						(int) rowY, spaceHeight, iconSize);
			}

			for (i = 0; i < clotDays.size(); i++) {
				float cx = (clotDays.get(i) - 0.5F) * dayWidth + deltaX;
				drawIcon(canvas, paint, clotIcon, (int) cx,
						(int) rowY, spaceHeight, iconSize);
			}

			for (i = 0; i < flowDays.size(); i++) {
				float cx = (flowDays.get(i) - 0.5F) * dayWidth + deltaX;
				drawIcon(canvas, paint, flowIcon, (int) cx,
						(int) rowY, spaceHeight, iconSize);
			}

			for (i = 0; i < pillDays.size(); i++) {
				float cx = (pillDays.get(i) - 0.5F) * dayWidth + deltaX;
				drawIcon(canvas, paint, pillIcon, (int) cx,
						(int) rowY, spaceHeight, iconSize);
			}
		}

		if (showOvulationTest) {
			rowY = bottomMarginY - row * spaceHeight;
			row++;

			// A positive test draws the positive icon, and any other result the negative one.
			for (i = 0; i < ovulationTestDays.size(); i++) {
				Note note = notes.get(ovulationTestDays.get(i));
				float cx = (ovulationTestDays.get(i) - 0.5F)
						* dayWidth + deltaX;
				if (note.isOvulationTestPeak()) {
					drawIcon(canvas, paint, ovulationTestPositiveIcon,
							(int) cx, (int) rowY, spaceHeight, iconSize);
				} else {
					drawIcon(canvas, paint, ovulationTestNegativeIcon,
							(int) cx, (int) rowY, spaceHeight, iconSize);
				}
			}
		}

		if (showIntimate) {
			rowY = bottomMarginY - row * spaceHeight;
			row++;

			// Days whose note is not intimate draw nothing; the masturbation icon takes precedence
			// over the condom icon.
			for (i = 0; i < intimateDays.size(); i++) {
				Note note = notes.get(intimateDays.get(i));
				float cx = (intimateDays.get(i) - 0.5F) * dayWidth + deltaX;
				if (note.isIntimate()) {
					if (note.isMasturbation()) {
						drawIcon(canvas, paint, masturbationIcon, (int) cx,
								(int) rowY, spaceHeight, iconSize);
					} else if (note.getCondom() == 1) {
						drawIcon(canvas, paint, condomIcon, (int) cx,
								(int) rowY, spaceHeight, iconSize);
					} else {
						drawIcon(canvas, paint, intimateIcon, (int) cx,
								(int) rowY, spaceHeight, iconSize);
					}
				}
			}
		}

		if (showCervical) {
			rowY = bottomMarginY - row * spaceHeight;
			row++;

			// Only texture values 1 to 3 draw an icon; any other value leaves the cell empty.
			for (i = 0; i < cervicalTextureDays.size(); i++) {
				Note note = notes.get(cervicalTextureDays.get(i));
				float cx = (cervicalTextureDays.get(i) - 0.5F)
						* dayWidth + deltaX;
				if (note.getCervicalTexture() == 1) {
					drawIcon(canvas, paint, cervicalDryIcon, (int) cx,
							(int) rowY, spaceHeight, iconSize);
				} else if (note.getCervicalTexture() == 2) {
					drawIcon(canvas, paint, cervicalStickyIcon, (int) cx,
							(int) rowY, spaceHeight, iconSize);
				} else if (note.getCervicalTexture() == 3) {
					drawIcon(canvas, paint, cervicalWetIcon, (int) cx,
							(int) rowY, spaceHeight, iconSize);
				}
			}

			// Uses the row count already increased above, so cervical position sits one row above
			// texture.
			rowY = bottomMarginY - row * spaceHeight;

			for (i = 0; i < cervicalPositionDays.size(); i++) {
				Note note = notes.get(cervicalPositionDays.get(i));
				float cx = (cervicalPositionDays.get(i) - 0.5F)
						* dayWidth + deltaX;
				// Position selects the icon family and getCervix selects the variant within it,
				// with the last branch of each group as the default.
				if (note.getCervicalPosition() == 1) {
					if (note.getCervix() == 2) {
						drawIcon(canvas, paint, closedMediumIcon, (int) cx,
								(int) rowY, spaceHeight, iconSize);
					} else if (note.getCervix() == 3) {
						drawIcon(canvas, paint, closedHighIcon, (int) cx,
								(int) rowY, spaceHeight, iconSize);
					} else {
						drawIcon(canvas, paint, closedLowIcon, (int) cx,
								(int) rowY, spaceHeight, iconSize);
					}
				} else if (note.getCervicalPosition() == 2) {
					if (note.getCervix() == 1) {
						drawIcon(canvas, paint, mediumPositionLowIcon,
								(int) cx, (int) rowY, spaceHeight, iconSize);
					} else if (note.getCervix() == 3) {
						drawIcon(canvas, paint, mediumPositionHighIcon,
								(int) cx, (int) rowY, spaceHeight, iconSize);
					} else {
						drawIcon(canvas, paint, mediumPositionMediumIcon,
								(int) cx, (int) rowY, spaceHeight, iconSize);
					}
				} else if (note.getCervicalPosition() == 3) {
					if (note.getCervix() == 1) {
						drawIcon(canvas, paint, highPositionLowIcon,
								(int) cx, (int) rowY, spaceHeight, iconSize);
					} else if (note.getCervix() == 2) {
						drawIcon(canvas, paint, highPositionMediumIcon,
								(int) cx, (int) rowY, spaceHeight, iconSize);
					} else {
						drawIcon(canvas, paint, highPositionHighIcon,
								(int) cx, (int) rowY, spaceHeight, iconSize);
					}
				} else {
					if (note.getCervix() == 1) {
						drawIcon(canvas, paint, closedLowIcon, (int) cx,
								(int) rowY, spaceHeight, iconSize);
					} else if (note.getCervix() == 2) {
						drawIcon(canvas, paint, mediumPositionMediumIcon,
								(int) cx, (int) rowY, spaceHeight, iconSize);
					} else {
						drawIcon(canvas, paint, highPositionHighIcon,
								(int) cx, (int) rowY, spaceHeight, iconSize);
					}
				}
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is fixed from the data while height follows the parent's constraints; onDraw
		// depends on viewHeight set here.
		this.viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, this.viewHeight);
	}

	/**
	 * Copies the data's collections and values into fields; width is not recomputed and no redraw
	 * is requested here.
	 */
	public void setData(CycleChartData data) {
		notes = data.getNotes();
		temperatures = data.getTemperatures();
		dayTypes = data.getPeriodMarks();
		startMillis = data.getRangeStart();
		maxValue = data.getMaxY();
		minValue = data.getMinY();
		currentValue = data.getBaseTemp();
		selectedDay = data.getCurrentDay();
		dayWidth = data.getColumnWidth();
		sectionCount = data.getColumnCount();
		scale = data.getDensity();

		// A seventh of the value range, matching the seven grid rows drawn in onDraw.
		valueStep = (maxValue - minValue) / 7.0F;

		intimateDays = data.getIntimateDays();
		cervicalPositionDays = data.getCervicalDays();
		cervicalTextureDays = data.getCervicalTextureDays();
		// The numbered symptom lists map in order to spotting, flow, bleeding, pill and clot
		// icons.
		spottingDays = data.getSymptomDaysOne();
		flowDays = data.getSymptomDaysTwo();
		bleedingDays = data.getSymptomDaysThree();
		pillDays = data.getSymptomDaysFour();
		clotDays = data.getSymptomDaysFive();
		ovulationTestDays = data.getOvulationTestDays();
		dayCount = data.getDayCount();
	}
}
