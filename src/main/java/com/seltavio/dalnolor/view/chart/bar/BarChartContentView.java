/*
 * Draws the scrollable body of a daily bar chart: horizontal grid bands, an optional dashed target
 * line, day labels with month markers, one rounded bar per day that has a value, and a colored
 * segment per typed day along the baseline with ovulation icons on top. All data comes from
 * BarChartData through setData, which the constructor calls before deriving width and margins from
 * the column width and density. onMeasure fixes the width and records chartHeight, which onDraw
 * uses to place seven equal bands between y0 (maxValue) and y7 (minValue). Day indexes are
 * 1-based, and column d is centered at startX + (d - 0.5) * columnWidth.
 */
package com.seltavio.dalnolor.view.chart.bar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import static app.common.AppSettings.DateUtils;
import app.backup2.BitmapHelper;
import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import dalnolor.pregnancy.ovulationtracker.R;

public class BarChartContentView extends View {

    private BaseActivity activity;

    /**
     * Screen density from the chart data; margins, stroke widths and dot radii are all multiplied
     * by it.
     */
    private float scale;
    private int chartHeight;
    private float topMargin;
    private float bottomMargin;
    private float iconOffset;
    private long startTime;
    /**
     * maxValue maps to y0 and minValue maps to y7; values in between map linearly.
     */
    private float maxValue;
    private float minValue;
    /**
     * A target of zero or less, or one outside the range, hides the target line, but bars are
     * still colored against it.
     */
    private float targetValue;
    /**
     * One seventh of the value range, so each inner divider lands exactly one tick below the
     * previous one.
     */
    private float valueStep;
    /**
     * Keyed by 1-based day index counted from startTime; only days present here get a bar.
     */
    private LinkedHashMap<Integer, Float> dayValues;
    /**
     * Day index to type code; the code picks the baseline segment color, and codes 3 and 7 also
     * get an ovulation icon.
     */
    private LinkedHashMap<Integer, Integer> dayTypes;
    private Typeface axisTypeface;
    private Typeface dayTypeface;
    private int dayCount;
    private int contentWidth;
    private int columnWidth;
    private int gridLineColor;
    private int aboveColor;
    private int belowColor;
    private int periodColor;
    private int fertileColor;
    private int targetLineColor;
    private int mensesColor;
    private int periodPreColor;
    private int fertilePreColor;
    private int dividerColor;
    /**
     * Padding columns; together with one trailing column they widen contentWidth by leadingDays +
     * 1 columns beyond dayCount.
     */
    private int leadingDays;
    /**
     * Holds the chart's today index; -1 and -2 are special values that color every label alike.
     */
    private int selectedDay;
    private Bitmap ovulationIcon;

    private Paint paint = new Paint();

    public BarChartContentView(BaseActivity activity, BarChartData chartData) {
        super(activity);
        this.activity = activity;
        setData(chartData);
        // Width is derived only here, from the values setData just stored. Example: 30 days, 4
        // leading days and 36 px columns give 36 * 35 = 1260 px.
        contentWidth = columnWidth * (dayCount + leadingDays + 1);
        topMargin = 16 * scale;
        bottomMargin = 24 * scale;
        iconOffset = 11 * scale;
        axisTypeface = SingletonHolder.getInstance().getNumberTypeface();
        dayTypeface = SingletonHolder.getInstance().getTextTypeface();
        gridLineColor = Color.parseColor("#26FFFFFF");
        dividerColor = Color.parseColor("#0FFFFFFF");
        aboveColor = chartData.getAboveTargetColor();
        belowColor = chartData.getBelowTargetColor();
        periodColor = activity.getResources().getColor(R.color.weight_chart_period);
        fertileColor = activity.getResources().getColor(R.color.weight_chart_fertile);
        targetLineColor = Color.parseColor("#b2FFFFFF");
        mensesColor = activity.getResources().getColor(R.color.menses_color_p);
        periodPreColor = activity.getResources().getColor(R.color.weight_chart_period_pre);
        fertilePreColor = activity.getResources().getColor(R.color.weight_chart_fertile_pre);
        ovulationIcon = BitmapHelper.decodeResource(activity, R.drawable.npc_ic_chart_ovulation);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setShader(null);

        // Left offset of column 1. (leadingDays + 1) / 2 uses integer division, so 4 leading days
        // give 2 and startX = 1.5 columns; 3 leading days give the same.
        float startX = ((leadingDays + 1) / 2 - 0.5f) * columnWidth;


        paint.setTypeface(axisTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Three quarters of the rounded-up font height, used as the label height throughout the
        // layout.
        float axisTextHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) * 3 / 4.0);

