/*
 * Draws the scrolling body of a day-by-day chart: a grid of five horizontal bands with one column
 * per day, and a thick colored strip on the bottom line for each day's status, with ovulation
 * icons. Day numbers go under the grid and month names over it, and a curve with dots passes
 * through every day whose value is positive. setData copies values, statuses, range, day count,
 * column width and density from IntercourseChartData, and the constructor calls it before deriving
 * width, paddings and icon offset from them. onMeasure reports that width with the parent's
 * height. onDraw places day d at column centre columnWidth * (d - 0.5) + offset and maps a value
 * to a y between the top and bottom grid lines.
 */
package com.seltavio.dalnolor.view.chart.intercourse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.backup2.BitmapHelper;
import static app.common.AppSettings.DateUtils;
import app.assetcache.ThemeUtils;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import dalnolor.pregnancy.ovulationtracker.R;

public class ChartIntercourseContentView extends View {


    /**
     * Day number to value, in insertion order; only positive values are plotted.
     */
    private LinkedHashMap<Integer, Float> values;
    private float maxValue;
    private float minValue;
    private float step;
    private long startMillis;
    private float topPadding;
    private float bottomPadding;
    private int height;
    /**
     * Holds the density from the data and serves as the unit for every stroke, radius and padding.
     */
    private float strokeWidth;
    private int columnWidth;
    private int dayCount;
    private Paint paint = new Paint();

    private int dataColor;
    private int lightColor1;
    private int lightColor2;
    private int lineColor;
    private boolean darkTheme;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    /**
     * The highlighted day number, or -1 and -2 for the two unselected color modes in onDraw.
     */
    private int selectedDay;
    private BaseActivity activity;

    /**
     * Day number to status code, which onDraw maps to a strip color and to ovulation marks.
     */
    private LinkedHashMap<Integer, Integer> statuses;
    private int periodColor;
    private int fertileColor;
    private int periodPreColor;
    private int fertilePreColor;
    private int leadingDays;
    private Bitmap icon;
    /**
     * Gap between the bottom grid line and the day-number row, 11 density units.
     */
    private float iconOffset;
    private int mensesColor;


    public ChartIntercourseContentView(BaseActivity activity, IntercourseChartData data) {
        super(activity);
        this.activity = activity;
        darkTheme = ThemeUtils.isDarkTheme(activity);

        setData(data);

        // One column per day plus leadingDays + 1 more; e.g. 30 days, 4 leading days and 20 px
        // columns give 20 * 35 = 700 px.
        width = columnWidth * (dayCount+leadingDays+1);
        topPadding = 16 * strokeWidth;
        bottomPadding = 24 * strokeWidth;
        iconOffset = 11 * strokeWidth;
        regularTypeface = SingletonHolder.getInstance().getRegularTypeface();
        boldTypeface = SingletonHolder.getInstance().getBoldTypeface();

        lineColor = Color.parseColor("#339B9B9B");
        lightColor1 = Color.parseColor("#269B9B9B");
        lightColor2 = Color.parseColor("#0F9B9B9B");
        dataColor = activity.getResources().getColor(R.color.intercourse_chart_data);
        periodColor = activity.getResources().getColor(R.color.weight_chart_period);
        fertileColor = activity.getResources().getColor(R.color.weight_chart_fertile);
        periodPreColor = activity.getResources().getColor(R.color.weight_chart_period_pre);
        fertilePreColor = activity.getResources().getColor(R.color.weight_chart_fertile_pre);
        mensesColor = activity.getResources().getColor(R.color.menses_color_p);

        icon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_chart_ovulation);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setShader(null);

        // Integer division rounds (leadingDays + 1) / 2 down before half a column is taken off, so
        // 3 or 4 leading days shift everything right by 1.5 columns and 0 leading days shift it
        // left by half a column.
        float offset = columnWidth * (((leadingDays+1) / 2) - 0.5f);

