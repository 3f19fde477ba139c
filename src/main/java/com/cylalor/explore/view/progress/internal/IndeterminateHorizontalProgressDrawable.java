/*
 * Draws an indeterminate horizontal bar: an optional faint full-width track plus two indicator
 * rectangles, each placed by a horizontal translate and scale held in a mutable transform object.
 * The constructor copies the start transforms into per-instance objects and hands them to the two
 * animators, and drawContent reads their current values on each draw. All geometry lives in a
 * virtual space 360 units wide and centred on the origin, which drawContent stretches to the real
 * width and height.
 */
package com.cylalor.explore.view.progress.internal;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.Keep;

public class IndeterminateHorizontalProgressDrawable extends BaseProgressDrawable implements ProgressDrawable {

    private static class RectTransformX {
        public float translateX;
        public float scaleX;
        /**
         * @param translateX 中心点开始
         * @param scaleX     比例
         */
        public RectTransformX(float translateX, float scaleX) {
            this.translateX = translateX;
            this.scaleX = scaleX;
        }

        public RectTransformX(RectTransformX from) {
            this.translateX = from.translateX;
            this.scaleX = from.scaleX;
        }

        /**
         * Kept so these setters survive code shrinking, since nothing in this file calls them
         * directly.
         */
        @Keep
        public void setScaleX(float value) {
            scaleX = value;
        }

        @Keep
        public void setTranslateX(float value) {
            translateX = value;
        }
    }

    final private int thinHeight;
    final private int thickHeight;
    /**
     * Shared by every instance and never changed; the large variant is 8 virtual units tall
     * instead of 2.
     */
    private static final RectF trackBounds = new RectF(-180F, -1F, 180F, 1F);
    private static final RectF largeBounds = new RectF(-180F, -4F, 180F, 4F);
    private static final RectF indicatorBounds = new RectF(-144F, -1F, 144F, 1F);


    private final RectTransformX firstIndicator;
    /**
     * Copied per instance so animating one drawable never moves another; at scale 0.1 an indicator
     * is 28.8 units wide, so a centre of -522.6 puts it wholly left of the -180 edge.
     */
    private final static RectTransformX firstIndicatorStart = new RectTransformX(-522.6F, 0.1F);
    private final RectTransformX secondIndicator;
    private final static RectTransformX secondIndicatorStart = new RectTransformX(-197.6F, 0.1F);

    private boolean showTrack = true;
    private float trackAlpha;

    public IndeterminateHorizontalProgressDrawable(Context context) {
        super(context);
        this.firstIndicator = new RectTransformX(firstIndicatorStart);
        this.secondIndicator = new RectTransformX(secondIndicatorStart);
        float dpi = context.getResources().getDisplayMetrics().density;
        // At density 2.0 this gives 8 px thin and 32 px thick; at 1.5, 6 px and 24 px.
        thinHeight = Math.round(4 * dpi);
        thickHeight = Math.round(16 * dpi);
        trackAlpha = ThemeHelper.getFloat(android.R.attr.disabledAlpha, 0f,context);
        animators = new Animator[]{
                IndeterminateAnimators.createTranslateAnimator(firstIndicator),
                IndeterminateAnimators.createScaleAnimator(secondIndicator)
        };
    }

    private static void drawTrack(Canvas canvas, Paint paint) {
        canvas.drawRect(trackBounds, paint);
    }

    private static void drawIndicator(Canvas canvas, RectTransformX indicator, Paint paint) {
        // Restoring to the saved count keeps this indicator's translate and scale from carrying
        // into the next draw.
        int sc = canvas.save();
        canvas.translate(indicator.translateX, 0f);
        canvas.scale(indicator.scaleX, 1f);
        canvas.drawRect(indicatorBounds, paint);
        canvas.restoreToCount(sc);
    }

    @Override
    public boolean isShowTrack() {
        return this.showTrack;
    }

    @Override
    public void setShowTrack(boolean showTrack) {
        if (this.showTrack != showTrack) {
            this.showTrack = showTrack;
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return large ? thickHeight : thinHeight;
    }

    @Override
    protected void drawContent(Canvas canvas, int width, int height, Paint paint) {
        RectF bounds = large ? largeBounds : trackBounds;
        // Maps virtual units to pixels, then moves the origin to the centre; for a 720 by 8 px
        // thin bar x scales by 2 and y by 4, so the 180, 1 unit translate lands at pixel 360, 4.
        canvas.scale(width / bounds.width(), height / bounds.height());
        canvas.translate(bounds.width() / 2f, bounds.height() / 2f);

        if (showTrack) {
            // Track alpha is the drawable alpha times trackAlpha, rounded: 255 with 0.5 gives 128;
            // the full alpha is put back before the indicators are drawn.
            paint.setAlpha(Math.round(alpha * trackAlpha));
            drawTrack(canvas, paint);
            paint.setAlpha(alpha);
        }

        // The second indicator is drawn first, so the first sits on top where they overlap.
        drawIndicator(canvas, secondIndicator, paint);
        drawIndicator(canvas, firstIndicator, paint);
    }

    @Override
    protected void setupPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
    }
}