        // chartHeight is set only in onMeasure, so this depends on a measure pass having run.
        float axisHeight = chartHeight - axisTextHeight - bottomMargin;
        float lineStart = topMargin;
        float axisLength = axisHeight - topMargin;
        float tickLength = axisLength / 7;

        // Draw axis.
        float gridHeight = axisTextHeight / 2;

        // Example: chartHeight 300, axisTextHeight 10 and scale 2 give axisHeight 242, ticks of 30
        // px, y0 = 37 and y7 = 247; with a range of 10..80, gridStep is 3 px per unit.
        float y0 = gridHeight + lineStart + 0 * tickLength;
        float y7 = gridHeight + lineStart + 7 * tickLength;
        float gridStep = (y7 - y0) / (maxValue - minValue);

        // Because valueStep is a seventh of the range, valueY_k equals y0 + k * tickLength. The
        // six inner lines use the fainter divider color, and the two outer lines use the grid
        // color.
        float valueY1 = y0 + valueStep * 1 * gridStep;
        float valueY2 = y0 + valueStep * 2 * gridStep;
        float valueY3 = y0 + valueStep * 3 * gridStep;
        float valueY4 = y0 + valueStep * 4 * gridStep;
        float valueY5 = y0 + valueStep * 5 * gridStep;
        float valueY6 = y0 + valueStep * 6 * gridStep;

        paint.setColor(gridLineColor);
        paint.setStrokeWidth(1 * scale);
        canvas.drawLine(0, y0, contentWidth, y0, paint);

        paint.setColor(dividerColor);
        canvas.drawLine(0, valueY1, contentWidth, valueY1, paint);
        canvas.drawLine(0, valueY2, contentWidth, valueY2, paint);
        canvas.drawLine(0, valueY3, contentWidth, valueY3, paint);
        canvas.drawLine(0, valueY4, contentWidth, valueY4, paint);
        canvas.drawLine(0, valueY5, contentWidth, valueY5, paint);
        canvas.drawLine(0, valueY6, contentWidth, valueY6, paint);

        paint.setColor(gridLineColor);
        canvas.drawLine(0, y7, contentWidth, y7, paint);


        // Draw target value line.
        if (targetValue > 0 && targetValue >= minValue && targetValue <= maxValue) {
            // Uses the same mapping as the bars: in the example above, a target of 50 is 30 units
            // below max, so it sits 90 px under y0, at y = 127.
            float valueTargetHeight = (maxValue - targetValue) * gridStep;
            float targetY = valueTargetHeight + y0;
            // The cast truncates, so the dash width is held to at least 1 px to keep the loop
            // advancing.
            int targetDashWidth = Math.max(1, (int) (1 * scale));
            int xx = 0;
            paint.setColor(targetLineColor);
            paint.setStrokeWidth(1 * scale);
            // Each step advances two widths, so dashes and gaps are equally long; the do-while
            // always draws at least one dash.
            do {
                canvas.drawLine(xx, targetY, xx + targetDashWidth, targetY, paint);
                xx = xx + targetDashWidth * 2;
            } while (xx <= contentWidth);
        }

        // Draw Axis Text
        Date date = new Date();
        // Each pass rebuilds the calendar from startTime and adds d - 1 days, so every label is
        // computed independently of the previous one.
        for (int d = 1; d <= dayCount; d++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.DAY_OF_YEAR, d - 1);
            date.setTime(calendar.getTimeInMillis());
            String text = calendar.get(Calendar.DAY_OF_MONTH) + "";
            // The size is reset on every pass because the month label below switches it to 12 sp.
            paint.setTextSize(DisplayUtil.spToPx(activity, 10));

