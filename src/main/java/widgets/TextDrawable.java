package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class TextDrawable extends Drawable {

    private final Paint paint;

    private String text;
    private final Rect textBounds = new Rect();

    private float density;

    public TextDrawable(Context context, String initText, int initColor) {
        text = initText;
        density = context.getResources().getDisplayMetrics().density;

        paint = new Paint();
        paint.setAlpha(255);
        paint.setColor(initColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(12.0f * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int textHeight = textBounds.bottom - textBounds.top;
        Rect bounds = getBounds();

        canvas.drawText(text, bounds.right / 2, (bounds.bottom + textHeight) / 2f + 2 * density, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