        paint.setTypeface(regularTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float h = (float) (Math.ceil(metrics.descent - metrics.ascent) * 3 / 4);

        // As in BarChartTitleView: the band is the height less one text height and both paddings,
        // offset1 is the top line and offset7 the bottom one.
        float height = this.height - h - bottomPadding;

        height = height - topPadding;
        float offset1 = height / 5 * 0 + h / 2 + topPadding;
        float offset7 = height / 5 * 5 + h / 2 + topPadding;
        // Pixels per value unit, which needs maxValue above minValue; offset24 to offset5 are the
        // four inner lines, one fifth of the range apart.
        float yOff = (offset7 - offset1) / (maxValue - minValue);
        float tmpStep = step;
        float offset24 = offset1 + tmpStep * 1 * yOff;
        float offset3 = offset1 + tmpStep * 2 * yOff;
        float offset4 = offset1 + tmpStep * 3 * yOff;
        float offset5 = offset1 + tmpStep * 4 * yOff;

        // The outer lines use lightColor1 and the inner ones lightColor2.
        paint.setColor(lightColor1);
        paint.setStrokeWidth(strokeWidth * 1);
        canvas.drawLine(0, offset1, width, offset1, paint);
        paint.setColor(lightColor2);
        canvas.drawLine(0, offset24, width, offset24, paint);
        canvas.drawLine(0, offset3, width, offset3, paint);
        canvas.drawLine(0, offset4, width, offset4, paint);
        canvas.drawLine(0, offset5, width, offset5, paint);
        paint.setColor(lightColor1);
        canvas.drawLine(0, offset7, width, offset7, paint);


        // dayCount + 1 column borders, drawn in lightColor1, which the paint still holds from the
        // bottom line.
        for (int i = 0; i <= dayCount; i++) {
            float x = columnWidth * i + offset;
            canvas.drawLine(x, offset7, x, offset1, paint);
        }

        paint.setStrokeWidth(strokeWidth * 4);
        ArrayList<Integer> ovulationDays = new ArrayList<>();
        // Each status paints its day's column along the bottom line with a 4-unit stroke and a
        // round dot at both ends.
        for (int day : statuses.keySet()) {
            // Left edge of the day's column.
            float x = columnWidth * (day - 1) + offset;
            // Codes 0, 1, 4, 5, 8 and 9 form the period group: 8 and 9 take mensesColor, 4 and 5
            // periodPreColor, 0 and 1 periodColor; every other code falls into the fertile group.
            if (statuses.get(day) == 1 || statuses.get(day) == 0 || statuses.get(day) == 9
                    || statuses.get(day) == 8 || statuses.get(day) == 4 || statuses.get(day) == 5) {
                if (statuses.get(day) == 8 || statuses.get(day) == 9) {
                    paint.setColor(mensesColor);
                } else if (statuses.get(day) == 4 || statuses.get(day) == 5) {
                    paint.setColor(periodPreColor);
                } else {
                    paint.setColor(periodColor);
                }
                canvas.drawLine(x, offset7, x + columnWidth, offset7, paint);
                canvas.drawCircle(x, offset7, strokeWidth * 2, paint);
                canvas.drawCircle(x + columnWidth, offset7, strokeWidth * 2, paint);
            } else {
                // In the fertile group 6 and 7 take fertilePreColor and the rest fertileColor; 3
                // and 7 also mark an ovulation day.
                if (statuses.get(day) == 6 || statuses.get(day) == 7) {
                    paint.setColor(fertilePreColor);
                } else {
                    paint.setColor(fertileColor);
                }
                canvas.drawLine(x, offset7, x + columnWidth, offset7, paint);
                canvas.drawCircle(x, offset7, strokeWidth * 2, paint);
                canvas.drawCircle(x + columnWidth, offset7, strokeWidth * 2, paint);
                if (statuses.get(day) == 3 || statuses.get(day) == 7) {
                    ovulationDays.add(day);
                }
            }
        }

        // Centred on the day's column; the backing circle uses whatever color the last status left
        // on the paint, and the icon is drawn over it.
        for (int i = 0; i < ovulationDays.size(); i++) {
            float x = columnWidth * (ovulationDays.get(i) - 0.5f) + offset;
            canvas.drawCircle(x, offset7, icon.getWidth() / 2.0f, paint);
            canvas.drawBitmap(icon, x - icon.getWidth() / 2.0f, offset7 - icon.getHeight() / 2.0f, paint);
        }

        Date date = new Date();
        // Day i is startMillis plus i - 1 calendar days, so Calendar handles month and year
        // rollovers.
        for (int i = 1; i <= dayCount; i++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startMillis);
            c.add(Calendar.DAY_OF_YEAR, i - 1);
            date.setTime(c.getTimeInMillis());
            String day = String.valueOf(c.get(Calendar.DATE));
            // Reset on every pass because the month label below switches to 12 sp.
            paint.setTextSize(DisplayUtil.spToPx(activity, 10));
            float x = columnWidth * (i - 0.5f) + offset;
            // The selected day gets a vertical gradient behind its column, then a five-sided tag
            // under the axis: apex 0.6 h above the label area, sides 1.8 h apart reaching 1.4 h
            // below it, corners rounded by one unit; its number is then drawn white on top.
            if (selectedDay == i) {
                paint.setShader(null);
                LinearGradient lg = new LinearGradient(columnWidth * (i - 0.5f) + offset, offset1,
                        columnWidth * (i - 0.5f) + offset, offset7,
                        Color.parseColor("#05464AB1"), Color.parseColor("#14464AB1"), Shader.TileMode.REPEAT);
                paint.setShader(lg);
                canvas.drawRect(columnWidth * (i - 1) + offset, offset1,
                        columnWidth * i + offset, offset7, paint);
                paint.setShader(null);

                paint.setColor(0xff6358d6);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                Path path = new Path();
                path.moveTo(x, offset7 + iconOffset - 0.6f * h);
                path.lineTo(x - 0.9f * h, offset7 + iconOffset);
                path.lineTo(x - 0.9f * h, offset7 + iconOffset + 1.4f * h);
                path.lineTo(x + 0.9f * h, offset7 + iconOffset + 1.4f * h);
                path.lineTo(x + 0.9f * h, offset7 + iconOffset);
                path.lineTo(x, offset7 + iconOffset - 0.6f * h);
                CornerPathEffect effect = new CornerPathEffect(1 * strokeWidth);
                paint.setPathEffect(effect);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
                paint.setColor(Color.WHITE);
            } else {
                paint.setTypeface(boldTypeface);
                // Unselected numbers: -1 draws all of them in the stronger shade and -2 all in the
                // fainter one; with a real selection, days after it are faint and days up to it
                // strong.
                if (selectedDay == -1) {
                    paint.setColor(darkTheme ? 0x88ffffff : 0x88000000);
                } else if (selectedDay == -2) {
                    paint.setColor(darkTheme ? 0x2effffff : 0x2e000000);
                } else {
                    if (i > selectedDay) {
                        paint.setColor(darkTheme ? 0x2effffff : 0x2e000000);
                    } else {
                        paint.setColor(darkTheme ? 0x88ffffff : 0x88000000);
                    }
                }
            }
            // Only odd days get a number, plus the selected day whatever its parity.
            if (i % 2 != 0 || selectedDay == i) {
                canvas.drawText(day, x - paint.measureText(day) / 2, offset7 + h + iconOffset, paint);
            }
            // On the first of a month the month name goes above the top line at the column's left
            // edge, with a vertical separator down that edge.
            if (c.get(Calendar.DATE) == 1) {
                float xMonth = columnWidth * (i - 1.0f) + offset;
                String month = DateUtils.formatMonth(activity, c.getTimeInMillis(), activity.locale);
                paint.setTextSize(DisplayUtil.spToPx(activity, 12));
                paint.setTypeface(boldTypeface);
                paint.setColor(darkTheme ? 0x88ffffff : 0x88000000);
                canvas.drawText(month, xMonth, offset1 - (h / 2), paint);
                paint.setColor(lineColor);
                paint.setStrokeWidth(strokeWidth * 1);
                canvas.drawLine(xMonth, offset7, xMonth, offset1, paint);
            }
        }

