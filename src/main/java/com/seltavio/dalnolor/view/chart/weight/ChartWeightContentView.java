/*
 * Draws the scrollable content of a weight chart: a seven-row grid, day columns with date labels
 * and month markers, a coloured status bar per day along the bottom line, ovulation icons, an
 * optional dashed line at the selected value, and the weight curve with dots. The constructor
 * copies the data through setData and fixes the content width from the column count. onMeasure
 * uses that width with the spec's height. onDraw derives every y position from the measured height
 * and the value range, and places day i (counted from 1) in a column offset by a left margin that
 * depends on dayCount. Icons, labels and the curve are drawn after the grid and bars, so they sit
 * on top.
 */
package com.seltavio.dalnolor.view.chart.weight;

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
import app.common.AppSettings;
import app.backup2.BitmapHelper;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import app.assetcache.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import dalnolor.pregnancy.ovulationtracker.R;

public class ChartWeightContentView extends View {

    private Paint paint = new Paint();

    private int columnWidth;
    /**
     * Number of dated columns; day keys in weights and statuses, and selectedDay, use the same
     * 1-based columns.
     */
    private int days;
    /**
     * dayCount only sizes the margins around the dated columns.
     */
    private int dayCount;
    private float maxValue;
    private float minValue;
    private float stepValue;

    /**
     * Pixel multiplier for paddings, strokes, radii and dash length.
     */
    private float unit;
    private int viewHeight;
    private int contentWidth;

    private float topPadding;
    private float bottomPadding;
    private float labelOffset;

    private BaseActivity activity;
    private long startMillis;

    private int monthLineColor;
    private int gridColor;

    private Typeface typefaceValue;
    private Typeface typefaceDay;
    private LinkedHashMap<Integer, Float> weights;
    private LinkedHashMap<Integer, Integer> statuses;
    private boolean darkTheme;
    private int gridColorLight;
    private float selectedValue;
    /**
     * Selected day column; -1 and -2 instead select one colour for every date label.
     */
    private int selectedDay;
    private int weightColor;
    private int selectedColor;
    private int periodColor;
    private int fertileColor;

    private int ovulationColor;
    private int periodPreColor;
    private int fertilePreColor;
    private Bitmap ovulationIcon;


    public ChartWeightContentView(BaseActivity context, WeightChartData chartData) {
        super(context);
        this.activity = context;
        darkTheme = ThemeUtils.isDarkTheme(activity);
        setData(chartData);

        // The width is the dated columns plus dayCount + 1 margin columns, fixed here, so later
        // setData calls do not resize the view; with days 30, dayCount 7 and columnWidth 40 it is
        // 38 × 40 = 1520 px.
        contentWidth = columnWidth * (days + dayCount + 1);

        topPadding = 16 * unit;
        bottomPadding = 24 * unit;
        labelOffset = 11 * unit;

        typefaceValue = SingletonHolder.getInstance().getNormalTypeface();
        typefaceDay = SingletonHolder.getInstance().getHighlightTypeface();

        monthLineColor = Color.parseColor("#339B9B9B");
        gridColor = Color.parseColor("#269B9B9B");
        gridColorLight = Color.parseColor("#0F9B9B9B");
        weightColor = context.getResources().getColor(R.color.weight_chart_data);
        periodColor = context.getResources().getColor(R.color.weight_chart_period);
        fertileColor = context.getResources().getColor(R.color.weight_chart_fertile);
        selectedColor = Color.parseColor("#880076FF");

        ovulationColor = context.getResources().getColor(R.color.menses_color_p);
        periodPreColor = context.getResources().getColor(R.color.weight_chart_period_pre);
        fertilePreColor = context.getResources().getColor(R.color.weight_chart_fertile_pre);

        ovulationIcon = BitmapHelper.decodeResource(activity, R.drawable.npc_ic_chart_ovulation);

    }



    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setShader(null);

        // Left margin before day 1, using integer division: dayCount 7 gives 4 − 0.5 = 3.5 columns
        // and dayCount 6 gives 3 − 0.5 = 2.5. Day i then spans width2 + (i − 1)·columnWidth to
        // width2 + i·columnWidth, with its centre at width2 + (i − 0.5)·columnWidth.
        float width2 = ((dayCount + 1) / 2 - 0.5f) * columnWidth;

