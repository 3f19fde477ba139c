/*
 * Draws one calendar day cell: the day number near the top, a note-count badge at the top right,
 * and a check area at the bottom that shows either an outlined ring or a scaled icon. Three
 * animations (fade-in, check-on and check-off) each run on their own java.util.Timer. Each timer
 * task changes a shared field (alpha, checkOnProgress or checkOffProgress) on the timer thread and
 * posts invalidate() through a Handler, so onDraw reads the new value on the Handler's thread.
 * onDraw draws the number, then the ring, and starts the fade after the first draw when fadeIn is
 * set. Check animations start through startCheckOn and startCheckOff and report their end through
 * AnimationListener.
 */
package com.seltavio.dalnolor.view.calendar.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import app.assetcache.ThemeUtils;
import app.backup2.BitmapHelper;
import app.backup2.SingletonHolder;
import app.common.BitmapCache;
import com.seltavio.dalnolor.adapter.DayViewController;
import com.seltavio.dalnolor.calendar.DayData;
import com.seltavio.dalnolor.model_compat.DayInfo;

import java.util.Timer;
import java.util.TimerTask;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * Sizes itself to the width and height given to the constructor. onDraw reads dayState, which only
 * the full constructor sets.
 */
public class DayView extends View {

    private DayViewController calendarModel;
    private DayData dayState;
    private DayInfo dayBadge;

    private int height;
    private int width;
    private Paint paint;
    private Timer checkOnTimer;
    /**
     * Starts at 0 and rises by 0.005 per tick. Values between 0 and 0.6 select the growing-icon
     * drawing, and the end handler sets it back to 0.
     */
    private float checkOnProgress = 0.0f;
    private Timer checkOffTimer;
    /**
     * Rises by 0.01 per tick. Values strictly between 0 and 1 select the shrinking-icon drawing,
     * and 1.0 marks the animation as finished.
     */
    private float checkOffProgress = 0.0f;
    private AnimationListener checkOnListener;
    private AnimationListener checkOffListener;
    /**
     * Both check animations share this field, so starting one also restarts the 1000 ms limit of
     * the other.
     */
    private long animationStartTime;
    private boolean isBorn;
    private Typeface typeface;
    private float scale;

    /**
     * Overall opacity from 0 to 255, used by every draw. FadeTask raises it on the timer thread.
     */
    private int alpha;
    private int ringRed;
    private int ringGreen;
    private int ringBlue;
    private int textRed;
    private int textGreen;
    private int textBlue;
    private Bitmap icon;
    private float density;
    /**
     * Bound to the thread that builds the view, so the view must be constructed on a thread with a
     * Looper, normally the UI thread.
     */
    private Handler handler = new Handler();
    private Timer fadeTimer;
    /**
     * Each task field is non-null while its animation runs. The start methods check it so that a
     * second timer is not started.
     */
    private FadeTask fadeTask;
    private CheckOnTask checkOnTask;
    private CheckOffTask checkOffTask;
    private boolean fadeIn = false;

    /**
     * Called once, on the Handler's thread, when a check animation ends.
     */
    interface AnimationListener{
        void onAnimationEnd();
    }

    class FadeTask extends TimerTask {

        @Override
        public void run() {
            // At +2 per tick, alpha reaches 256 on tick 128, is clamped to 255, and the timer
            // stops.
            alpha += 2;
            if (alpha > 255) {
                alpha = 255;
                fadeTimer.cancel();
                fadeTask = null;
            }

            // Posted on every tick, including the last one, so the fully opaque frame is drawn.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }

    class CheckOnTask extends TimerTask {

        @Override
        public void run() {
            checkOnProgress += 0.005f;
            // Stops after about 100 ticks of 0.005, or after 1000 ms since animationStartTime,
            // whichever comes first.
            if (checkOnProgress > 0.5 || System.currentTimeMillis() - animationStartTime > 1000){
                checkOnTimer.cancel();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 0 makes drawCheckRing leave the animated branch. The cell
                        // then shows the icon or the ring depending on dayBadge.isChecked().
                        checkOnProgress = 0;
                        if (checkOnListener != null) {
                            checkOnListener.onAnimationEnd();
                        }
                        // Cleared on the Handler's thread after the listener runs, so startCheckOn
                        // can start a new animation from that point on.
                        checkOnTask = null;
                    }
                });
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }

    class CheckOffTask extends TimerTask {