            // Center of column d, shared by the day label, the selection tag and the month
            // divider.
            float left = (d - 0.5f) * columnWidth + startX;
            // The selected day gets a vertical gradient over its column, then an upward-pointing
            // pentagon tag under y7; its number is drawn in the dark color set last.
            if (selectedDay == d) {
                paint.setShader(null);
                Shader selectedShader = new LinearGradient((d - 0.5f) * columnWidth + startX, y0,
                        (d - 0.5f) * columnWidth + startX, y7, Color.parseColor("#196C2088"), Color.parseColor("#19FFFFFF"),
                        Shader.TileMode.REPEAT);
                paint.setShader(selectedShader);
                canvas.drawRect((d - 1) * columnWidth + startX, y0, d * columnWidth + startX, y7, paint);
                paint.setShader(null);

                paint.setColor(0xDEFFFFFF);
                paint.setTypeface(Typeface.DEFAULT_BOLD);

                Path path = new Path();
                path.moveTo(left, y7 + iconOffset - axisTextHeight * 0.6f);
                path.lineTo(left - axisTextHeight * 0.9f, y7 + iconOffset);
                path.lineTo(left - axisTextHeight * 0.9f, y7 + iconOffset + axisTextHeight * 1.4f);
                path.lineTo(left + axisTextHeight * 0.9f, y7 + iconOffset + axisTextHeight * 1.4f);
                path.lineTo(left + axisTextHeight * 0.9f, y7 + iconOffset);
                path.lineTo(left, y7 + iconOffset - axisTextHeight * 0.6f);
                CornerPathEffect pathEffect = new CornerPathEffect(1 * scale);
                paint.setPathEffect(pathEffect);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
                paint.setColor(0xFF2F2083);
            } else {
                paint.setTypeface(dayTypeface);
                // For unselected days, -1 makes every label bright and -2 makes every label dim;
                // otherwise days after the selected one are dim and earlier days are bright.
                if (selectedDay == -1) {
                    paint.setColor(0x88FFFFFF);
                } else if (selectedDay == -2) {
                    paint.setColor(0x2effffff);
                } else {
                    if (d > selectedDay) {
                        paint.setColor(0x2effffff);
                    } else {
                        paint.setColor(0x88FFFFFF);
                    }
                }
            }

            // Even indexes get no number unless they are the selected day; odd indexes and the
            // selected day are always labeled.
            if (d % 2 == 0 && selectedDay != d) {
            } else {
                canvas.drawText(text, left - paint.measureText(text) / 2, y7 + axisTextHeight + iconOffset, paint);
            }


            // On the first day of a month, the month label is drawn with its baseline at topMargin
            // (y0 - gridHeight), together with a faint vertical divider through the column center.
            if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                String begin = DateUtils.getMonthLabel(activity, calendar.getTimeInMillis(), activity.locale);
                paint.setTextSize(DisplayUtil.spToPx(activity, 12));
                paint.setTypeface(dayTypeface);
                paint.setColor(0x88FFFFFF);

