/*
 * Fills the whole view with startColor, then draws a horizontally centred oval in color. The oval
 * touches the bottom edge when orientation is 2 and the top edge otherwise. Its size comes from
 * the screen width, while onMeasure stores the view size that onDraw uses for the rectangle and
 * the centring.
 */
package transform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.screen.ScreenUtils;

public class CapsuleView extends View {
    private final int color;
    private final int orientation;
    private final Paint paint = new Paint();
    private final float ovalHeight;
    private final float ovalWidth;
    private final int startColor;
    private int height;
    private int width;

    public CapsuleView(Context context, int startColor, int color, int orientation) {
        super(context);
        this.color = color;
        this.startColor = startColor;
        this.orientation = orientation;
        // Oval size scaled from a 375-wide design.
        this.ovalWidth = (ScreenUtils.getScreenWidth(context) / 375.0f) * 704.0f;
        // On a 375-wide screen the oval is 704 by 419; on a 750-wide screen it is 1408 by 838.
        // Either way it is wider than the screen, so only a central slice of it shows.
        this.ovalHeight = (ScreenUtils.getScreenWidth(context) / 375.0f) * 419.0f;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(null);
        this.paint.setColor(this.startColor);
        canvas.drawRect(new RectF(0.0f, 0.0f, this.width, this.height), this.paint);
        this.paint.setColor(this.color);
        // The right edge simplifies to width / 2 + ovalWidth / 2, mirroring the left edge around
        // the centre.
        canvas.drawOval(new RectF((this.width / 2.0f) - (this.ovalWidth / 2.0f), this.orientation == 2 ? this.height - this.ovalHeight : 0.0f, (this.width + (this.ovalWidth / 2.0f)) - (this.width / 2.0f), this.orientation == 2 ? this.height : this.ovalHeight), this.paint);
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are the only writes to width and height, so onDraw uses zero until a measure pass
        // has run.
        this.height = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        this.width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(this.width, this.height);
    }
}
