/*
 * Draws a horizontal progress bar: a rounded track, and over it a filled bar whose length grows in
 * equal steps from count 1 up to totalCount. The width comes from the layout, and the height is
 * twice the sum of bar thickness and top margin.
 */
package com.seltavio.dalnolor.view.symp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.assetcache.ThemeUtils;

public class ReportItemView extends View {

    private Paint paint = new Paint();
    private int totalCount;
    private int count;
    private int measuredWidth;
    private float stepWidth;
    private float density;
    private float barThickness;
    private float topMargin;
    private int progressColor;
    private int trackColor;
    public ReportItemView(Context context, int totalCount, int count, int barThickness) {
        super(context);
        this.totalCount = totalCount;
        this.count = count;
        density = context.getResources().getDisplayMetrics().density;
        // Converted from dp to px. The drawn bar is twice this thick, and this value is used as
        // the corner radius, so both ends are fully round.
        this.barThickness = barThickness * density;
        topMargin = 2 * density;
        progressColor = Color.parseColor("#6F3FBA");
        // The theme is checked only here, so a theme change needs a new view.
        trackColor = Color.parseColor(ThemeUtils.isDarkTheme(context) ? "#4DDCDAD6" : "#194A4A4A");
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        float width = measuredWidth - density * 3;
        // Count 1 maps to zero length and count == totalCount to the full track. For example, a
        // 300 px width at density 2 gives 294 px; with totalCount 8 the step is 42 px, so count 4
        // fills 126 px.
        stepWidth = width / (totalCount - 1);
        // Never shorter than one bar height, so a small nonzero count still shows a round dot.
        // Count 0 skips the fill entirely.
        float max = Math.max(stepWidth * (count - 1), barThickness * 2);
        float max2 = stepWidth * (totalCount - 1);

        paint.setColor(trackColor);
        RectF rectF2 = new RectF(0, topMargin, max2, topMargin + barThickness * 2);
        canvas.drawRoundRect(rectF2, barThickness, barThickness, paint);

        if (count != 0) {
            paint.setColor(progressColor);
            RectF rectF = new RectF(0, topMargin, max, topMargin + barThickness * 2);
            canvas.drawRoundRect(rectF, barThickness, barThickness, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = View.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(measuredWidth, (int) (2 * (barThickness + topMargin)));
    }
}