        @Override
        public void run() {
            checkOffProgress += 0.01f;
            // Stops after about 100 ticks of 0.01, or after the 1000 ms limit.
            if (checkOffProgress > 0.99 || System.currentTimeMillis() - animationStartTime > 1000){
                checkOffTimer.cancel();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // checkOffProgress is not reset here. It is set to 1.0, which makes
                        // drawCheckRing skip the check-off branch once the animation has ended.
                        checkOffProgress = 1.0f;
                        if (checkOffListener != null) {
                            checkOffListener.onAnimationEnd();
                        }
                        checkOffTask = null;
                    }
                });
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }

    /**
     * Creates only the Paint. Every other field stays unset.
     */
    public DayView(Context context) {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
    }

    public DayView(DayViewController calendarModel, Context context, int width, int height, DayData dayState, DayInfo dayBadge, boolean fadeIn, boolean isBorn) {
        this(context);
        this.calendarModel = calendarModel;
        this.width = width;
        this.height = height;
        this.dayState = dayState;
        this.dayBadge = dayBadge;
        this.fadeIn = fadeIn;
        this.isBorn = isBorn;

        // If the typeface lookup fails, the error is printed and typeface stays null, so text uses
        // the Paint's default face.
        try {
            typeface = SingletonHolder.getInstance().getTypeface();
            if (typeface != null)
                paint.setTypeface(typeface);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        density = context.getResources().getDisplayMetrics().density;
        // Every size below is multiplied by density and scale. A resource value of 360 gives a
        // scale of 1.
        scale = ((float)context.getResources().getInteger(R.integer.integer_1) / 360f);

        Bitmap iconPaint = BitmapCache.loadResourceBitmap(context,
                this.isBorn ? R.drawable.ic_check_born : R.drawable.npc_icon_edit_p_on);

        // The icon is a square at 70% of the shorter side. For example, a 100×80 cell gives
        // min(70, 56) = 56.
        int iconSize = Math.min((int)(width * 0.7), (int)(height * 0.7));
        icon = BitmapHelper.scaleBitmap(context, iconPaint, iconSize, iconSize);
        // With fade-in, the first draw is invisible until FadeTask raises alpha.
        alpha = fadeIn ? 0 : 255;
        ringRed = 192;
        ringGreen = 192;
        ringBlue = 192;
        if (ThemeUtils.isDarkTheme(context)) {
            textRed = 255;
            textGreen = 255;
            textBlue = 255;
        }
        else {
            textRed = 0;
            textGreen = 0;
            textBlue = 0;
        }
    }

    private void drawDayNumber(Canvas canvas) {
        paint.setStrokeWidth(1 * density * scale);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(typeface);
        paint.setColor(Color.argb(Math.min(alpha, 222), textRed, textGreen, textBlue));

        paint.setTextSize(18 * density * scale);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Measured at size 18, before the highlighted size is applied, so the baseline does not
        // move for highlighted days. For example, ascent -17 and descent 5 give 22 × 3/4 = 16.5.
        float dayTextHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) * 3.0 / 4);

        // For a highlighted day, the larger bold text overrides the typeface set above. The
        // dimming branch below applies only when it is not highlighted.
        if (dayState.highlighted) {
            paint.setTextSize(22 * density * scale);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else if (dayState.dimmed && !isBorn) {
            // A dimmed day dims the number to at most alpha 46, except for born mode.
            paint.setColor(Color.argb(alpha > 46 ? 46 : alpha, textRed, textGreen, textBlue));
        }

        // A badged day overrides the colour picked above, capped at alpha 189, with a different
        // colour in born mode.
        if (dayBadge != null) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            if (isBorn) {
                paint.setColor(Color.argb(alpha > 189 ? 189 : alpha, 254, 188, 81));
            }
            else {
                paint.setColor(Color.argb(alpha > 189 ? 189 : alpha, 254, 36, 116));
            }
        }
        String dayText = String.valueOf(dayState.day);

        float textWidth = paint.measureText(dayText);
        float textX = width / 2 - textWidth / 2;
        // Truncated to int. For example, 16.5 + 4.5 × 2 × 1 = 25.5 becomes a baseline of 25.
        float textY = (int)(dayTextHeight + 4.5 * density * scale);
        canvas.drawText(dayText, textX, textY, paint);

