/*
 * Draws the scrolling overlay of a weight chart: a vertical guide line at a fixed screen offset, a
 * round day-of-month badge under it, and, when the column under the guide has a recorded weight, a
 * marker dot with a tooltip showing the date, value and unit. The host passes the horizontal
 * scroll position through setLeftDis, which triggers a redraw. onDraw works out which day column
 * sits under the guide and records the tooltip bounds and column index. onTouchEvent reads those
 * fields to turn short taps into tooltip clicks or date selections for the OnDateClickListener.
 */
package com.seltavio.dalnolor.view.chart.weight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.common.AppSettings;
import app.backup2.BitmapHelper;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.LinkedHashMap;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * Chart data, sizes and dates are copied from WeightChartData in setData. The tooltip fields are
 * written only by onDraw and read by onTouchEvent.
 */
public class ChartWeightCoverView extends View {

    private Paint paint = new Paint();

    /**
     * Keys are 1-based day column indices counted from startTime, matching the index computed in
     * onDraw; values are the weights plotted for those days.
     */
    private LinkedHashMap<Integer, Float> dataPoints;

    private float density;
    private int dayCount;

    private float maxValue;
    private float minValue;

    private int scrollOffset;
    private int viewHeight;
    private int viewWidth;
    private int columnWidth;
    private int columnPadding;
    private float topPadding;
    private float bottomPadding;
    private float dotOffset;

    private BaseActivity activity;
    /**
     * pressed and pressTime together detect a short tap between ACTION_DOWN and ACTION_UP.
     */
    private boolean pressed = false;
    private long pressTime = 0;

    private OnDateClickListener listener;

    private Typeface valueTypeface;
    private Typeface labelTypeface;

    private int gridColor;
    private int accentColor;

    private Bitmap pointBitmap;
    private long startTime;
    private long endTime;
    private int todayIndex;

    /**
     * Holds the tooltip bounds from the last draw, or null when no tooltip is shown, so that taps
     * can be hit-tested against it.
     */
    private RectF tooltipRect;
    private boolean tooltipVisible = false;
    private int selectedIndex = -1;

    public ChartWeightCoverView(BaseActivity activity, WeightChartData data, OnDateClickListener listener) {
        super(activity);

        this.activity = activity;

        // setData must run first, because the width and the dp-based paddings below read dayCount,
        // columnWidth, columnPadding and density. A later setData call does not recompute any of
        // them.
        setData(data);

        this.listener = listener;

        // One column per day plus columnPadding + 1 extra columns of room. For example, 30 days,
        // padding 2 and 50 px columns give 33 × 50 = 1650 px.
        viewWidth = (dayCount + columnPadding + 1) * columnWidth;

        topPadding = 16 * density;
        bottomPadding = 24 * density;
        dotOffset = 11 * density;

        valueTypeface = SingletonHolder.getInstance().getNumberTypeface();
        labelTypeface = SingletonHolder.getInstance().getTextTypeface();

        gridColor = Color.parseColor("#0D898DFF");

        accentColor =  activity.getResources().getColor(R.color.weight_chart_data);
        pointBitmap = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_chart_point);
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        // integer division of the padding columns is intended
        float referenceOffset = (columnPadding + 1) / 2 - 0.5f;
        // Converts the column count into pixels. With columnPadding 4 and 50 px columns, (5)/2 =
        // 2, 2 − 0.5 = 1.5, giving 75 px.
        referenceOffset *= columnWidth;

