/*
 * Draws an overlay matching the chart's column geometry that marks one focused day and turns taps
 * into day or bubble callbacks. setLeftDis stores a horizontal offset and requests a redraw.
 * onDraw maps that offset to a focused day index; if that day has a value, it draws a bubble above
 * the bar with the date (or a today label) and the formatted value. A highlighted day number is
 * also drawn on the axis. The bubble bounds and day are saved so onTouchEvent can tell a tap on
 * the bubble from a tap on a column, which means they always reflect the last draw.
 */
package com.seltavio.dalnolor.view.chart.bar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import static app.common.AppSettings.DateUtils;
import app.backup2.BitmapHelper;
import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;

import java.util.Calendar;
import java.util.LinkedHashMap;

import dalnolor.pregnancy.ovulationtracker.R;

public class BarChartCoverView extends View {

    private BaseActivity activity;
    /**
     * Kept so onDraw can format the focused value through it.
     */
    private BarChartData chartData;
    private float maxValue;
    private float minValue;
    private int chartHeight;
    private float topMargin;
    private float bottomMargin;
    private float iconOffset;
    private long startTime;
    private long endTime;
    private LinkedHashMap<Integer, Float> dayValues;
    private Typeface axisTypeface;
    private Typeface dayTypeface;
    private int dayCount;
    private int contentWidth;
    private int columnWidth;
    private int todayIndex;
    private int leadingDays;
    private int highlightColor;
    private float density;
    /**
     * Bounds and day index of the last drawn bubble, or null and -1 when none was drawn;
     * onTouchEvent hit-tests against them.
     */
    private RectF bubbleRect;
    private int bubbleDay;
    /**
     * pressed is set on down and cleared on up, and downTime limits how long a tap may last.
     */
    private boolean pressed = false;
    private long downTime = 0;

    private Paint paint = new Paint();
    /**
     * Horizontal offset in pixels from setLeftDis, mapped in onDraw to the focused column.
     */
    private int leftOffset;
    private OnChartClickListener listener;

    public BarChartCoverView(BaseActivity activity, BarChartData chartData, OnChartClickListener listener) {
        super(activity);
        this.activity = activity;
        setData(chartData);
        this.listener = listener;
        bubbleDay = -1;
        // Same width formula as BarChartContentView, so the two views line up column for column.
        contentWidth = columnWidth * (dayCount + leadingDays + 1);
        topMargin = 16 * density;
        bottomMargin = 24 * density;
        iconOffset = 11 * density;
        axisTypeface = SingletonHolder.getInstance().getNumberTypeface();
        dayTypeface = SingletonHolder.getInstance().getTextTypeface();
        highlightColor = Color.parseColor("#7A7EFF");
        BitmapHelper.decodeResource(activity, R.drawable.npc_ic_chart_ovulation);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        // Same startX and vertical layout as BarChartContentView, so focusY below lands on the top
        // of the bar under the bubble.
        float startX = ((leadingDays + 1) / 2 - 0.5f) * columnWidth;

        paint.setTypeface(axisTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float axisTextHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) * 3 / 4.0);

        float axisHeight = chartHeight - axisTextHeight - bottomMargin;
        float lineStart = topMargin;
        float axisLength = axisHeight - topMargin;
        float tickLength = axisLength / 7;

        float gridHeight = axisTextHeight / 2;

        float y0 = gridHeight + lineStart + 0 * tickLength;
        float y7 = gridHeight + lineStart + 7 * tickLength;
        float gridStep = (y7 - y0) / (maxValue - minValue);

        // Draw bubble view.
        float downX = leftOffset + ((leadingDays + 1) / 2 - 0.5f) * columnWidth;

