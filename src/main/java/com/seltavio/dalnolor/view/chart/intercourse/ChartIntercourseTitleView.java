/*
 * Draws the fixed y-axis column beside the intercourse chart: four chance labels (High, Medium,
 * Low and Very low), right-aligned against a vertical axis with tick marks. setData reads the
 * chance map, value range, density and widths from IntercourseChartData and picks the starting
 * highlighted label from the current day. updateHighlight later moves the highlight to the day at
 * a given x offset. Rows use the same padding and five-row layout as the cover view, so the labels
 * line up with it when both views have the same height.
 */
package com.seltavio.dalnolor.view.chart.intercourse;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import app.assetcache.ThemeUtils;

import java.util.LinkedHashMap;

import dalnolor.pregnancy.ovulationtracker.R;

public class ChartIntercourseTitleView extends View {

    private Paint paint = new Paint();
    private BaseActivity activity;
    private LinkedHashMap<Integer, Float> chanceByDay;
    private int viewHeight;
    private int viewWidth;
    private int columnWidth;
    private float topPadding;
    private float bottomPadding;
    private float valueStep;
    /**
     * Holds the selected day's chance minus 1. Values 3, 2, 1 and 0 colour High, Medium, Low and
     * Very low; -1 or any other value leaves every label in the plain text colour.
     */
    private float highlightLevel = -1;

    private float density;

    private float maxValue;
    private float minValue;

    private Typeface regularTypeface;
    private int highlightColor;
    private int textColor;

    public ChartIntercourseTitleView(BaseActivity activity, IntercourseChartData chartData){
        super(activity);
        this.activity = activity;
        this.setData(chartData);
        topPadding = 16 * density;
        bottomPadding = 24 * density;

        regularTypeface = SingletonHolder.getInstance().getRegularTypeface();

        highlightColor = activity.getResources().getColor(R.color.intercourse_chart_data);
        textColor = ThemeUtils.isDarkTheme(activity) ? activity.getResources().getColor(R.color.white_80) : Color.parseColor("#d44a4a4a");
    }

    private void drawRightLabel(Canvas canvas, String label, float y){
        // Right-aligns the label so it ends 9.5dp left of the view's right edge, clear of the axis
        // and ticks.
        canvas.drawText(label, viewWidth - paint.measureText(label) - 9.5f * density, y, paint);
    }

    public void updateHighlight(int xpos){
        // This is the same day index the cover view computes for the same offset, but without
        // clamping; an offset of 50 with 40-pixel columns gives day 2. Days without a chance value
        // keep the previous highlight.
        int day = xpos / columnWidth + 1;

        if(chanceByDay.containsKey(day))
            highlightLevel = chanceByDay.get(day) - 1;
        try {
            this.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        paint.setTypeface(regularTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float index = (float)((Math.ceil(fm.descent - fm.ascent) * 3.0 / 4.0));
        float height = viewHeight - index - bottomPadding;
        float row0 = topPadding + index / 2;
        float rowHeight = (height - topPadding) * 1 / 5;
        float row5y = row0 + rowHeight * 5;
        float row0y = row0 + rowHeight * 0;
        float stepLen = (row5y - row0y) / (maxValue - minValue);
        // valueStep is a fifth of the range, so row k lies k fifths of the way from row0y to
        // row5y.
        float row1y = row0y + valueStep * 1 * stepLen;
        float row2y = row0y + valueStep * 2 * stepLen;
        float row3y = row0y + valueStep * 3 * stepLen;
        float row4y = row0y + valueStep * 4 * stepLen;

        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        paint.setTypeface(regularTypeface);
        if(highlightLevel == 3)
            paint.setColor(highlightColor);
        else
            paint.setColor(textColor);
        drawRightLabel(canvas, activity.getString(R.string.high), row1y + index / 2);
        if(highlightLevel == 2)
            paint.setColor(highlightColor);
        else
            paint.setColor(textColor);
        drawRightLabel(canvas, activity.getString(R.string.medium), row2y + index / 2);
        if(highlightLevel == 1)
            paint.setColor(highlightColor);
        else
            paint.setColor(textColor);
        drawRightLabel(canvas, activity.getString(R.string.low), row3y + index / 2);
        if(highlightLevel == 0)
            paint.setColor(highlightColor);
        else
            paint.setColor(textColor);
        drawRightLabel(canvas, activity.getString(R.string.very_low), row4y + index / 2);

        paint.setColor(textColor);
        paint.setStrokeWidth(1 * density);
        // The axis runs the full plot height 1dp inside the right edge, with 5dp ticks at rows 1
        // to 4 that end at the edge.
        canvas.drawLine(viewWidth - 1 * density, row5y, viewWidth - 1 * density, row0y, paint);
        canvas.drawLine(viewWidth - 5 * density, row4y, viewWidth, row4y, paint);
        canvas.drawLine(viewWidth - 5 * density, row3y, viewWidth, row3y, paint);
        canvas.drawLine(viewWidth - 5 * density, row2y, viewWidth, row2y, paint);
        canvas.drawLine(viewWidth - 5 * density, row1y, viewWidth, row1y, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        viewHeight = height;
        // The width is the fixed title width from the chart data, and the height follows the
        // parent's spec.
        setMeasuredDimension(viewWidth, height);
    }

    public void setData(IntercourseChartData chartData){
        this.chanceByDay = chartData.getChanceMap();
        maxValue = chartData.getMaxChance();
        minValue = chartData.getMinChance();
        density = chartData.getDensity();
        valueStep = (maxValue - minValue) / 5;
        viewWidth = chartData.getTitleWidth();
        columnWidth = chartData.getColumnWidth();

        // Sets the starting highlight from the current day. For example, a chance of 4 highlights
        // High.
        if(chanceByDay.containsKey(chartData.getCurrentDay()))
            highlightLevel = chanceByDay.get(chartData.getCurrentDay()) - 1;
    }

}
