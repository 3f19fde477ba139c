/*
 * Replaces a run of text with a circle in circleColor sized to fit it, with the text centred on
 * top at 80 percent of textSize. getSize sets the text size on the Paint, measures, and caches
 * circleWidth and halfHeight. draw then reads those cached values, so the two methods share state
 * across calls.
 */
package transform;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

public class SizedColorSpan extends ReplacementSpan {
    private final int circleColor;
    private final int textColor;
    private final int textSize;
    private final Typeface typeface;
    private int circleWidth;
    private float halfHeight;

    public SizedColorSpan(int circleColor, int textColor, int textSize, Typeface typeface) {
        this.circleColor = circleColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.typeface = typeface;
    }

    @Override // android.text.style.ReplacementSpan
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(this.circleColor);
        paint.setAntiAlias(true);
        // A full 360-degree arc spanning circleWidth across and the paint's ascent to descent
        // vertically. It is a true circle only when those two lengths match.
        canvas.drawArc(new RectF(x, y + paint.ascent(), this.circleWidth + x, y + paint.descent()), 0.0f, 360.0f, true, paint);
        paint.setColor(this.textColor);
        paint.setTextSize(this.textSize * 0.8f);
        paint.setTypeface(this.typeface);
        // The text is centred horizontally on the circle, and its baseline is lifted by a tenth of
        // halfHeight (2 px when halfHeight is 20).
        canvas.drawText(text, start, end, (x + (this.circleWidth / 2.0f)) - (paint.measureText(text.toString(), start, end) / 2.0f), y - ((0.19999999f * this.halfHeight) / 2.0f), paint);
    }

    @Override // android.text.style.ReplacementSpan
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        paint.setTextSize(this.textSize);
        float measureText = paint.measureText(text, start, end);
        if (fontMetricsInt != null) {
            // Skipped when no font metrics are given, which leaves the previous value in place, or
            // 0 before any call.
            this.halfHeight = (float) (Math.ceil(fontMetricsInt.descent - fontMetricsInt.ascent) / 2.0d);
        }
        float descent = (paint.descent() - paint.ascent()) + 1.0f;
        // The width is the larger of the text width and the line height plus 1. Text 18 wide with
        // ascent -28 and descent 7 gives max(18, 36) = 36.
        this.circleWidth = Math.max((int) measureText, (int) descent);
        return this.circleWidth;
    }
}