        Calendar calendar = Calendar.getInstance();
        // Integer division picks the focused day: with 36 px columns, an offset of 100 gives index
        // 3. The index is capped at dayCount.
        int focusIndex = leftOffset / columnWidth + 1;
        if (focusIndex > dayCount) {
            focusIndex = dayCount;
        }
        float indexLeft = (focusIndex - 0.5f) * columnWidth + startX - columnWidth / 2f;
        float indexRight = (focusIndex - 0.5f) * columnWidth + startX + columnWidth / 2f;
        // A bubble needs a value for that day and downX inside column i, from startX + (i - 1) *
        // cw to startX + i * cw. An offset of -10 still yields index 1 because of integer
        // division, but downX then lies 10 px left of the column, so no bubble is drawn; an offset
        // past the last column is also rejected.
        if (dayValues.containsKey(focusIndex) && downX >= indexLeft && downX <= indexRight) {
            float value = dayValues.get(focusIndex);
            float focusY = (maxValue - value) * gridStep + y0;
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.DAY_OF_YEAR, focusIndex - 1);
            String dateTitle = DateUtils.formatDate(activity, calendar.getTimeInMillis(), activity.locale);
            // The today string replaces the formatted date when the focused day is today.
            if (focusIndex == todayIndex) {
                dateTitle = getResources().getString(R.string.today);
            }
            String valueText = chartData.formatValue(activity, value, true);