        // Kept in the map's iteration order, so the curve follows insertion order rather than
        // sorted days.
        ArrayList<Integer> dataDays = new ArrayList<>();
        for (int d : values.keySet()) {
            float v = values.get(d);
            if (v > 0) {
                dataDays.add(d);
            }
        }
        if (dataDays.size() > 0) {
            // Splits the points into runs that each start on the previous run's last point, so the
            // curve stays joined. For seven points p0..p6: i=0 starts [p0]; i=1,2 give [p0,p1,p2];
            // i=3 closes it and starts [p2,p3]; i=4,5 give [p2,p3,p4,p5]; i=6 closes it and starts
            // [p5,p6].
            ArrayList<ArrayList<Integer>> list = new ArrayList<>();
            ArrayList<Integer> tmpList = new ArrayList<>();
            for (int i = 0; i < dataDays.size(); i++) {
                int mod = i % 3;
                if (i == 0) {
                    tmpList = new ArrayList<>();
                    tmpList.add(dataDays.get(i));
                } else if (mod == 0) {
                    list.add(tmpList);
                    tmpList = new ArrayList<>();
                    tmpList.add(dataDays.get(i - 1));
                    tmpList.add(dataDays.get(i));
                } else {
                    tmpList.add(dataDays.get(i));
                }
                // Closes the open run after the last point, including when there is only one
                // point.
                if (i == dataDays.size() - 1) {
                    list.add(tmpList);
                }
            }
            for (int i = 0; i < list.size(); i++) {
                ArrayList<Integer> l = list.get(i);
                Path path = new Path();
                int d = l.get(0);
                float v = values.get(d);
                float oldX = columnWidth * (d - 0.5f) + offset;
                // Higher values sit nearer the top line; a value equal to maxValue lands on
                // offset1.
                float oldY = offset1 + (maxValue - v) * yOff;
                // The first pass curves from the starting point to itself, which only fixes where
                // the path begins; setLastPoint keeps the current point on the previous vertex.
                for (int j = 0; j < l.size(); j++) {
                    path.setLastPoint(oldX, oldY);
                    int day = l.get(j);
                    float value = values.get(day);
                    float x = columnWidth * (day - 0.5f) + offset;
                    float y = offset1 + (maxValue - value) * yOff;
                    // Both control points share the midpoint x and take the start and end y,
                    // giving a level tangent at each vertex; from (10, 100) to (30, 60) the
                    // controls are (20, 100) and (20, 60).
                    float bezierPoint = (oldX + x) / 2;
                    path.cubicTo(bezierPoint, oldY, bezierPoint, y,
                            x, y);
                    oldX = x;
                    oldY = y;
                }
                // Style goes back to FILL after each run so the dots drawn next are filled.
                paint.setStrokeWidth(strokeWidth * 2);
                paint.setColor(dataColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            // A dot of radius 3 units marks every plotted day, drawn over the curves.
            for (int i = 0; i < dataDays.size(); i++) {
                int d = dataDays.get(i);
                float value = values.get(d);
                float x = columnWidth * (d - 0.5f) + offset;
                float y = offset1 + (maxValue - value) * yOff;
                paint.setColor(dataColor);
                canvas.drawCircle(x, y, strokeWidth * 3, paint);
            }
        }
    }

    /**
     * Set only in the constructor from day count, leading days and column width; setData does not
     * change it.
     */
    private int width;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As in BarChartTitleView: the height comes from the parent and the width is fixed.
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Copies the data and derives the five-band step; it recomputes neither width, paddings nor
     * icon offset and does not trigger a redraw.
     */
    public void setData(IntercourseChartData data) {
        values = data.getValues();
        statuses = data.getStatuses();
        startMillis = data.getStartMillis();
        maxValue = data.getMaxValue();
        minValue = data.getMinValue();
        selectedDay = data.getSelectedDay();
        columnWidth = data.getColumnWidth();
        leadingDays = data.getLeadingDays();
        strokeWidth = data.getDensity();
        step = (maxValue - minValue) / 5;
        dayCount = data.getDayCount();
    }

}
