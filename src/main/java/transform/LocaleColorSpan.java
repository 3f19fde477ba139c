/*
 * Replaces a run of text with the same text drawn over a coloured background. SpanType sets the
 * corner rounding: both ends, only the start, only the end, or none. getSize measures the text
 * plus padding and caches the result in spanWidth, and draw uses that width for the background, so
 * draw depends on getSize having run for the same text. When the locale's language is ar or fa,
 * the background's top edge is raised by half the font descent.
 */
package transform;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import java.util.Locale;

public class LocaleColorSpan extends ReplacementSpan {
    private final int color;
    private final int padding;
    private final boolean rtl;
    private final int textColor;
    private final SpanType type;
    /**
     * Written by getSize and read by draw; holds the last measured width.
     */
    private int spanWidth;

    public LocaleColorSpan(Locale locale, int color, int textColor, int padding, SpanType spanType) {
        String language = locale.getLanguage().toLowerCase();
        // Compared in lower case, so an upper-case language code still matches.
        this.rtl = language.equals("ar") || language.equals("fa");
        this.color = color;
        this.textColor = textColor;
        this.padding = padding;
        this.type = spanType;
    }

    @Override // android.text.style.ReplacementSpan
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(this.color);
        paint.setAntiAlias(true);
        // The background runs from the ascent to the descent around baseline y, across the cached
        // span width starting at x.
        RectF rectF = new RectF(x, y + paint.ascent() - (this.rtl ? paint.descent() / 2.0f : 0.0f), this.spanWidth + x, paint.descent() + y);
        switch (this.type) {
            case TYPE_BOTH:
                // The corner radius reuses the padding value.
                int bothRadius = this.padding;
                canvas.drawRoundRect(rectF, bothRadius, bothRadius, paint);
                paint.setColor(this.textColor);
                // The text is inset by padding at the start. TYPE_END and the default case instead
                // draw it at x, with padding only at the far end or none at all.
                canvas.drawText(text, start, end, x + this.padding, y, paint);
                return;
            case TYPE_START:
                // Square off the end half so only the start corners stay rounded.
                RectF rectF2 = new RectF((this.spanWidth / 2.0f) + x, y + paint.ascent() - (this.rtl ? paint.descent() / 2.0f : 0.0f), this.spanWidth + x, paint.descent() + y);
                canvas.drawRect(rectF2, paint);
                int startRadius = this.padding;
                canvas.drawRoundRect(rectF, startRadius, startRadius, paint);
                paint.setColor(this.textColor);
                canvas.drawText(text, start, end, x + this.padding, y, paint);
                return;
            case TYPE_END:
                // Square off the start half so only the end corners stay rounded.
                RectF rectF3 = new RectF(x, y + paint.ascent() - (this.rtl ? paint.descent() / 2.0f : 0.0f), (this.spanWidth / 2.0f) + x, paint.descent() + y);
                canvas.drawRect(rectF3, paint);
                int endRadius = this.padding;
                canvas.drawRoundRect(rectF, endRadius, endRadius, paint);
                paint.setColor(this.textColor);
                canvas.drawText(text, start, end, x, y, paint);
                return;
            // TYPE_NONE lands here: a square-cornered background with the text at x.
            default:
                canvas.drawRect(rectF, paint);
                paint.setColor(this.textColor);
                canvas.drawText(text, start, end, x, y, paint);
                return;
        }
    }

    @Override // android.text.style.ReplacementSpan
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        switch (this.type) {
            case TYPE_BOTH:
                // Text measuring 50 with padding 8 gives 66 here, 58 for TYPE_START or TYPE_END,
                // and 50 for TYPE_NONE. The cast drops any fraction.
                this.spanWidth = (int) (paint.measureText(text, start, end) + (this.padding * 2));
                break;
            case TYPE_NONE:
                this.spanWidth = (int) paint.measureText(text, start, end);
                break;
            default:
                this.spanWidth = (int) (paint.measureText(text, start, end) + this.padding);
                break;
        }
        return this.spanWidth;
    }

    public enum SpanType {
        TYPE_BOTH,
        TYPE_START,
        TYPE_END,
        TYPE_NONE
    }
}
