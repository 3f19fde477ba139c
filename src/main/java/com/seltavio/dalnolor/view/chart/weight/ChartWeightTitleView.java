/*
 * Draws the fixed Y-axis strip beside the weight chart: eight value labels from maxValue down to
 * minValue, a vertical axis line with tick marks at the right edge, and, when the goal weight
 * falls within the range, a flag-shaped band at the goal's height. The vertical layout uses the
 * same paddings, label height and seven-band split as ChartWeightCoverView, so at equal heights
 * the labels line up with that view's grid. The width comes from the data, not from the layout.
 */
package com.seltavio.dalnolor.view.chart.weight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import app.assetcache.ThemeUtils;

import java.math.BigDecimal;

import dalnolor.pregnancy.ovulationtracker.R;

public class ChartWeightTitleView extends View {

    private Paint paint = new Paint();

    private float minValue;
    private float maxValue;
    private float stepValue;
    private float goalValue;

    private int viewHeight;
    private int viewWidth;

    private float topPadding;
    private float bottomPadding;

    private float density;

    private BaseActivity activity;

    private Typeface valueTypeface;
    private Typeface labelTypeface;

    private int goalColor;
    private int labelColor;

    public ChartWeightTitleView(BaseActivity activity, WeightChartData data) {
        super(activity);

        this.activity = activity;

        setData(data);

        // density is set by setData, so these dp paddings depend on it running first.
        topPadding = 16 * density;
        bottomPadding = 24 * density;

        valueTypeface = SingletonHolder.getInstance().getNumberTypeface();
        labelTypeface = SingletonHolder.getInstance().getTextTypeface();

        goalColor = Color.parseColor("#880076FF");

        labelColor = (ThemeUtils.isDarkTheme(activity)) ?  this.activity.getResources().getColor(R.color.white_80) : Color.parseColor("#D44A4A4A");
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        paint.setTypeface(valueTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity,10));
        FontMetrics fm = paint.getFontMetrics();
        float labelHeight = (float) (Math.ceil(fm.descent - fm.ascent)*3/4);

        float startY, endY;
        startY = topPadding;
        endY = viewHeight - labelHeight - bottomPadding;

        // The plot height is divided into 7 bands, giving 8 labelled levels.
        float gridHeight = 1.0f * (endY - startY) / 7;
        float offset = labelHeight / 2;

        float gridY1 = offset + startY + gridHeight * 0;
        float gridY8 = gridHeight * 7 + offset + startY;

        // Pixels per weight unit between the top grid level and the bottom one.
        float step = (gridY8 - gridY1) / (maxValue - minValue);

        // stepValue times step equals one band height, so gridY2 to gridY7 are evenly spaced
        // between gridY1 and gridY8.
        float gridY2 = gridY1 + stepValue * 1 * step;
        float gridY3 = gridY1 + stepValue * 2 * step;
        float gridY4 = gridY1 + stepValue * 3 * step;
        float gridY5 = gridY1 + stepValue * 4 * step;
        float gridY6 = gridY1 + stepValue * 5 * step;
        float gridY7 = gridY1 + stepValue * 6 * step;

