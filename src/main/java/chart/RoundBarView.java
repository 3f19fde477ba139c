/*
 * Draws a rounded horizontal progress bar: a full-length inactive track, with an active part drawn
 * over it whose length grows with activeCount out of segmentCount. onMeasure stores the width that
 * onDraw uses for its geometry, so a measure pass must come before drawing. The height comes from
 * the corner radius plus a small vertical margin.
 */
package chart;

import app.assetcache.ThemeUtils;
import app.text.StringDecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class RoundBarView extends View {

    private Paint paint;

    /**
     * Corner radius in pixels, already scaled by density; the bar is twice this tall.
     */
    private float radius;
    private float step;

    private float density;
    /**
     * Vertical margin of 2dp above the bar; onMeasure adds the same amount below it.
     */
    private float offsetY;

    private int segmentCount;
    private int activeCount;

    private int activeColor;
    private int inactiveColor;

    private int measuredWidth;


    public RoundBarView(Context context, int segmentCount, int activeCount, int radius) {
        super(context);
        paint = new Paint();
        this.segmentCount = segmentCount;
        this.activeCount = activeCount;

        density = context.getResources().getDisplayMetrics().density;

        this.radius = radius * density;
        offsetY = 2 * density;

        activeColor = Color.parseColor(StringDecoder.decode("TzYtMyRCQQ==", "STv1N3XK"));
        if (ThemeUtils.isDarkTheme(context)) {
            inactiveColor = Color.parseColor(StringDecoder.decode("TzQvRCFEKkQ2", "8zw2NnSt"));
        } else {
            inactiveColor = Color.parseColor(StringDecoder.decode("dzFeNAQ0KTRB", "pLTgEh8H"));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);

        float offsetX = 0;
        // Spacing between segment stops, leaving 3dp unused at the right; for example, width
        // 303px, density 1 and 4 segments give step 100 and a 300px track.
        step = (measuredWidth - 3 * density) / ((float) (segmentCount - 1));
        float activeWidth = step * (activeCount - 1);

        // The active part is never narrower than one full rounded cap
        activeWidth = Math.max(activeWidth, 2 * radius);

        paint.setColor(inactiveColor);
        RectF rectF = new RectF(offsetX, offsetY, offsetX + step * (segmentCount - 1), offsetY + 2 * radius);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Skipped when activeCount is 0, so an empty bar shows only the track.
        if (activeCount != 0) {
            paint.setColor(activeColor);
            RectF rectF2 = new RectF(offsetX, offsetY, offsetX + activeWidth, offsetY + 2 * radius);
            canvas.drawRoundRect(rectF2, radius, radius, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        measuredWidth = width;

        // For example, radius 4dp at density 2 gives radius 8 and offsetY 4, so height (8+4)*2 =
        // 24px.
        setMeasuredDimension(width, (int) ((radius + offsetY) * 2));
    }
}
