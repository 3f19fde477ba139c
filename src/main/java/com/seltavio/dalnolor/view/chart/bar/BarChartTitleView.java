/*
 * Draws the vertical value axis beside a bar chart: eight labels spaced evenly from the maximum at
 * the top to the minimum at the bottom. When the selected value lies in range, it also draws a
 * filled tag with a pointer on its right edge, showing the label text at that value's height.
 * setData copies the range, selection, label and density out of BarChartData, and the constructor
 * must call it first because every size it computes uses density. The width is fixed at
 * construction from the label's text width, while onMeasure takes the height from the parent and
 * onDraw maps values to y positions from that height.
 */
package com.seltavio.dalnolor.view.chart.bar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;

import dalnolor.pregnancy.ovulationtracker.R;

public class BarChartTitleView extends View {
    private float minValue;
    private float maxValue;
    /**
     * Value gap between neighbouring labels: one seventh of the range, which gives eight labels
     * counting both ends.
     */
    private float step;
    private float selectedValue;
	/**
	 * Set once in the constructor; onMeasure reports it unchanged and setData does not recompute
	 * it.
	 */
	private int width;
    private int height;
    private String label;
    /**
     * Pixels per density unit, taken from BarChartData; every padding and offset below is a
     * multiple of it.
     */
    private float density;
    private Paint paint = new Paint();
    private BarChartData data;
    private BaseActivity activity;
    private int textColor;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    private int highlightColor;
    private float topPadding;
    private float bottomPadding;

    public BarChartTitleView(BaseActivity activity, BarChartData data) {
        super(activity);
        this.activity = activity;
        setData(data);
        step = (maxValue - minValue) / 7;
        topPadding = 16*density;
        bottomPadding = 24*density;
        regularTypeface = SingletonHolder.getInstance().getRegularTypeface();
        boldTypeface = SingletonHolder.getInstance().getBoldTypeface();
        paint.setTypeface(regularTypeface);
        paint.setTextSize(10*density);
        // Room for the label at the 10-unit text size set just above, with 8.5 units before it and
        // 9.5 after; e.g. at density 2 and a 40 px label, 17 + 40 + 19 = 76 px.
        width = (int) (8.5*density+paint.measureText(label)+9.5*density);
        highlightColor = data.getHighlightColor();
        textColor = activity.getResources().getColor(R.color.white_70);
    }

    /**
     * Right-aligns the formatted value so its end sits 9.5 density units from the view's right
     * edge; y is the text baseline.
     */
    private void drawAxisLabel(Canvas canvas, float value, float y) {
        String text = data.formatValue(value);
        canvas.drawText(text, width - paint.measureText(text) - 9.5f * density, y, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTypeface(regularTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Three quarters of the rounded-up font height, used as the visual text height for
        // centring labels on their rows.
        float h = (float) (Math.ceil(metrics.descent - metrics.ascent) * 3 / 4);

        // The band is the view height less one text height and both paddings; offset1 is the top
        // row and offset7 the bottom one, each shifted down half a text height. Example with
        // density 1, height 400 and h 12: band 400 - 12 - 24 - 16 = 348, offset1 6 + 16 = 22,
        // offset7 370.
        float height = this.height - h - bottomPadding;

        height = height - topPadding;
        float offset1 = height / 7 * 0 + h / 2 + topPadding;
        float offset7 = height / 7 * 7 + h / 2 + topPadding;
        // Pixels per value unit, which needs maxValue above minValue; with range 0..70 and the
        // numbers above it is 348 / 70, about 4.97, so the value 60 sits at 22 + 10 * 4.97.
        float yOff = (offset7 - offset1) / (maxValue - minValue);
        float tmpStep = step;

        paint.setTypeface(regularTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        paint.setColor(textColor);
        // Each baseline adds h / 2 to its row position so the text is centred on the row.
        drawAxisLabel(canvas, maxValue, offset1 + h / 2);
        drawAxisLabel(canvas, maxValue - step * 1, tmpStep * 1 * yOff + offset1 + h / 2);
        drawAxisLabel(canvas, maxValue - step * 2, offset1 + tmpStep * 2 * yOff + h / 2);
        drawAxisLabel(canvas, maxValue - step * 3, offset1 + tmpStep * 3 * yOff + h / 2);
        drawAxisLabel(canvas, maxValue - step * 4, offset1 + tmpStep * 4 * yOff + h / 2);
        drawAxisLabel(canvas, maxValue - step * 5, offset1 + tmpStep * 5 * yOff + h / 2);
        drawAxisLabel(canvas, maxValue - step * 6, tmpStep * 6 * yOff + offset1 + h / 2);
        drawAxisLabel(canvas, minValue, offset7 + h / 2);
        // Zero or negative selections and values outside the range draw no tag.
        if (selectedValue > 0 && selectedValue >= minValue && selectedValue <= maxValue) {
            paint.setColor(highlightColor);
            paint.setTextSize(DisplayUtil.spToPx(activity, 10));
            paint.setTypeface(boldTypeface);
            Paint.FontMetrics metrics2 = paint.getFontMetrics();
            float textHeight = (float) (Math.ceil(metrics2.descent - metrics2.ascent) / 4 * 3);
            // Same value-to-y mapping as the labels, measured down from the top row.
            float offset = offset1 + (maxValue - selectedValue) * yOff;

            // Half the 13.5-unit tag height; the rectangle stops 6 units short of the right edge
            // and the triangle fills those 6 units, pointing at the value's row.
            float hd = 13.5f*density / 2;
            canvas.drawRect(0, offset - hd,
                    width - 6 * density, offset + hd, paint);
            Path path = new Path();
            path.moveTo(width - 6*density, offset - hd);
            path.lineTo(width , offset);
            path.lineTo(width - 6*density, offset + hd);
            path.lineTo(width - 6*density, offset - hd);
            canvas.drawPath(path, paint);
            paint.setColor(Color.WHITE);
            paint.setTypeface(boldTypeface);
            // White bold label right-aligned 8 units inside the tag; moving the baseline 0.35 of
            // the text height below the centre roughly centres the glyphs.
            canvas.drawText(label, width - 8*density - paint.measureText(label), offset + textHeight * 0.35f, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from the parent's spec, width from the constructor.
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Refreshes range, selection, label, density and the step derived from them; it neither
     * resizes nor redraws the view, and the highlight color stays as the constructor set it.
     */
    public void setData(BarChartData data) {
        this.data = data;
        maxValue = data.getMaxValue();
        minValue = data.getMinValue();
        selectedValue = data.getSelectedValue();
        label = data.getLabel();
        density = data.getDensity();
        step = (maxValue - minValue) / 7;
    }
}