        paint.setTypeface(valueTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        paint.setColor(labelColor);

        //Draw View Right Y Value
        drawValueLabel(canvas, maxValue, gridY1 + offset);
        drawValueLabel(canvas, maxValue - stepValue * 1, gridY2 + offset);
        drawValueLabel(canvas, maxValue - stepValue * 2, gridY3 + offset);
        drawValueLabel(canvas, maxValue - stepValue * 3, gridY4 + offset);
        drawValueLabel(canvas, maxValue - stepValue * 4, gridY5 + offset);
        drawValueLabel(canvas, maxValue - stepValue * 5, gridY6 + offset);
        drawValueLabel(canvas, maxValue - stepValue * 6, gridY7 + offset);
        drawValueLabel(canvas, minValue, gridY8 + offset);

        // Draw View Right Y Lines
        paint.setColor(labelColor);
        paint.setStrokeWidth(1 * density);
        // The axis is inset 1 dp so its 1 dp stroke is not clipped at the right edge.
        canvas.drawLine(viewWidth- 1 * density, gridY8, viewWidth- 1 * density, gridY1, paint);

        // Each tick spans the rightmost 5 dp, one at each of the 8 grid levels.
        canvas.drawLine(viewWidth-5 * density, gridY8, viewWidth, gridY8, paint);
        canvas.drawLine(viewWidth-5 * density, gridY7, viewWidth, gridY7, paint);
        canvas.drawLine(viewWidth-5 * density, gridY6, viewWidth, gridY6, paint);
        canvas.drawLine(viewWidth-5 * density, gridY5, viewWidth, gridY5, paint);
        canvas.drawLine(viewWidth-5 * density, gridY4, viewWidth, gridY4, paint);
        canvas.drawLine(viewWidth-5 * density, gridY3, viewWidth, gridY3, paint);
        canvas.drawLine(viewWidth-5 * density, gridY2, viewWidth, gridY2, paint);
        canvas.drawLine(viewWidth-5 * density, gridY1, viewWidth, gridY1, paint);

        //Draw Goal Flag

        if(goalValue > 0 && goalValue >= minValue && goalValue <= maxValue) {
            paint.setColor(goalColor);
            paint.setTextSize(DisplayUtil.spToPx(activity, 10));
            paint.setTypeface(labelTypeface);
            FontMetrics fm1 = paint.getFontMetrics();
            float goalHeight = (float)(Math.ceil(fm1.descent - fm1.ascent)/4*3);

            float localX = 0;
            // Uses the same value-to-y mapping as the plotted points, so the flag lines up with
            // the chart data at that weight.
            float localY = gridY1 + (maxValue - goalValue) * step;
            float goalTriangleWidth = 6 * density, goalHeight1 = 13.5f * density;

            // The band is 13.5 dp tall and runs from the left edge to 6 dp short of the right
            // edge. The triangle drawn next fills that gap and forms a point at the axis.
            canvas.drawRect(localX, localY - goalHeight1 / 2, localX + viewWidth - goalTriangleWidth, localY + goalHeight1 / 2, paint);
            Path myPath = new Path();
            myPath.moveTo(viewWidth - goalTriangleWidth, localY - goalHeight1 / 2);
            myPath.lineTo(viewWidth, localY);
            myPath.lineTo(viewWidth - goalTriangleWidth, localY + goalHeight1 / 2);
            myPath.lineTo(viewWidth - goalTriangleWidth, localY - goalHeight1 / 2);

            canvas.drawPath(myPath, paint);

            paint.setColor(Color.WHITE);
            paint.setTypeface(labelTypeface);
            String text = String.valueOf(new BigDecimal(goalValue).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            // The goal text is right-aligned 8 dp from the edge, and its baseline is shifted by
            // 0.45 of the text height to centre it in the band.
            canvas.drawText(text, viewWidth - 8 * density - paint.measureText(text), localY + goalHeight * 0.45f, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    private void drawValueLabel(Canvas canvas, float value , float y){
        // Rounds half-up to one decimal place. Because the float passes through BigDecimal and
        // back to float, whole numbers print with a trailing ".0".
        String text1 = String.valueOf(new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        float textWidth1 = paint.measureText(text1);
        canvas.drawText(text1, viewWidth - textWidth1 - 9.5f * density, y, paint);
    }

    public void setData(WeightChartData data) {
        this.maxValue = data.getMaxValue();
        this.minValue = data.getMinValue();
        this.goalValue = data.getGoalValue();
        this.density = data.getDensity();
        this.viewWidth = data.getViewWidth();

        // One seventh of the range per band. For example, min 56 and max 70 give a step of 2.
        this.stepValue = (maxValue - minValue) / 7;
    }
}