                canvas.drawText(begin, left - paint.measureText(begin) / 2, y0 - gridHeight, paint);
                paint.setColor(dividerColor);
                canvas.drawLine(left, y0, left, y7, paint);
            }
        }

        // Day keys are copied into a list in the map's insertion order before drawing.
        ArrayList<Integer> keys = new ArrayList<>();
        for (int key : dayValues.keySet()) {
            keys.add(key);
        }

        for (int i = 0; i < keys.size(); i++) {
            int day = keys.get(i);
            float value = dayValues.get(day);
            // The comparison is inclusive, so a value equal to the target uses aboveColor.
            if (value >= targetValue) {
                paint.setColor(aboveColor);
            } else {
                paint.setColor(belowColor);
            }
            float centerX = (day - 0.5f) * columnWidth + startX;
            // gridHeight + lineStart equals y0, so top is the value's y position.
            float top = gridHeight + lineStart + (maxValue - value) * gridStep;
            // Bars span two thirds of the column, with a corner radius of one twelfth of it.
            // Example: 36 px columns give a radius of 3 and a 24 px bar from centerX - 12 to
            // centerX + 12.
            float radius = columnWidth / 12f;
            float left = centerX - columnWidth / 3f;
            float right = centerX + columnWidth / 3f;
            float bottom = top + radius * 2;
            // If the bar would be shorter than its rounded cap, only a cap 2 * radius tall resting
            // on y7 is drawn. Otherwise the rounded rect draws the top corners, and a plain rect
            // from top + radius down to y7 squares off the lower ones.
            if (bottom > y7) {
                RectF rect = new RectF(left + 0.4f, y7 - radius * 2, right - 0.4f, y7);
                canvas.drawRoundRect(rect, radius, radius, paint);
            } else {
                RectF rect = new RectF(left + 0.4f, top, right - 0.4f, bottom);
                canvas.drawRoundRect(rect, radius, radius, paint);
                canvas.drawRect(left, top + radius, right, y7, paint);
            }
        }

        // Segments use a stroke of 4 * scale, and the paint keeps the last color chosen in this
        // loop.
        paint.setStrokeWidth(4 * scale);
        ArrayList<Integer> ovulationList = new ArrayList<>();
        for (int day : dayTypes.keySet()) {
            // Left edge of the day's column; each segment runs edge to edge along y7 with a dot at
            // each end.
            float oX = startX + (day - 1) * columnWidth;
            // Codes 0, 1, 4, 5, 8 and 9 form one group: 8 and 9 use mensesColor, 4 and 5 use
            // periodPreColor, and 0 and 1 use periodColor.
            if (dayTypes.get(day) == 1 || dayTypes.get(day) == 0 || dayTypes.get(day) == 9 || dayTypes.get(day) == 8 || dayTypes.get(day) == 4 || dayTypes.get(day) == 5) {
                if (dayTypes.get(day) == 8 || dayTypes.get(day) == 9) {
                    paint.setColor(mensesColor);
                } else if (dayTypes.get(day) == 4 || dayTypes.get(day) == 5) {
                    paint.setColor(periodPreColor);
                } else {
                    paint.setColor(periodColor);
                }
                canvas.drawLine(oX, y7, oX + columnWidth, y7, paint);
                canvas.drawCircle(oX, y7, 2f * scale, paint);
                canvas.drawCircle(oX + columnWidth, y7, 2f * scale, paint);
            } else if (dayTypes.get(day) == 6 || dayTypes.get(day) == 7) {
                paint.setColor(fertilePreColor);
                canvas.drawLine(oX, y7, oX + columnWidth, y7, paint);
                canvas.drawCircle(oX, y7, 2f * scale, paint);
                canvas.drawCircle(oX + columnWidth, y7, 2f * scale, paint);

                if (dayTypes.get(day) == 3 || dayTypes.get(day) == 7) {
                    ovulationList.add(day);
                }
            } else {
                // Any other code uses fertileColor, and code 3 is queued here for an ovulation
                // icon.
                paint.setColor(fertileColor);
                canvas.drawLine(oX, y7, oX + columnWidth, y7, paint);
                canvas.drawCircle(oX, y7, 2f * scale, paint);
                canvas.drawCircle(oX + columnWidth, y7, 2f * scale, paint);
                if (dayTypes.get(day) == 3 || dayTypes.get(day) == 7) {
                    ovulationList.add(day);
                }
            }
        }

        // Icons are drawn after all segments so they sit on top. Each backing circle uses whatever
        // color the paint was left with, and the bitmap is centered on the column center at y7.
        for (int i = 0; i < ovulationList.size(); i++) {
            int day = ovulationList.get(i);
            float oX = startX + (day - 0.5f) * columnWidth;

            canvas.drawCircle(oX, y7, ovulationIcon.getWidth() / 2f, paint);
            canvas.drawBitmap(ovulationIcon, oX - ovulationIcon.getWidth() / 2f, y7 - ovulationIcon.getHeight() / 2f, paint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ignores the measure spec and is always contentWidth; the height follows the
        // spec and is stored for onDraw.
        int width = contentWidth;
        chartHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, chartHeight);
    }

    public void setData(BarChartData chartData) {
        dayValues = chartData.getDayValues();
        dayTypes = chartData.getDayTypes();
        dayCount = chartData.getDayCount();
        startTime = chartData.getStartTime();
        maxValue = chartData.getMaxValue();
        minValue = chartData.getMinValue();
        targetValue = chartData.getTargetValue();
        // The selection is the chart's today index, so unless it is -1 or -2, labels after today
        // are dimmed.
        selectedDay = chartData.getTodayIndex();
        columnWidth = chartData.getColumnWidth();
        leadingDays = chartData.getLeadingDays();
        scale = chartData.getDensity();
        // Must follow the assignment of min and max; the grid lines assume exactly seven bands.
        valueStep = (maxValue - minValue) / 7;

    }
}