            paint.setTypeface(dayTypeface);
            paint.setTextSize(DisplayUtil.spToPx(activity, 12));
            paint.setColor(Color.WHITE);
            // Uses the metrics of the 12 sp font just set.
            fontMetrics = paint.getFontMetrics();
            // Title and value heights are three quarters of their rounded-up font heights, the
            // same rule as the axis labels.
            float dateTitleHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) / 4 * 3);
            float dateTitleWidth = paint.measureText(dateTitle);
            paint.setTypeface(axisTypeface);
            paint.setTextSize(DisplayUtil.spToPx(activity, 16));
            paint.setColor(Color.WHITE);
            fontMetrics = paint.getFontMetrics();
            float valueTextHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) / 4.0 * 3);
            float valueTextWidth = paint.measureText(valueText);
            // The value line gets 4.5 * density of extra width before it is compared with the
            // title width.
            valueTextWidth = valueTextWidth + 4.5f * density;

            float textWidth = valueTextWidth > dateTitleWidth ? valueTextWidth : dateTitleWidth;
            float padding = 8 * density;
            float cushion = 2 * density;
            // The width fits the wider text plus padding on both sides; the height stacks padding,
            // title, cushion, value and padding.
            float bubbleWidth = padding * 2 + textWidth;
            float bubbleHeight = padding * 2 + dateTitleHeight + cushion + valueTextHeight;
            float radius = 5 * density;
            float textASide = 5 * density;
            float arrowWidth = 12 * density;
            float left = downX - bubbleWidth / 2;
            // The bottom sits textASide + 4 * density above focusY, and the arrow tip reaches
            // textASide below the bubble, leaving 4 * density above the bar. Example at density 2:
            // bottom = focusY - 18 and tip = focusY - 8.
            float top = focusY - bubbleHeight - textASide - 4 * density;
            float right = left + bubbleWidth;
            float bottom = top + bubbleHeight;
            bubbleRect = new RectF(left, top, right, bottom);
            paint.setColor(highlightColor);
            canvas.drawRoundRect(bubbleRect, radius, radius, paint);
            Path path = new Path();
            // The arrow base starts 2 * density inside the bubble, so the triangle overlaps the
            // rounded bottom edge.
            path.moveTo(left + bubbleWidth / 2 - arrowWidth / 2, bottom - 2 * density);
            path.lineTo(left + bubbleWidth / 2 + arrowWidth / 2, bottom - 2 * density);
            path.lineTo(downX, textASide + bottom);
            path.lineTo(left + bubbleWidth / 2 - arrowWidth / 2, bottom - 2 * density);
            paint.setColor(highlightColor);
            canvas.drawPath(path, paint);

            paint.setTypeface(dayTypeface);
            paint.setTextSize(DisplayUtil.spToPx(activity, 12));
            paint.setColor(Color.WHITE);
            // Both lines start at the same x, so they are left-aligned within a block centered on
            // the bubble.
            canvas.drawText(dateTitle, left + bubbleWidth / 2 - textWidth / 2, top + padding + dateTitleHeight, paint);
            paint.setTypeface(axisTypeface);
            paint.setTextSize(DisplayUtil.spToPx(activity, 16));
            paint.setColor(Color.WHITE);
            canvas.drawText(valueText, left + bubbleWidth / 2 - textWidth / 2, top + padding + dateTitleHeight + cushion + valueTextHeight, paint);

            // Remembered for the touch handler.
            bubbleDay = focusIndex;
        } else {
            bubbleRect = null;
            bubbleDay = -1;
        }

        // Draw Axis Text
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(DisplayUtil.spToPx(activity, 12));
        fontMetrics = paint.getFontMetrics();
        axisTextHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) * 3 / 4.0);
        // The axis marker is drawn whether or not a bubble is shown: a highlight circle of radius
        // axisTextHeight under downX, holding the day of month of focusIndex.
        paint.setColor(highlightColor);
        canvas.drawCircle(downX, y7 + (axisTextHeight / 2) + iconOffset, axisTextHeight, paint);
        paint.setColor(Color.WHITE);
        calendar.setTimeInMillis(startTime);
        calendar.add(Calendar.DAY_OF_YEAR, focusIndex - 1);
        String text = calendar.get(Calendar.DAY_OF_MONTH) + "";
        canvas.drawText(text, downX - paint.measureText(text) / 2, y7 + axisTextHeight * 0.9f + iconOffset, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = contentWidth;
        chartHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, chartHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up are handled; a tap is an up that arrives within 300 ms of a down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - downTime < 300 && pressed) {
                    // A tap inside the last drawn bubble reports that bubble's day.
                    if (bubbleRect != null && bubbleDay != -1 && bubbleRect.contains(event.getX(), event.getY())) {
                        if (listener != null) {
                            long time = DateUtils.addDays(startTime, bubbleDay - 1);
                            listener.onBubbleClick(time);
                        }
                    } else {
                        if (listener != null) {
                            float x = event.getX();
                            // Maps x back to a 1-based column index by removing startX. Example: 4
                            // leading days and 36 px columns give startX = 54, so x = 100 yields
                            // floor(46 / 36) + 1 = 2.
                            int day = (int) Math.floor((x - (((leadingDays + 1) / 2 - 0.5f) * columnWidth)) / columnWidth) + 1;
                            long time = DateUtils.addDays(startTime, day - 1);
                            // Taps left of column 1 or past the last day produce times outside
                            // startTime..endTime and are dropped.
                            if (time >= startTime && time <= endTime) {
                                listener.onDayClick(time);
                            }
                        }
                    }
                }

                pressed = false;
                break;
        }

        // Consuming every event keeps later events of the gesture, including the up, coming to
        // this view after a down.
        return true;
    }


    public void setData(BarChartData chartData) {
        this.chartData = chartData;
        dayValues = chartData.getDayValues();
        chartData.getDayTypes();
        dayCount = chartData.getDayCount();
        startTime = chartData.getStartTime();
        endTime = chartData.getEndTime();
        maxValue = chartData.getMaxValue();
        minValue = chartData.getMinValue();
        columnWidth = chartData.getColumnWidth();
        leadingDays = chartData.getLeadingDays();
        todayIndex = chartData.getTodayIndex();
        density = chartData.getDensity();
    }

    public void setLeftDis(int leftOffset) {
        // Redraws only when the offset changes; any exception from invalidate is printed and
        // swallowed.
        if (this.leftOffset != leftOffset) {
            this.leftOffset = leftOffset;
            try {
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both callbacks receive startTime plus the chosen day's index minus one, counted in days, in
     * milliseconds.
     */
    public interface OnChartClickListener {
        void onDayClick(long timeInMillis);

        void onBubbleClick(long timeInMillis);
    }
}