        // badge background
        float radius = 6 * density * scale;
        // The badge background is drawn at full alpha, unlike the capped text colours.
        if (isBorn) {
            paint.setColor(Color.argb(alpha, 254, 188, 81));
        } else {
            paint.setColor(Color.argb(alpha, 254, 36, 116));
        }

        // Centred 2dp in from the right edge, with its centre half a radius above the text
        // baseline.
        float circleCenterX = width - radius - 2*density*scale;
        float circleCenterY = textY - radius / 2;

        if (dayBadge != null && dayBadge.getNoteCount() > 0) {
            if (typeface != null)
                paint.setTypeface(typeface);
            paint.setTextSize(10 * density * scale);
            Paint.FontMetrics dayBadgeMetrics = paint.getFontMetrics();
            // Half the line height. Adding half of it to the centre roughly centres the digits
            // vertically.
            float dayBadgeHeight = (float) (Math.ceil(dayBadgeMetrics.descent - dayBadgeMetrics.ascent) / 2.0);
            // Counts above 9 use a pill: a left half-circle shifted 3dp left, a right half-circle,
            // and a rectangle between them. The text is centred on the pill's middle, 1.5dp left
            // of circleCenterX, using the width of "88".
            if (dayBadge.getNoteCount() > 9) {
                String badgeText = "88";
                float midWidth = paint.measureText(badgeText);
                RectF circleLeft = new RectF(circleCenterX - radius - 3 * density * scale, circleCenterY - radius,
                        circleCenterX + radius - 3 * density * scale, circleCenterY + radius);
                canvas.drawArc(circleLeft, 90, 180, true, paint);

                RectF circleRight = new RectF(circleCenterX - radius, circleCenterY - radius,
                        circleCenterX + radius, circleCenterY + radius);
                canvas.drawArc(circleRight, -90, 180, true, paint);
                canvas.drawRect(circleCenterX - 3 * density * scale, circleCenterY - radius,
                        circleCenterX, circleCenterY + radius,
                        paint);
                paint.setColor(Color.argb(alpha, 255, 255, 255));
                canvas.drawText(String.valueOf(dayBadge.getNoteCount()),
                        circleCenterX - 1.5f * density * scale - midWidth / 2 - 0.5f,
                        circleCenterY + dayBadgeHeight / 2 + 0.5f,
                        paint);
            } else {
                // Single digits are centred in one circle using the width of "8".
                String aText = "8";
                float aWidth = paint.measureText(aText);
                canvas.drawCircle(circleCenterX, circleCenterY, radius, paint);
                paint.setColor(Color.argb(alpha, 255, 255, 255));
                canvas.drawText(String.valueOf(dayBadge.getNoteCount()),
                        circleCenterX - aWidth / 2 - 0.5f,
                        circleCenterY + dayBadgeHeight / 2 + 0.5f,
                        paint);
            }
        }
    }

    private void drawCheckRing(Canvas canvas) {
        if (dayState.showMark) {
            // The icon branches draw the bitmap with this paint, so this alpha also fades the
            // icon.
            paint.setAlpha(alpha);
            float radius = 8 * density * scale;
            float centerX = width / 2;
            int iconD = 0;
            if (icon != null) {
                iconD = icon.getHeight() / 2;
            }
            // Places the icon's bottom on the view's bottom edge. Without an icon, the ring is
            // centred on the bottom edge.
            float centerY = height - iconD;
            // Check-off takes priority over the checked state. It draws the ring plus the icon
            // shrinking by 1 - progress, for example to 70% at progress 0.3.
            if (checkOffProgress < 1.0f && checkOffProgress > 0) {

                paint.setStrokeWidth(dayState.highlighted ? 3 * density * scale : 2 * density * scale);
                paint.setStyle(Paint.Style.STROKE);
                if (isBorn) {
                    paint.setColor(Color.argb(alpha > 189 ? 189 : alpha, 254, 188, 81));
                } else {
                    paint.setColor(Color.argb(alpha, ringRed, ringGreen, ringBlue));
                }
                canvas.drawCircle(centerX, centerY, radius, paint);

                // draw icon
                if (icon != null && !icon.isRecycled()) {
                    Matrix m = new Matrix();
                    float ScaleFactor = 1 - checkOffProgress;

                    m.postScale(ScaleFactor, ScaleFactor);
                    m.postTranslate(centerX - ScaleFactor * icon.getWidth() / 2,
                            centerY - ScaleFactor * icon.getHeight() / 2);
                    canvas.drawBitmap(icon, m, paint);
                }
            } else if (checkOnProgress > 0 && checkOnProgress < 0.6 ||
                    (dayBadge != null && dayBadge.isChecked())) {
                // draw icon
                if (icon != null && !icon.isRecycled()) {
                    Matrix m = new Matrix();
                    float ScaleFactor = checkOnProgress;

                    // The icon grows and then shrinks back. At progress 0.1 the scale is 1.1, at
                    // 0.25 it is 1.25, at 0.4 it is 1.1, and at 0.5 it is 1.0. A checked day that
                    // is not animating has progress 0, so its icon is drawn at scale 1.
                    if (checkOnProgress > 0.25f) {
                        ScaleFactor = 0.5f - checkOnProgress;
                    }
                    m.postScale(1 + ScaleFactor, 1 + ScaleFactor);
                    m.postTranslate(centerX - (1 + ScaleFactor) * icon.getWidth() / 2,
                            centerY - (1 + ScaleFactor) * icon.getHeight() / 2);
                    canvas.drawBitmap(icon, m, paint);
                }
            } else {
                paint.setStrokeWidth(dayState.highlighted ? 3 * density * scale : 2 * density * scale);
                paint.setStyle(Paint.Style.STROKE);
                // Highlighted days get a fixed grey ring, and dimmed days are capped at alpha 127.
                if (dayState.highlighted) {
                    paint.setColor(Color.argb(alpha, 155, 155, 155));
                }
                else if (isBorn) {
                    paint.setColor(Color.argb(alpha > 189 ? 189 : alpha, 254, 188, 81));
                } else {
                    paint.setColor(Color.argb(dayState.dimmed ? Math.min(alpha, 127) : alpha, ringRed, ringGreen, ringBlue));
                }

                canvas.drawCircle(centerX, centerY, radius, paint);
            }
        }
    }

    private void startFadeIn() {
        if (fadeTask == null) {
            fadeTimer = new Timer();
            // Passing false to calendarModel.setAnimate happens once, when the first fade starts for this
            // view.
            calendarModel.setAnimate(false);
            fadeIn = false;
            alpha = 0;
            fadeTask = new FadeTask();
            // Staggers days by 20 ms each: day 1 starts at once and day 10 after 180 ms. After the
            // delay it ticks every 1 ms.
            fadeTimer.schedule(fadeTask, (dayState.day - 1) * 20, 1);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Days of 0 or less draw nothing.
        if (dayState.day <= 0) {
            return;
        }

        paint.setAntiAlias(true);
        // Guards against reading 256 or 257 between FadeTask's increment and its clamp on the
        // timer thread.
        alpha = Math.min(alpha, 255);

        // drawCheckRing inherits the colour and typeface that drawDayNumber leaves in the shared
        // Paint.
        drawDayNumber(canvas);
        drawCheckRing(canvas);

        // fadeIn is cleared inside startFadeIn, so later draws do not restart the fade.
        if (fadeIn) {
            startFadeIn();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(width, height);
    }

    public void startCheckOff() {
        try {
            // Ignored while a check-off is running. Otherwise it resets the progress and the
            // shared clock.
            if (checkOffTask == null) {
                // A new Timer is made for each run because a cancelled Timer cannot schedule tasks
                // again.
                checkOffTimer = new Timer();
                checkOffProgress = 0.0f;
                animationStartTime = System.currentTimeMillis();
                checkOffTask = new CheckOffTask();
                checkOffTimer.schedule(checkOffTask, 0, 1);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener. It is called on the Handler's thread when check-off ends.
     */
    public void setCheckOffAnimationListener(AnimationListener checkOffAnimationListener) {
        this.checkOffListener = checkOffAnimationListener;
    }

    /**
     * Replaces any earlier listener. It is called on the Handler's thread when check-on ends.
     */
    public void setCheckOnAnimationListener(AnimationListener checkOnAnimationListener) {
        this.checkOnListener = checkOnAnimationListener;
    }

    public void startCheckOn() {
        try {
            // Ignored while a check-on is running. It shares animationStartTime with check-off.
            if (checkOnTask == null) {
                checkOnTimer = new Timer();
                checkOnProgress = 0.0f;
                animationStartTime = System.currentTimeMillis();
                checkOnTask = new CheckOnTask();
                checkOnTimer.schedule(checkOnTask, 0, 1);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
