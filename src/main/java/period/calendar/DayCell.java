package period.calendar;

import app.period.ReminderSettings;
import app.text.StringDecoder;
import app.backup2.BitmapHelper;
import app.backup2.SingletonHolder;
import app.chart.MonthAdapter;
import app.common.BitmapCache;
import app.assetcache.ThemeUtils;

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

import com.seltavio.dalnolor.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 月历中的每一个日期
 */
public class DayCell extends View {
    private int width, height;
    private DayInfo dayInfo;
    private ReminderSettings dayEvent;
    private boolean isPeriod;

    private Bitmap icon;
    private Typeface typeface;
    private float density;
    private float scale;
    private Paint paint;

    private Timer rippleTimer, alphaTimer, checkTimer;
    private float rippleProgress = 0f, checkProgress = 0f;
    private int fadeAlpha;

    private CheckOffAnimTask rippleTimerTask;
    private CheckOnAnimTask checkTimerTask;
    private FadeAnimTask alphaTimerTask;
    private Handler handler = new Handler();

    private AnimationEndListener checkOnListener, checkOffListener;
    private int textRed;
    private int textGreen;
    private int textBlue;

    private long startTime;
    private boolean shouldFade = false;

    private MonthAdapter periodData;

    // Ring color
    int red;
    int green;
    int blue;

    public DayCell(Context context) {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
    }