        paint.setTypeface(typefaceValue);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) * 3.0 / 4);

        // The graph leaves room below for one line of date labels and the bottom padding, and is
        // split into seven rows between startY and endY.
        float graphHeight = viewHeight - textHeight - bottomPadding;
        float rowHeight = (graphHeight - topPadding) / 7;
        float adjust = textHeight / 2;

        float startY = topPadding + rowHeight * 0 + adjust;
        float endY = rowHeight * 7 + adjust + topPadding;
        // Pixels per weight unit, so maxValue must exceed minValue; because stepValue is a seventh
        // of the range, y1 to y6 fall on row boundaries.
        float yStep = (endY - startY) / (maxValue - minValue);

        float y7 = endY;
        float y6 = startY + stepValue * 6 * yStep;
        float y5 = startY + 5 * stepValue * yStep;
        float y4 = startY + stepValue * 4 * yStep;
        float y3 = startY + stepValue * 3 * yStep;
        float y2 = startY + stepValue * 2 * yStep;
        float y1 = startY + stepValue * 1 * yStep;
        float y0 = startY;

        // The top and bottom lines use the darker grid colour and the five inner lines the lighter
        // one.
        paint.setColor(gridColor);
        paint.setStrokeWidth(unit);
        canvas.drawLine(0, y0, contentWidth, y0, paint);

        paint.setColor(gridColorLight);
        canvas.drawLine(0, y1, contentWidth, y1, paint);
        canvas.drawLine(0, y2, contentWidth, y2, paint);
        canvas.drawLine(0, y3, contentWidth, y3, paint);
        canvas.drawLine(0, y4, contentWidth, y4, paint);
        canvas.drawLine(0, y5, contentWidth, y5, paint);
        canvas.drawLine(0, y6, contentWidth, y6, paint);

        paint.setColor(gridColor);
        canvas.drawLine(0, y7, contentWidth, y7, paint);

        // days + 1 vertical boundaries, still in gridColor, enclose every dated column.
        for (int i = 0; i <= days; i++) {
            float startX = width2 + columnWidth * i;
            canvas.drawLine(startX, y7, startX, y0, paint);
        }

        // The dashed line is drawn only for a positive value inside the range.
        if (selectedValue > 0 && selectedValue >= minValue && selectedValue <= maxValue) {
            float customY = y0 + (maxValue - selectedValue) * yStep;

            // Dash and gap are both one unit, truncated but at least 1 px; for example, unit 2.75
            // gives 2 px dashes every 4 px. The do-while draws at least one dash and may start a
            // last one exactly at contentWidth.
            int dashLength = Math.max(1, (int) (1 * unit));
            paint.setColor(selectedColor);
            paint.setStrokeWidth(1 * unit);
            int start = 0;
            do {
                float x = start;
                canvas.drawLine(x, customY, x + dashLength, customY, paint);
                start += dashLength * 2;
            } while (start <= contentWidth);
        }


        // Bars are 4 units thick on the bottom line, span the day's column from its left boundary,
        // and have 2-unit dots at both ends.
        paint.setStrokeWidth(unit * 4);
        ArrayList<Integer> ovulationDays = new ArrayList<>();
        for (int day : statuses.keySet()) {
            float startX =  width2 + columnWidth * (day - 1);
            // Statuses 8 and 9 use ovulationColor, 4 and 5 periodPreColor, and 0 and 1
            // periodColor; of the other codes, 6 and 7 use fertilePreColor and any remaining code
            // fertileColor.
            if (statuses.get(day) == 1 || statuses.get(day) == 0 || statuses.get(day) == 9 || statuses.get(day) == 8
                    || statuses.get(day) == 5 || statuses.get(day) == 4
                    ) {

                if (statuses.get(day) == 8 || statuses.get(day) == 9) {
                    paint.setColor(ovulationColor);
                } else if (statuses.get(day) == 4 || statuses.get(day) == 5) {
                    paint.setColor(periodPreColor);
                } else {
                    paint.setColor(periodColor);
                }

                canvas.drawLine(startX, y7, startX + columnWidth, y7, paint);
                canvas.drawCircle(startX, y7, 2 * unit, paint);
                canvas.drawCircle(startX + columnWidth, y7, 2 * unit, paint);
            } else {
                if (statuses.get(day) == 6 || statuses.get(day) == 7) {
                    paint.setColor(fertilePreColor);
                }
                else {
                    paint.setColor(fertileColor);
                }

                canvas.drawLine(startX, y7, startX + columnWidth, y7, paint);
                canvas.drawCircle(startX, y7, 2 * unit, paint);
                canvas.drawCircle(startX + columnWidth, y7, 2 * unit, paint);

                // Days with status 3 or 7 are collected so their icons are drawn after every bar
                // and no neighbouring bar covers them.
                if (statuses.get(day) == 3 || statuses.get(day) == 7) {
                    ovulationDays.add(day);
                }
            }
        }


        for (int i = 0; i < ovulationDays.size(); i++) {
            int day = ovulationDays.get(i);
            // Centre of the day's column on the bottom line.
            float x = width2 + (day - 0.5f) * columnWidth;
            // The circle in the day's bar colour sits behind the icon at the column's centre,
            // covering the bar beneath it.
            paint.setColor(statuses.get(day) == 7 ? fertilePreColor : fertileColor);
            canvas.drawCircle(x, y7, ovulationIcon.getWidth() / 2f, paint);
            canvas.drawBitmap(ovulationIcon, x - ovulationIcon.getWidth() / 2f, y7 - ovulationIcon.getHeight() / 2f, paint);

        }




        Date date = new Date();
        // A fresh Calendar is advanced i − 1 days from startMillis, so column 1 shows the start
        // date's day of month.
        for (int i = 1; i <= days; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startMillis);
            calendar.add(Calendar.DAY_OF_YEAR, i - 1);
            date.setTime(calendar.getTimeInMillis());
            String str = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            // Size, typeface and colour are set again on each pass because the month label below
            // changes them.
            paint.setTextSize(DisplayUtil.spToPx(activity, 10));

            float textX = width2 + columnWidth * (i - 0.5f);
            // The selected column gets a vertical gradient over the graph area and a tag shape
            // behind its date label.
            if (selectedDay == i) {
                paint.setShader(null);
                LinearGradient shader = new LinearGradient(width2 + columnWidth * (i - 0.5f), startY,
                        width2 + columnWidth * (i - 0.5f), endY,
                        Color.parseColor("#05464AB1"),
                        Color.parseColor("#14464AB1"),
                        Shader.TileMode.REPEAT);

                paint.setShader(shader);
                canvas.drawRect(width2 + columnWidth * (i - 1), startY,
                        width2 + columnWidth * i, endY,
                        paint);
                paint.setShader(null);

                paint.setColor(-10266410);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                // An upward-pointing pentagon whose tip is 0.6 text heights above the label
                // offset, whose sides are 0.9 text heights either side of the centre and whose
                // base is 1.4 text heights below, with corners rounded by one unit.
                Path path = new Path();
                path.moveTo(textX, y7 + labelOffset - textHeight * 0.6f);
                path.lineTo(textX - textHeight * 0.9f, y7 + labelOffset);
                path.lineTo(textX - textHeight * 0.9f, y7 + labelOffset + textHeight * 1.4f);
                path.lineTo(textX + textHeight * 0.9f, y7 + labelOffset + textHeight * 1.4f);
                path.lineTo(textX + textHeight * 0.9f, y7 + labelOffset);
                path.lineTo(textX, y7 + labelOffset - textHeight * 0.6f);

                CornerPathEffect pathEffect = new CornerPathEffect(1 * unit);
                paint.setPathEffect(pathEffect);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);

                // Colour for the date text drawn over the tag.
                paint.setColor(-1);
            } else {
                paint.setTypeface(typefaceDay);

                int color;

                // -1 gives every label the stronger colour and -2 every label the fainter one;
                // otherwise days after the selected one are faint and the rest strong.
                if (selectedDay == -1) {
                    color = darkTheme ? 0x88ffffff : 0x88000000;
                } else if (selectedDay == -2) {
                    color = darkTheme ? 0x2effffff : 0x2e000000;
                } else {
                    if (i > selectedDay) {
                        color = darkTheme ? 0x2effffff : 0x2e000000;
                    } else {
                        color = darkTheme ? 0x88ffffff : 0x88000000;
                    }
                }

                paint.setColor(color);
            }

            // Only odd days get a number, plus the selected day; day 2, for example, shows nothing
            // unless selected.
            if (i % 2 != 0 || selectedDay == i) {
                canvas.drawText(str, textX - paint.measureText(str) / 2, y7 + textHeight + labelOffset, paint);
            }

            // On the first of a month, the month name is written above the top grid line at the
            // column's left boundary, with a vertical line down to the bottom line.
            if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                float monthLineX = width2 + (i - 1f) * columnWidth;
                String monthStr = AppSettings.DateUtils.formatMonth(activity, calendar.getTimeInMillis(), activity.locale);

                paint.setTextSize(DisplayUtil.spToPx(activity, 12));
                paint.setTypeface(typefaceDay);
                paint.setColor(darkTheme ? 0x88ffffff : 0x88000000);
                canvas.drawText(monthStr, monthLineX,
                        y0 - adjust, paint);

                paint.setColor(monthLineColor);
                paint.setStrokeWidth(1 * unit);
                canvas.drawLine(monthLineX, y7, monthLineX,
                        y0, paint);

            }
        }

        // Keys are taken in map insertion order, and the curve follows that order, so days must be
        // inserted in ascending order for it to run left to right.
        ArrayList<Integer> weightKeys = new ArrayList<>();
        for (int day : weights.keySet()) {
            weightKeys.add(day);
        }

        if (weightKeys.size() > 0) {
            // Split to groups
            ArrayList<ArrayList<Integer>> groups = new ArrayList<>();
            ArrayList<Integer> items = null;
            // Keys are split into path groups: the first holds keys 0 to 2, and each later group
            // repeats the previous group's last key and then takes up to three more. For example,
            // six keys become [k0,k1,k2] and [k2,k3,k4,k5]. The shared key joins the pieces into
            // one continuous curve. A single key gives one group with one point.
            for (int i = 0; i < weightKeys.size(); i++) {
                int p = i % 3;

                if (i == 0) {
                    items = new ArrayList<>();
                    items.add(weightKeys.get(i));
                } else if (p == 0) {
                    groups.add(items);
                    items = new ArrayList<>();
                    items.add(weightKeys.get(i - 1));
                    items.add(weightKeys.get(i));
                } else {
                    items.add(weightKeys.get(i));
                }

                if (i == weightKeys.size() - 1) {
                    groups.add(items);
                }
            }

            for (int i = 0; i < groups.size(); i++) {
                ArrayList<Integer> groupKeys = groups.get(i);
                Path path = new Path();

                // init point
                int curKey = groupKeys.get(0);
                float curWeight = weights.get(curKey);
                float curX = width2 + (curKey - 0.5f) * columnWidth;
                float curY = y0 + (maxValue - curWeight) * yStep;

                // The first pass joins the start point to itself. Each later cubic puts both
                // control points at the midpoint x, one at the previous y and one at the new y, so
                // the curve leaves and reaches each point horizontally.
                for (int k = 0; k < groupKeys.size(); k++) {
                    // Places the start point on the empty path, and afterwards restates the point
                    // where the last cubic ended.
                    path.setLastPoint(curX, curY);

                    int key = groupKeys.get(k);
                    float weight = weights.get(key);
                    float x = width2 + (key - 0.5f) * columnWidth;
                    float y = y0 + (maxValue - weight) * yStep;

                    float cubicStepX = (curX + x) / 2;
                    path.cubicTo(cubicStepX, curY, cubicStepX, y, x, y);
                    curX = x;
                    curY = y;
                }

                // Stroke style applies only to the curve; fill is restored so the dots below are
                // solid.
                paint.setStrokeWidth(2 * unit);
                paint.setColor(weightColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.FILL);
            }


            // Dots of 3 units radius mark each weight and are drawn after all curves, so they sit
            // on top.
            for (int i = 0; i < weightKeys.size(); i++) {
                int key = weightKeys.get(i);
                float weight = weights.get(key);
                float x = width2 + (key - 0.5f) * columnWidth;
                float y = y0 + (maxValue - weight) * yStep;

                paint.setColor(weightColor);
                canvas.drawCircle(x, y, 3 * unit, paint);
            }
        }
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the measure spec, and the width is the content width fixed in the
        // constructor.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        viewHeight = height;
        setMeasuredDimension(contentWidth, height);
    }

    /**
     * Copies the data without requesting a redraw and without recomputing the content width or
     * paddings.
     */
    public void setData(WeightChartData chartData) {
        this.weights = chartData.getWeights();
        this.statuses = chartData.getStatuses();
        this.days = chartData.getDays();
        this.startMillis = chartData.getStartMillis();
        this.maxValue = chartData.getMaxValue();
        this.minValue = chartData.getMinValue();
        this.selectedValue = chartData.getSelectedValue();
        this.selectedDay = chartData.getSelectedDay();

        this.columnWidth = chartData.getColumnWidth();
        this.dayCount = chartData.getDayCount();
        this.unit = chartData.getUnit();
        // One seventh of the range, giving eight horizontal grid lines.
        stepValue = (maxValue - minValue) / 7;
    }
}
