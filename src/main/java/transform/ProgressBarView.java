/*
 * Draws a horizontal pill-shaped progress bar in one colour: a translucent full-width track with
 * an opaque filled part that is width times progress long. setTargetProgress stores the value and
 * requests a redraw, and onMeasure stores the size that onDraw depends on. At a progress of 100 or
 * more, only one opaque full pill is drawn.
 */
package transform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.seltavio.dalnolor.R;

public class ProgressBarView extends View {
    private int color;
    private float progress;
    private final Paint paint = new Paint();
    private int height;
    private int width;

    public ProgressBarView(Context context) {
        super(context);
        this.color = context.getResources().getColor(R.color.progress_bar, null);
    }

    @Override // android.view.View
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(null);
        this.paint.setColor(this.color);
        RectF rectF = new RectF(0.0f, 0.0f, this.width, this.height);
        // The full state skips the track and draws one opaque pill with a corner radius of half
        // the height.
        if (this.progress >= 100.0f) {
            int fullHeight = this.height;
            canvas.drawRoundRect(rectF, fullHeight / 2.0f, fullHeight / 2.0f, this.paint);
        } else {
            // Faded track first, then the opaque progress part on top.
            this.paint.setAlpha(102);
            int trackHeight = this.height;
            canvas.drawRoundRect(rectF, trackHeight / 2.0f, trackHeight / 2.0f, this.paint);
            // Restores full opacity for the fill. The track above was drawn at 102 of 255, which
            // is 40 percent.
            this.paint.setAlpha(255);
            if (this.progress > 0.0f) {
                // The fill must be longer than the height for the half-height end radii to fit, so
                // shorter fills take the circle path below.
                if (this.width * this.progress > this.height) {
                    RectF rectF2 = new RectF(0.0f, 0.0f, this.width * this.progress, this.height);
                    int barHeight = this.height;
                    canvas.drawRoundRect(rectF2, barHeight / 2.0f, barHeight / 2.0f, this.paint);
                    return;
                }
                // Too short for a rounded bar: draw a circle clipped to the start cap.
                Path path = new Path();
                path.addArc(new RectF(0.0f, 0.0f, this.height, this.height), 0.0f, 360.0f);
                canvas.clipPath(path);
                float progressEnd = this.width * this.progress;
                int capHeight = this.height;
                // The circle's right edge sits at the fill end. With height 20 and fill 12 it is
                // centred at (2, 10), and the clip keeps only the part overlapping the start-cap
                // circle centred at (10, 10).
                canvas.drawCircle(progressEnd - (capHeight / 2.0f), capHeight / 2.0f, capHeight / 2.0f, this.paint);
            }
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.height = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        this.width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(this.width, this.height);
    }

    public void setColor(int color) {
        // Does not call invalidate, so the new colour appears only on the next redraw.
        this.color = color;
    }

    public void setTargetProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
