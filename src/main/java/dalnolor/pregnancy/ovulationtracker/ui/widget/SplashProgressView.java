/*
 * Draws a horizontal rounded progress bar: a full-width track in one color, then a filled part
 * painted with a two-color linear gradient and a drop shadow. onMeasure stores the view's width
 * and height, which onDraw later reads to size the bar and its corners. setProgress caps the value
 * at 900 and requests a redraw, so each call repaints the fill.
 */
package dalnolor.pregnancy.ovulationtracker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import dalnolor.pregnancy.ovulationtracker.R;

import util.StringDecoder;

public class SplashProgressView extends View {
    /**
     * Progress is read as a fraction of this value, so 900 fills the whole track.
     */
    private final float maxProgress = 900;
    private float progress = 0;
    private Paint paint;
    private RectF barRect;
    private int viewWidth;
    private int viewHeight;
    private int[] gradientColors = new int[]{Color.parseColor(StringDecoder.decode("cUYxOAFBRQ==", "3ajptIkL")), Color.parseColor(StringDecoder.decode("VEY1Nis3RQ==", "Uu13oi8Z"))};
    private int shadowColor = Color.parseColor(StringDecoder.decode("FEZ3OEJBRQ==", "3h71sxIE"));
    LinearGradient gradient;
    private float gradientEnd;
    private int progressColor = Color.parseColor(StringDecoder.decode("VDEyMFgwejAw", "Gye2e2UZ"));
    private int barHeight;
    private int inset;

    public SplashProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = (int) getResources().getDimension(R.dimen.dp_10);
        inset = (int) getResources().getDimension(R.dimen.dp_5);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        barRect = new RectF();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The corner radius is half the measured view height, not half of barHeight.
        int round = viewHeight / 2;
        paint.setColor(progressColor);
        barRect.set(inset, 0, viewWidth - inset, barHeight);
        canvas.drawRoundRect(barRect, round, round, paint);
        if (progress == 0) {
            return;
        }
        // For example, progress 450 on a 400 px wide view gives 0.5, so the fill ends at 200 minus
        // the inset.
        float progressPercent = progress / maxProgress;
        // Skip drawing while the filled part would be narrower than the inset
        if (progressPercent * viewWidth - this.inset < this.inset) {
            return;
        }
        barRect.set(inset, 0, progressPercent * viewWidth - this.inset, barHeight);
        // The gradient is rebuilt whenever the filled width changes, and reused
        // otherwise.
        if (gradient == null || gradientEnd != barRect.right) {
            gradientEnd = barRect.right;
            gradient = new LinearGradient(inset, 0, this.viewWidth * progressPercent - inset, barHeight, gradientColors, null, Shader.TileMode.MIRROR);
        }
        // The shader overrides this color, so only the gradient shows in the fill.
        paint.setColor(Color.BLACK);
        paint.setShader(gradient);
        paint.setShadowLayer(8, 0, 2, shadowColor);
        canvas.drawRoundRect(barRect, round, round, paint);
        // Shader and shadow are cleared so the next frame's track is drawn in plain progressColor.
        paint.setShader(null);
        paint.setShadowLayer(0, 0, 0, shadowColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED width measures as 0, which leaves nothing to draw.
        viewWidth = widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST ? widthSize : 0;
        // The given height is used only for EXACTLY; the other modes use the dp_15 dimension.
        viewHeight = (heightMode == MeasureSpec.AT_MOST ||
                heightMode == MeasureSpec.UNSPECIFIED) ? (int) getResources().getDimension(R.dimen.dp_15) : heightSize;
        setMeasuredDimension(viewWidth, viewHeight);
    }


    public void setProgress(float progress) {
        // Only the upper bound is capped; values at or below 0 draw the track alone.
        this.progress = Math.min(progress, maxProgress);
        invalidate();
    }
}