    public DayCell(MonthAdapter periodManager, Context context, int width, int height, DayInfo dayInfo, ReminderSettings dayEvent,
                   boolean shouldFade, boolean isPeriod, int colorR, int colorG, int colorB) {
        this(context);
        this.periodData = periodManager;
        this.width = width;
        this.height = height;
        this.dayInfo = dayInfo;
        this.dayEvent = dayEvent;
        this.shouldFade = shouldFade;
        this.isPeriod = isPeriod;

        try {
            typeface = SingletonHolder.getInstance().getTypeface();
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        density = context.getResources().getDisplayMetrics().density;
        scale = ((float) context.getResources().getInteger(R.integer.widget_bar_length)) / 360f;

        int iconResId = isPeriod ? R.drawable.icon_period : R.drawable.icon_edit_check;

        Bitmap bitmap = BitmapCache.loadResourceBitmap(context, iconResId);
        int size = Math.min((int) (width * 0.7), (int) (height * 0.7));
        icon = BitmapHelper.scaleBitmap(context, bitmap, size, size);
        fadeAlpha = this.shouldFade ? 0 : 255;

        if (colorR == 0 && colorG == 0 && colorB == 0) {
            red = 0xc0;
            green = 0xc0;
            blue = 0xc0;
        } else {
            red = colorR;
            green = colorG;
            blue = colorB;
        }
        if (ThemeUtils.isDarkTheme(context)) {
            textRed = 255;
            textGreen = 255;
            textBlue = 255;
        } else {
            textRed = 0;
            textGreen = 0;
            textBlue = 0;
        }
    }

    public void startRipple() {
        try {
            if (rippleTimerTask == null) {
                rippleTimer = new Timer();
                rippleProgress = 0f;
                startTime = System.currentTimeMillis();
                rippleTimerTask = new CheckOffAnimTask();
                rippleTimer.schedule(rippleTimerTask, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCheck() {
        try {
            if (checkTimerTask == null) {
                checkTimer = new Timer();
                checkProgress = 0f;
                startTime = System.currentTimeMillis();
                checkTimerTask = new CheckOnAnimTask();
                checkTimer.schedule(checkTimerTask, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAlpha() {
        if (alphaTimerTask == null) {
            alphaTimer = new Timer();
            periodData.setShowDetail(false);
            shouldFade = false;
            alphaTimerTask = new FadeAnimTask();
            fadeAlpha = 0;
            alphaTimer.schedule(alphaTimerTask, (dayInfo.getDay() - 1) * 20, 1);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dayInfo.getDay() <= 0)
            return;

        paint.setAntiAlias(true);
        fadeAlpha = Math.min(fadeAlpha, 255);

        drawContent(canvas);
        drawRing(canvas);
        if (shouldFade)
            startAlpha();
    }

    // draw current date
    private void drawContent(Canvas canvas) {
        paint.setStrokeWidth((density * 1f) * scale);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(typeface);
        paint.setColor(Color.argb(Math.min(fadeAlpha, 0xDE), textRed, textGreen, textBlue));
        paint.setTextSize((density * 18) * scale);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textMargin = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) * 3 / 4);

        // 含义：如果今天，加粗，大字体。
        // 非今天的未来，浅色
        if (dayInfo.isToday()) {
            paint.setTextSize(((density * 22) * scale));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (dayInfo.isFuture()) {
            if (!isPeriod) {
                paint.setColor(Color.argb(fadeAlpha > 0x2E ? 0x2E : fadeAlpha, textRed, textGreen, textBlue));
            }
        }

        if (dayEvent != null) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            if (isPeriod)
                paint.setColor(Color.argb(fadeAlpha > 0xBD ? 0xBD : fadeAlpha, 0xFE, 0xBC, 0x51));
            else
                paint.setColor(Color.argb(fadeAlpha > 0xBD ? 0xBD : fadeAlpha, 0xFE, 0x24, 0x74));
        }

        // 写当前的日期
        String text = String.valueOf(dayInfo.getDay());
        float textWidth = paint.measureText(text);

        int currentDayTextX = (int) (textMargin + (density * 4.5) * scale);
        // 把日期写到正中央
        canvas.drawText(text, (float) (width / 2) - textWidth / 2, currentDayTextX, paint);

        float radius = (density * 6) * scale;
        float spaceToRight = (density * 2) * scale;

        if (isPeriod)
            paint.setColor(Color.argb(fadeAlpha, 0xFE, 0xBC, 0x51));
        else
            paint.setColor(Color.argb(fadeAlpha, 0xFE, 0x24, 0x74));

        float x = width - radius - spaceToRight;
        float y = currentDayTextX - radius / 2;

        if (dayEvent != null && dayEvent.getVersion() > 0) {
            if (typeface != null)
                paint.setTypeface(typeface);
            paint.setTextSize(10f * density * scale);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float offsetY = (float) (Math.ceil(metrics.descent - metrics.ascent) / 2);

            if (dayEvent.getVersion() > 9) {
                float textWidthReal = paint.measureText(StringDecoder.decode("", ""));
                // 左半圆与右半圆之间的间距
                float pillWidth = (density * 3) * scale;

                RectF mOval = new RectF(x - radius - pillWidth, y - radius, x + radius
                        - pillWidth, y + radius);
                canvas.drawArc(mOval, 90, 180, true, paint);
                mOval = new RectF(x - radius, y - radius, x + radius, y + radius);
                canvas.drawArc(mOval, -90, 180, true, paint);
                canvas.drawRect(x - pillWidth, y - radius, x, y + radius,
                        paint);

                paint.setColor(Color.argb(fadeAlpha, 255, 255, 255));
                // 写天数
                canvas.drawText(String.valueOf(dayEvent.getVersion()), x
                        - pillWidth / 2 - textWidthReal / 2 - 0.5f, y
                        + offsetY / 2 + 0.5f, paint);
            } else {
                float textWidthReal = paint.measureText(StringDecoder.decode("", ""));

                // 画圆
                canvas.drawCircle(x, y, radius, paint);
                paint.setColor(Color.argb(fadeAlpha, 255, 255, 255));

                // 写天数
                canvas.drawText(String.valueOf(dayEvent.getVersion()), x
                        - textWidthReal / 2 - 0.5f, y + offsetY / 2
                        + 0.5f, paint);
            }
        }

    }

    // draw ring or cicle
    private void drawRing(Canvas canvas) {
        if (dayInfo.isEnabled()) {
            paint.setAlpha(fadeAlpha);
            float radius = (density * 8) * scale;
            float centerX = width / 2;
            float centerY = height - (icon != null ? (icon.getHeight() / 2) : 0);

            if (rippleProgress < 1 && rippleProgress > 0) {
                float strokeWidth = (dayInfo.isToday() ? (density * 3) : (density * 2)) * scale;
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                if (isPeriod)
                    paint.setColor(Color.argb(fadeAlpha > 0xBD ? 0xBD : fadeAlpha, 0xFE, 0xBC, 0x51));
                else
                    paint.setColor(Color.argb(fadeAlpha, red, green, blue));
                canvas.drawCircle(centerX, centerY, radius, paint);
                if (icon != null && !icon.isRecycled()) {
                    Matrix matrix = new Matrix();
                    float s = 1 - rippleProgress;
                    matrix.postScale(s, s);
                    matrix.postTranslate(centerX - icon.getWidth() * s / 2, centerY - icon.getHeight() * s / 2);
                    canvas.drawBitmap(icon, matrix, paint);
                }
            } else if (checkProgress > 0 && checkProgress < 0.6
                    || (dayEvent != null && dayEvent.isVisible())) {
                if (icon != null && !icon.isRecycled()) {
                    Matrix matrix = new Matrix();
                    float s = checkProgress > 0.25f ? (0.5f - checkProgress) : checkProgress;
                    float c = 1 + s;
                    matrix.postScale(c, c);
                    matrix.postTranslate(centerX - icon.getWidth() * c / 2, centerY - icon.getHeight() * c / 2);
                    canvas.drawBitmap(icon, matrix, paint);
                }
            } else {
                float strokeWidth = (dayInfo.isToday() ? (density * 3) : (density * 2)) * scale;
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                if (dayInfo.isToday() && (red != 0 || green != 0 || blue != 0)) {
                    paint.setColor(Color.argb(fadeAlpha, red, green, blue));
                } else if (dayInfo.isToday()) {
                    paint.setColor(Color.argb(fadeAlpha, 155, 155, 155));
                } else if (isPeriod) {
                    paint.setColor(Color.argb(fadeAlpha > 0xBD ? 0xBD : fadeAlpha, 0xFE, 0xBC, 0x51));
                } else {
                    paint.setColor(Color.argb(dayInfo.isFuture() ? Math.min(fadeAlpha, 127) : fadeAlpha, red, green, blue));
                }
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
        }
    }

    public void setCheckOffAnimationListener(AnimationEndListener checkOffEndedListener) {
        this.checkOffListener = checkOffEndedListener;
    }

    public void setCheckOnAnimationListener(AnimationEndListener checkOnListener) {
        this.checkOnListener = checkOnListener;
    }

    interface AnimationEndListener {
        void onAnimationEnd();
    }

    class CheckOnAnimTask extends TimerTask {
        @Override
        public void run() {
            checkProgress += 0.005f;
            if (checkProgress > 0.5 || (System.currentTimeMillis() - startTime) > 1000) {
                checkTimer.cancel();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkProgress = 0f;
                        if (DayCell.this.checkOnListener != null) {
                            DayCell.this.checkOnListener.onAnimationEnd();
                        }
                        checkTimerTask = null;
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

    class CheckOffAnimTask extends TimerTask {
        @Override
        public void run() {
            rippleProgress += 0.01f;
            if (rippleProgress > 0.99 || (System.currentTimeMillis() - startTime) > 1000) {
                rippleTimer.cancel();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        rippleProgress = 0f;
                        if (checkOffListener != null)
                            checkOffListener.onAnimationEnd();
                        rippleTimerTask = null;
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

    class FadeAnimTask extends TimerTask {
        @Override
        public void run() {
            fadeAlpha += 2;
            if (fadeAlpha > 255) {
                fadeAlpha = 255;
                alphaTimer.cancel();
                alphaTimerTask = null;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }
}
