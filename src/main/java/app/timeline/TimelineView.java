package app.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Locale;

/**
 * A horizontal time ruler for a scroll view: a tick every 15 minutes and the hour under each full
 * hour, minute 0 drawn half a screen in, so that scrolling by index * itemWidth puts minute index
 * under the middle of the screen, where the chosen minute is marked.
 */
public class TimelineView extends View {

    private final TimeScaleAdapter adapter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int sidePadding;
    private int selectedIndex;
    private boolean touched;

    public TimelineView(Context context, TimeScaleAdapter adapter) {
        super(context);
        this.adapter = adapter;
        this.density = context.getResources().getDisplayMetrics().density;
        this.sidePadding = context.getResources().getDisplayMetrics().widthPixels / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void updateScroll(int scrollX, int index, boolean touched) {
        this.selectedIndex = index;
        this.touched = touched;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (sidePadding * 2 + adapter.getMaxIndex() * adapter.getItemWidth());
        int height = (int) (56 * density);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        for (int minute = 0; minute <= adapter.getMaxIndex(); minute += 15) {
            float x = sidePadding + minute * adapter.getItemWidth();
            boolean fullHour = minute % 60 == 0;
            float top = fullHour ? height * 0.35f : height * 0.55f;
            canvas.drawLine(x, top, x, height, paint);
            if (fullHour) {
                int hour = (adapter.getStartHour() + minute / 60) % 24;
                canvas.drawText(String.format(Locale.getDefault(), "%02d:00", hour), x, height * 0.3f, paint);
            }
        }
        paint.setColor(touched ? Color.rgb(0xFF, 0x6D, 0x9E) : Color.DKGRAY);
        paint.setStrokeWidth(2 * density);
        float selectedX = sidePadding + selectedIndex * adapter.getItemWidth();
        canvas.drawLine(selectedX, 0, selectedX, height, paint);
    }
}
