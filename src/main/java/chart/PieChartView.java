/*
 * Draws a pie of five counts as slices going clockwise from the top. Each share is converted to
 * whole degrees, and the sweeps are made to sum to 360. When animate is set, a Timer task raises
 * progress from 0 to maxProgress, starting after a 300 ms delay with a 1 ms period, and posts
 * invalidate through a Handler. onDraw turns progress into an angle and draws only the part of the
 * slices up to that angle. Without animation, progress starts at maxProgress and the full pie is
 * drawn.
 */
package chart;

import android.content.Context;
import com.seltavio.dalnolor.R;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class PieChartView extends View {

    private Paint paint = new Paint();
    /**
     * Created with the view, so it posts to the Looper of the thread that builds the view; the
     * timer thread uses it to request redraws.
     */
    private Handler handler = new Handler();

    private int color1, color2, color3, color4, color5;
    private int total;
    private int sweep1, sweep2, sweep3, sweep4, sweep5;
    private float density;
    private float scale;
    private int viewWidth, viewHeight;
    private SweepTask task;
    private Timer timer;

    /**
     * progress counts timer steps, and 800 steps map to one full turn of 360 degrees.
     */
    private final int maxProgress = 800;
    private int progress = 0;

    public PieChartView(Context context, int count1, int count2, int count3, int count4, int count5, boolean animate) {
        super(context);

        Resources res = context.getResources();

        color1 = res.getColor(R.color.schedule_tested);
        color2 = res.getColor(R.color.schedule_marked);
        color3 = res.getColor(R.color.schedule_scheduled);
        color4 = res.getColor(R.color.schedule_pending);
        color5 = res.getColor(R.color.schedule_forecast);

        total = count1 + count2 + count3 + count4 + count5;

        // Shares are truncated to whole degrees, and the last non-empty slice takes the lost
        // remainder so the pie closes. Example: counts 1,1,1,1,3 give 51 for each of sweep1 to
        // sweep3, 154 for sweep5, and 360 - 307 = 53 for sweep4.
        sweep1 = (int) (count1*360/(float)total);
        sweep2 = (int) (count2*360/(float)total);
        sweep5 = (int) (count5*360/(float)total);
        // the last non-empty slice takes the rounding remainder
        if(count4==0){
            // When count4 is zero, sweep3 is set only through this remainder. Counts 1,1,1,0,0
            // give 120 for sweep1, 120 for sweep2 and 360 - 240 = 120 for sweep3.
            if(count3!=0)
                sweep3 = 360 - sweep1 - sweep2 - sweep3 - sweep5;
            else if(count5!=0)
                sweep5 = 360 - sweep1 - sweep2;
            else if(count2!=0)
                sweep2 = 360 - sweep1;
            else if(count1!=0)
                sweep1 = 360;
        }
        else{
            sweep3 = (int) (count3*360/(float)total);
            sweep4 = 360 - sweep1 - sweep2 - sweep3 - sweep5;
        }


        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        scale = context.getResources().getInteger(R.integer.scale) / 360.0f;

        if(animate){
            startAnimation();
        }
        else
            progress = maxProgress;
    }

    private void startAnimation(){
        // The null check keeps a second timer from starting while one is running; SweepTask clears
        // task when it finishes.
        if(task==null){
            timer = new Timer();
            task = new SweepTask();
            progress = 0;
            timer.schedule(task, 300, 1);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        paint.setShader(null);

        final int x = viewWidth/2;
        final int y = viewHeight/2;
        // The radius is half the shorter side minus one scaled unit, so the circle stays inside
        // the view bounds.
        float radius = ((float)Math.min(viewHeight, viewWidth)/2) - 1*density*scale;
        RectF rect = new RectF(x - radius, y - radius, x + radius, y + radius);

        float start = -90f;

        // angle runs from 0 to 360 while progress goes up to maxProgress
        float angle = progress*360 / (float)maxProgress;

        // A slice is drawn only once angle has passed the sweeps before it, and it is cut at the
        // current angle until angle passes its own end. Example: with sweeps 120, 120, 120 at
        // progress 400 (angle 180), slice one is drawn whole and slice two is drawn for 60
        // degrees.
        if(sweep1!=0) {
            float sweep;
            if(angle > sweep1)
                sweep = sweep1;
            else
                sweep = angle;
            paint.setColor(color1);
            canvas.drawArc(rect, start, sweep, true, paint);
            start += sweep;
        }
        if(sweep2!=0 && angle>sweep1) {
            float sweep;
            if(angle > sweep1+sweep2)
                sweep = sweep2;
            else
                sweep = angle - sweep1;
            paint.setColor(color2);
            canvas.drawArc(rect, start, sweep, true, paint);
            start += sweep;
        }
        if(sweep3!=0 && angle>sweep1+sweep2) {
            float sweep;
            if(angle > sweep1+sweep2+sweep3)
                sweep = sweep3;
            else
                sweep = angle - sweep1 - sweep2;
            paint.setColor(color3);
            canvas.drawArc(rect, start, sweep, true, paint);
            start += sweep;
        }
        if(sweep4!=0 && angle>sweep1+sweep2+sweep3) {
            float sweep;
            // Slice four is capped at sweep4, like the slices before it.
            if(angle > sweep1+sweep2+sweep3+sweep4)
                sweep = sweep4;
            else
                sweep = angle - sweep1 - sweep2 - sweep3;
            paint.setColor(color4);
            canvas.drawArc(rect, start, sweep, true, paint);
            start += sweep;
        }
        // Slice five has no cap; it takes whatever angle remains, which equals sweep5 once angle
        // reaches 360 because the sweeps sum to 360.
        if(sweep5!=0 && angle>sweep1+sweep2+sweep3+sweep4) {
            paint.setColor(color5);
            canvas.drawArc(rect, start, angle-sweep1 - sweep2 - sweep3 - sweep4, true, paint);
        }

    }

    /**
     * Runs on the timer's background thread. Redrawing is handed to the Handler because a view
     * must be invalidated from the UI thread.
     */
    class SweepTask extends TimerTask {
        @Override
        public void run() {
            progress++;
            // Clamping before cancelling makes the last frame draw at exactly maxProgress, which
            // is the full pie.
            if(progress>maxProgress){
                progress = maxProgress;
                timer.cancel();
                task = null;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken directly from the parent's specs; onDraw fits the circle into the
        // shorter side.
        int minh = getSuggestedMinimumHeight();
        int minw = getSuggestedMinimumWidth();

        viewHeight = getDefaultSize(minh, heightMeasureSpec);
        viewWidth = getDefaultSize(minw, widthMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }
}