        paint.setTypeface(valueTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity ,10));
        FontMetrics fm = paint.getFontMetrics();
        // The text height is scaled to three quarters, and this value is reused below for the
        // bottom margin and the half-label offset of the grid.
        float labelHeight = (float) (Math.ceil(fm.descent - fm.ascent)*3/4);

        float startY, endY;
        startY = topPadding;
        endY = viewHeight - labelHeight - bottomPadding;

        // Splits the plot height into 7 bands, giving the 8 grid levels that ChartWeightTitleView
        // labels with the same formula.
        float gridHeight = (endY - startY) / 7;
        float offset = labelHeight / 2;

        float gridY1 = offset + startY + gridHeight * 0;
        float gridY8 = gridHeight * 7 + offset + startY;

        // Pixels per weight unit. For example, with max 70, min 56 and 140 px between gridY1 and
        // gridY8, step is 10 px per unit.
        float step = (gridY8 - gridY1) / (maxValue - minValue);

        // The guide stays at the same place on screen while the content scrolls, so its x in view
        // coordinates is the scroll offset plus the fixed reference offset.
        float guideLineX = scrollOffset +referenceOffset;

        paint.setColor(gridColor);
        paint.setStrokeWidth(2 * density);

        canvas.drawLine(guideLineX, gridY1, guideLineX, gridY8, paint);

        Calendar calendar = Calendar.getInstance();

        // Maps the scroll offset to a 1-based day column. With 50 px columns and scrollOffset 120,
        // 120/50 = 2, so the index is 3. It is capped at the last day.
        int index = scrollOffset / columnWidth + 1;
        if(index > dayCount){
            index = dayCount;
        }
        float centerX = referenceOffset + columnWidth*(index - 0.5f);
        float drawLeft = centerX - columnWidth/2f;
        float drawRight = columnWidth / 2f + centerX;

        // With an unclamped index the guide always lies between drawLeft and drawRight, so the
        // bounds check mainly filters the clamped last-day case. The marker is drawn only when
        // that day has a value.
        if(dataPoints.containsKey(index)
                && guideLineX >= drawLeft
                && guideLineX <= drawRight){
            //正好在中心，显示
            float value = dataPoints.get(index);

            // Heavier weights sit higher. With max 70, a step of 10 px and a value of 63, the dot
            // is 70 px below gridY1.
            float centerY = gridY1 + step * (maxValue - value);

            paint.setColor(Color.BLACK);
            canvas.drawBitmap(pointBitmap, centerX - pointBitmap.getWidth() / 2, centerY - pointBitmap.getHeight() / 2, paint);

            // Draw tooltip
            calendar.setTimeInMillis(startTime);
            // Index 1 is startTime itself, so the day offset is index − 1.
            calendar.add(Calendar.DAY_OF_YEAR, index-1);
            String dateText = AppSettings.DateUtils.formatDate(activity, calendar.getTimeInMillis(), activity.locale);
            if(index == todayIndex) {
                dateText = getResources().getString(R.string.today);
            }
            // Rounds to the decimal places from the weight format setting, using half-up rounding,
            // before printing.
            String valueText = String.valueOf(new BigDecimal(value).setScale(AppSettings.getWeightFormat(activity), BigDecimal.ROUND_HALF_UP).floatValue());
            String unitText = ((AppSettings.getWeightUnit(activity) == 0) ? activity.getString(R.string.lb) : activity.getString(R.string.kg)).toLowerCase();

            // Get text widths and heights
            paint.setTypeface(labelTypeface);
            paint.setTextSize(DisplayUtil.spToPx(activity, 12));
            paint.setColor(Color.WHITE);
            float dateHeight = (float)(Math.ceil(fm.descent - fm.ascent) / 4 * 3);
            float dateWidth = paint.measureText(dateText);

            paint.setTypeface(valueTypeface);
            paint.setTextSize(DisplayUtil.spToPx(activity, 17));
            paint.setColor(Color.WHITE);
            FontMetrics fm3 = paint.getFontMetrics();
            float valueHeight = (float)(Math.ceil(fm3.descent - fm3.ascent) / 4 * 3);
            float valueWidth = paint.measureText(valueText);

            paint.setTypeface(valueTypeface);
            paint.setTextSize(DisplayUtil.spToPx(activity, 12));
            paint.setColor(Color.WHITE);
            float unitWidth = paint.measureText(unitText);

            // Calculate tooltip dimensions
            float tooltipPadding = 8 * density;
            float tooltipMargin = 2 * density;
            // The value and unit sit side by side with a 4.5 dp gap. The box is as wide as the
            // wider of that row and the date line.
            float textWidth = Math.max(dateWidth, valueWidth + unitWidth + 4.5f * density);
            float tooltipWidth = textWidth + 2 * tooltipPadding;
            float tooltipHeight = dateHeight + valueHeight + 2 * tooltipPadding + tooltipMargin;
            float tooltipTopRadius = 5 * density;
            float tooltipArrowSize = 5 * density;

            float tooltipLeft = guideLineX - tooltipWidth / 2;
            // Places the box above the dot, leaving room for the arrow plus a 4 dp gap.
            float tooltipTop =  centerY - pointBitmap.getWidth() / 2 - (tooltipHeight + tooltipArrowSize + 4 * density);
            tooltipRect = new RectF(tooltipLeft, tooltipTop, tooltipLeft + tooltipWidth, tooltipTop + tooltipHeight);

            paint.setColor(accentColor);

            canvas.drawRoundRect(tooltipRect, tooltipTopRadius, tooltipTopRadius, paint);

            Path myPath = new Path();
            // The arrow base is 12 dp wide, centred on the box, and starts 2 dp inside its bottom
            // edge, so it joins the rounded rectangle without a seam.
            float realTipsLeft = tooltipLeft + tooltipWidth / 2 - 12 * density / 2;
            float realTipsRight = tooltipLeft + tooltipWidth / 2 + 12 * density / 2;
            myPath.moveTo(realTipsLeft, tooltipTop + tooltipHeight - 2 * density);
            myPath.lineTo(realTipsRight, tooltipTop + tooltipHeight - 2 * density);
            myPath.lineTo(guideLineX, tooltipTop + tooltipHeight + tooltipArrowSize);
            myPath.lineTo(realTipsLeft, tooltipTop + tooltipHeight - 2 * density);
            paint.setColor(accentColor);
            canvas.drawPath(myPath, paint);

            // Draw text
            paint.setTypeface(labelTypeface);
            paint.setTextSize(DisplayUtil.spToPx(activity, 12));
            paint.setColor(Color.WHITE);

            float textLeft = tooltipLeft + tooltipWidth / 2 - textWidth / 2;
            float textY = tooltipTop + tooltipPadding + dateHeight;
            canvas.drawText(dateText, textLeft, textY, paint);

            paint.setTypeface(valueTypeface);
            paint.setTextSize(DisplayUtil.spToPx(activity, 17));
            paint.setColor(Color.WHITE);
            float valueY = textY + tooltipMargin + valueHeight;
            canvas.drawText(valueText, textLeft, valueY, paint);

            paint.setTypeface(valueTypeface);
            paint.setTextSize(DisplayUtil.spToPx(activity, 12));
            paint.setColor(Color.WHITE);
            canvas.drawText(unitText, textLeft + valueWidth + 4.5f * density, valueY, paint);

            // These three fields are what onTouchEvent checks to recognise a tap on the tooltip.
            // The else branch clears them so that stale bounds cannot match.
            tooltipVisible = true;
            selectedIndex = index;
        } else {
            tooltipVisible = false;
            tooltipRect = null;
            selectedIndex = -1;
        }

        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(DisplayUtil.spToPx(activity, 12));
        FontMetrics fm1 = paint.getFontMetrics();
        // The badge radius is derived from the bold 12 sp text height so the day number fits
        // inside the circle.
        float dayRadius = (float) (Math.ceil(fm1.descent - fm1.ascent)*3/4);
        paint.setColor(accentColor);
        canvas.drawCircle(guideLineX, endY + dayRadius / 2 + dotOffset, dayRadius, paint);
        paint.setColor(Color.WHITE);
        calendar.setTimeInMillis(startTime);
        // The badge always shows the day of the month for the column under the guide, even when
        // that day has no weight.
        calendar.add(Calendar.DAY_OF_YEAR, index-1);
        String dataText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        float width = paint.measureText(dataText);
        canvas.drawText(dataText, guideLineX - width / 2, endY + dayRadius * 0.9f + dotOffset, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the height follows the parent. The width stays the one fixed from the data, and
        // onDraw needs viewHeight, so drawing before a measure pass lays out against a height of
        // 0.
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Only a release within 300 ms of the press counts as a tap. Longer presses and
                // drags are ignored but still consumed.
                if (System.currentTimeMillis() - pressTime < 300 && pressed) {
                    // A tap inside the current tooltip reports that tooltip's day. Any other tap
                    // is mapped to the column under the finger.
                    if(tooltipVisible && tooltipRect != null && selectedIndex != -1 && tooltipRect.contains(event.getX(), event.getY())) {
                        if (listener != null) {
                            long timestamp = AppSettings.DateUtils.addDays(startTime, selectedIndex - 1);
                            listener.onTooltipClick(timestamp);
                        }
                    } else if(listener != null) {
                        float referenceOffset = (columnPadding + 1) / 2 - 0.5f;
                        referenceOffset *= columnWidth;

                        float guideLineX = event.getX();
                        // The offset from the first column is divided by the column width and
                        // floored. A tap left of the first column
                        // gives 0 or a negative index, and such dates are rejected by the range
                        // check below.
                        int index = (int) Math.floor((guideLineX - referenceOffset) / columnWidth);

                        // Converts the 0-based floored column to the same 1-based index used in
                        // onDraw. With a 25 px reference offset, 50 px columns and a tap at x =
                        // 130: floor(105/50) = 2, giving index 3, which is startTime plus 2 days.
                        index = index + 1;

                        long timestamp = AppSettings.DateUtils.addDays(startTime, index-1);
                        if(timestamp >= startTime && timestamp <= endTime) {
                            listener.onDateSelected(timestamp);
                        }
                    }
                }
                pressed = false;
                break;
        }
        return true;
    }

    public void setData(WeightChartData data) {
        this.dataPoints = data.getDataPoints();
        this.dayCount = data.getDayCount();
        this.startTime = data.getStartTime();
        this.endTime = data.getEndTime();
        this.maxValue = data.getMaxValue();
        this.minValue = data.getMinValue();
        this.columnWidth = data.getColumnWidth();
        this.columnPadding = data.getColumnPadding();
        this.todayIndex = data.getTodayIndex();
        this.density = data.getDensity();
    }

    /**
     * Receives the horizontal scroll position and redraws only when it actually changed.
     */
    public void setLeftDis(int dis){
        if (this.scrollOffset != dis) {
            this.scrollOffset = dis;
            try {
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnDateClickListener {
        void onDateSelected(long date);
        void onTooltipClick(long date);
    }
}
