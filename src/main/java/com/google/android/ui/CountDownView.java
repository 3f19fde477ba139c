/*
 * Draws a square circular countdown: a background ring, a progress arc that grows with elapsed
 * time, optional dots at the arc ends, and the remaining seconds as centred text. startCountdown
 * runs a PausableCountDownTimer whose ticks set passedMillis and text and then request a redraw.
 * onDraw picks drawForward or drawReverse by progressDirection, and each draw ends by recomputing
 * sweepAngle from passedMillis, so every frame shows the angle computed at the end of the previous
 * frame. setSpeed must run before startCountdown or a state restore, because the timer length,
 * degreesPerMs and the restored text all depend on speed.
 */
package com.google.android.ui;

import com.seltavio.dalnolor.R;
import timer.PausableCountDownTimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

public class CountDownView extends View {
    /**
     * Default is the screen width divided by 3.5 and truncated, e.g. 1080 px gives 308; it serves
     * as both measured width and height.
     */
    private int width = (int) (getResources().getDisplayMetrics().widthPixels / 3.5f); //宽度
    private float density;
    private float progressLineWidth; //进度条的宽度
    private float dotRadius; //圆点的半径
    private float dotInset; //外环圆点距离View边缘的距离
    private Paint paint = null;
    private int speed; //倒计时秒数
    /**
     * Set by setSpeed as 360 / (speed * 1000 - 1), e.g. speed 10 gives 360 / 9999, about 0.036.
     */
    private float degreesPerMs;
    private PausableCountDownTimer timer;
    /**
     * Elapsed time measured from the start of the full speed-second countdown, so it already
     * includes any startSecond offset.
     */
    private long passedMillis;
    /**
     * Besides being drawn, the value "0" makes updateAngle force a full circle.
     */
    private String text = "";
    private float measuredTextSize; //计算出来的文字大小
    private float textSize;
    private Typeface textTypeface;
    private int color = getResources().getColor(R.color.countdown_progress);
    private int bgColor = getResources().getColor(R.color.countdown_background);
    private int textColor = getResources().getColor(R.color.countdown_text);
    private boolean showText = true;
    private boolean showUnit = false;
    private boolean showProgressDot = true;
    private int fontId; //文字字体
    private Matrix shaderMatrix;
    private SweepGradient sweepGradient;
    private Matrix rotationMatrix;
    /**
     * Nonzero paints the progress arc with sweepGradient instead of the flat color.
     */
    private int useGradient;
    private CountdownEndListener countdownEndListener;
    /**
     * While false, updateAngle leaves sweepAngle frozen at its last value.
     */
    public boolean updateEnabled = true;
    /**
     * 1 selects drawForward; any other value selects drawReverse.
     */
    private int progressDirection = 0; //进度条方向
    /**
     * Zero or negative; its magnitude runs from 0 towards 360 as time passes.
     */
    private float sweepAngle; //扫过角度

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sizes are scaled by screen density: the dot inset is 5dp and the dot radius 4dp. The single
     * Paint is reused by every draw step, so each step resets the style, color and stroke it
     * relies on.
     */
    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        dotInset = 5.0f * density;
        dotRadius = 4.0f * density;

        paint = new Paint();
        shaderMatrix = new Matrix();
        rotationMatrix = new Matrix();

        paint.setAntiAlias(true); //抗锯齿
    }

    private void updateAngle() {
        if (!updateEnabled) {
            return;
        }

        // onFinish sets "0", which snaps the ring closed even if the last tick stopped short of
        // 360 degrees. Otherwise, e.g. speed 10 and 5000 ms passed gives about -180.
        if (text.equals("0")) {
            sweepAngle = -360.0f;
        } else {
            sweepAngle = -(passedMillis * degreesPerMs);
        }
    }

    /**
     * 暂停倒计时
     */
    public void pause() {
        if (timer != null) timer.pause();
    }

    /**
     * 开始倒计时
     *
     * @param startSecond 倒计时开始时间（秒）
     */
    public void startCountdown(int startSecond) {
        // Cancelling the old timer first keeps only one timer writing passedMillis and text.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Example: speed 10 and startSecond 3 give a 6999 ms timer.
        timer = new PausableCountDownTimer(speed * 1000 - startSecond * 1000 - 1, 20); //保证动画走完，最后一次定时器需要减1ms
        timer.setListener(new PausableCountDownTimer.CountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // With startSecond 3, the first tick gives roughly 3001 ms, so the arc starts
                // already three seconds along.
                passedMillis = speed * 1000 - millisUntilFinished; //记录已过去时间
                // Integer division plus one rounds up: 6999 ms shows "7" and 999 ms shows "1".
                text = String.valueOf(millisUntilFinished / 1000 + 1);
                invalidate();
            }

            @Override
            public void onFinish() {
                text = "0";
                updateAngle();
                invalidate();
                if (countdownEndListener != null) {
                    countdownEndListener.onEnd();
                }
            }
        });
        timer.start();

        // Until the first tick, this uses whatever passedMillis already holds.
        updateAngle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops tick callbacks from touching a view that is no longer attached.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports a width-by-width square.
        setMeasuredDimension(width, width);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressDirection == 1)
            drawForward(canvas);
        else
            drawReverse(canvas);
    }

    /**
     * 绘制前进式
     * <p>
     * width 整个控件的宽
     * 总角度为360度，从顶部开始
     */
    private void drawForward(Canvas canvas) {
        // A width of 0 (unset, or set to 0) falls back to 2dp at draw time.
        if (progressLineWidth == 0) {
            progressLineWidth = 2.0f * density;
        }

        paint.setStrokeWidth(progressLineWidth); //绘制圆环的宽度
        paint.setStyle(Paint.Style.STROKE); //设置空心
        //完整的外环
        paint.setColor(bgColor);
        // The arc bounds are inset by 1.2 times dotRadius on every side, e.g. 4.8dp at 4dp dots.
        RectF oval2 = new RectF(dotRadius * 1.2f, dotRadius * 1.2f, width - dotRadius * 1.2f, width - dotRadius * 1.2f); //用于定义的圆弧的形状和大小的界限
        // Canvas angles put the top at -90. At sweepAngle -90, the ring starts at -180 (the left
        // side) and sweeps -266, ending at -86, just right of the top.
        canvas.drawArc(oval2, sweepAngle - 90, -sweepAngle - (showProgressDot ? 356 : 360), //重绘剩余倒计时角度
                false, paint);
        //起始位置的圆点
        paint.setStyle(Paint.Style.FILL);
        // Dot positions use clock angles: x = c + r·sin θ and y = c - r·cos θ, so 0 is the top and
        // angles grow clockwise. At 4 degrees this dot sits just right of the top.
        float startX = (float) (width / 2 + (width / 2 - dotInset) * Math.sin(4f * Math.PI / 180));
        float startY = (float) (width / 2 - (width / 2 - dotInset) * Math.cos(4f * Math.PI / 180));
        canvas.drawCircle(startX, startY, 1.0f * density, paint);
        paint.setStyle(Paint.Style.STROKE);
        //进度条

        if (useGradient != 0) {
            // The gradient is translated to the centre and rotated 270 degrees, moving the
            // SweepGradient's start from three o'clock to the top.
            shaderMatrix.setTranslate(width / 2, width / 2);
            rotationMatrix.setRotate(270.0f, 0.0f, 0.0f);
            shaderMatrix.setConcat(shaderMatrix, rotationMatrix);
            sweepGradient.setLocalMatrix(shaderMatrix);
            paint.setShader(sweepGradient);
        } else
            paint.setColor(color);

        RectF oval3 = new RectF(dotRadius * 1.2f, dotRadius * 1.2f, width - dotRadius * 1.2f, width - dotRadius * 1.2f); //用于定义的圆弧的形状和大小的界限
        // With dots, the arc starts at 266 (4 degrees left of the top) and sweeps sweepAngle + 1
        // counterclockwise, e.g. -89 ending near 177.
        canvas.drawArc(oval3, showProgressDot ? 266 : 270, showProgressDot ? sweepAngle + 1 : sweepAngle, false, paint);
        // Clearing the shader keeps the later dots and text from being painted with the gradient.
        paint.setShader(null);

        if (showProgressDot) {
            //进度起点处的圆点
            paint.setStyle(Paint.Style.FILL);
            // A 356 degree clock angle puts this dot 4 degrees left of the top, where the progress
            // arc begins.
            float startX2 = (float) (width / 2 + (width / 2 - dotInset) * Math.sin(356f * Math.PI / 180));
            float startY2 = (float) (width / 2 - (width / 2 - dotInset) * Math.cos(356f * Math.PI / 180));
            canvas.drawCircle(startX2, startY2, 1.0f * density, paint);
            paint.setStrokeWidth(0);
            //前端的圆点
            float endX = (float) (width / 2 + (width / 2 - dotInset) * Math.sin(sweepAngle * Math.PI / 180));
            float endY = (float) (width / 2 - (width / 2 - dotInset) * Math.cos(sweepAngle * Math.PI / 180));
            canvas.drawCircle(endX, endY, dotRadius, paint);
        }

        if (showText) {
            //文字
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            if (textTypeface != null) paint.setTypeface(textTypeface);
            // Auto size is width/2 for up to two characters and 2/5 of width otherwise, e.g. 154
            // or 123.2 at width 308. A set textSize is cut to two thirds for three or more
            // characters.
            if (textSize == 0) {
                if (text.trim().length() < 3) {
                    measuredTextSize = width / 2.0f;
                } else {
                    measuredTextSize = width / 5.0f * 2;
                }
            } else {
                if (text.trim().length() < 3) {
                    measuredTextSize = textSize;
                } else {
                    measuredTextSize = textSize / 3.0f * 2;
                }
            }
            paint.setTextSize(measuredTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // This width is measured with the typeface the paint holds before the fontId font is
            // applied, and it positions the unit mark.
            float textWidth = paint.measureText(text); //文字的宽度
            Paint.FontMetrics fm = paint.getFontMetrics();
            if (fontId != 0) {
                // The font resource is loaded again on every draw.
                Typeface typeface = ResourcesCompat.getFont(getContext(), fontId);
                paint.setTypeface(typeface);
                paint.setFakeBoldText(true);
            }
            // fm.top is negative, so subtracting half of (bottom + top) centres the glyph box. For
            // example, top -40 and bottom 10 put the baseline 15 px below the centre.
            canvas.drawText(text, width / 2.0f, width / 2.0f - (fm.bottom + fm.top) / 2.0f, paint);
            if (showUnit) {
                paint.setTextSize(paint.getTextSize() * 0.7f);
                // The unit mark is drawn at 70% size at the number's right edge, with its baseline
                // on the centre line.
                canvas.drawText("\"", width / 2.0f + (textWidth / 2), width / 2.0f, paint);
            }
        }

        // Recomputes sweepAngle for the next frame from the passedMillis the latest tick wrote.
        updateAngle();
    }


    /**
     * 绘制后退式
     * <p>
     * width 整个控件的宽
     * 总角度为360度，从顶部开始
     */
    private void drawReverse(Canvas canvas) {
        if (progressLineWidth == 0) {
            progressLineWidth = 2.0f * density;
        }

        paint.setStrokeWidth(progressLineWidth); //绘制圆环的宽度
        paint.setStyle(Paint.Style.STROKE); //设置空心
        //完整的外环
        paint.setColor(bgColor);
        RectF oval2 = new RectF(dotRadius * 1.2f, dotRadius * 1.2f, width - dotRadius * 1.2f, width - dotRadius * 1.2f); //用于定义的圆弧的形状和大小的界限
        // The ring is fixed here. It starts at -86 (4 degrees right of the top) and sweeps 352
        // clockwise to 266, leaving an 8 degree gap at the top.
        canvas.drawArc(oval2, -90 + 4, (showProgressDot ? 352 : 360),
                false, paint);
        //起始位置的圆点
        paint.setStyle(Paint.Style.FILL);
        // At -4 degrees this dot sits just left of the top.
        float startX = (float) (width / 2 + (width / 2 - dotInset) * Math.sin(-4f * Math.PI / 180));
        float startY = (float) (width / 2 - (width / 2 - dotInset) * Math.cos(-4f * Math.PI / 180));
        canvas.drawCircle(startX, startY, 1.0f * density, paint);
        paint.setStyle(Paint.Style.STROKE);
        //进度条

        if (useGradient != 0) {
            shaderMatrix.setTranslate(width / 2, width / 2);
            rotationMatrix.setRotate(270.0f, 0.0f, 0.0f);
            shaderMatrix.setConcat(shaderMatrix, rotationMatrix);
            sweepGradient.setLocalMatrix(shaderMatrix);
            paint.setShader(sweepGradient);
        } else
            paint.setColor(color);

        RectF oval3 = new RectF(dotRadius * 1.2f, dotRadius * 1.2f, width - dotRadius * 1.2f, width - dotRadius * 1.2f); //用于定义的圆弧的形状和大小的界限
        // Progress runs clockwise from 274 over -sweepAngle - 9, e.g. 81 degrees at sweepAngle
        // -90. It is clamped to 0, so nothing is drawn until 9 degrees have passed.
        canvas.drawArc(oval3, showProgressDot ? 274 : 270,
                showProgressDot ? Math.max(0f, -sweepAngle - 9) : -sweepAngle, false, paint);
        paint.setShader(null);

        if (showProgressDot) {
            //进度起点处的圆点
            paint.setStyle(Paint.Style.FILL);
            // 364 degrees equals 4, just right of the top.
            float startX2 = (float) (width / 2 + (width / 2 - dotInset) * Math.sin((360 + 4f) * Math.PI / 180));
            float startY2 = (float) (width / 2 - (width / 2 - dotInset) * Math.cos((360 + 4f) * Math.PI / 180));
            canvas.drawCircle(startX2, startY2, 1.0f * density, paint);
            paint.setStrokeWidth(0);
            //前端的圆点
            float endX = (float) (width / 2 + (width / 2 - dotInset) * Math.sin((360 - 4f - sweepAngle) * Math.PI / 180));
            float endY = (float) (width / 2 - (width / 2 - dotInset) * Math.cos((360 - 4f - sweepAngle) * Math.PI / 180));
            canvas.drawCircle(endX, endY, dotRadius, paint);
        }

        if (showText) {
            //文字
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            if (textTypeface != null) paint.setTypeface(textTypeface);
            if (textSize == 0) {
                if (text.trim().length() < 3) {
                    measuredTextSize = width / 2.0f;
                } else {
                    measuredTextSize = width / 5.0f * 2;
                }
            } else {
                if (text.trim().length() < 3) {
                    measuredTextSize = textSize;
                } else {
                    measuredTextSize = textSize / 3.0f * 2;
                }
            }
            paint.setTextSize(measuredTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            float textWidth = paint.measureText(text); //文字的宽度
            Paint.FontMetrics fm = paint.getFontMetrics();
            if (fontId != 0) {
                Typeface typeface = ResourcesCompat.getFont(getContext(), fontId);
                paint.setTypeface(typeface);
                paint.setFakeBoldText(true);
            }
            canvas.drawText(text, width / 2.0f, width / 2.0f - (fm.bottom + fm.top) / 2.0f, paint);
            if (showUnit) {
                paint.setTextSize(paint.getTextSize() * 0.7f);
                canvas.drawText("\"", width / 2.0f + (textWidth / 2), width / 2.0f, paint);
            }
        }
        // Recomputes sweepAngle for the next frame from the passedMillis the latest tick wrote.
        updateAngle();
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        // Only passedMillis is saved; the timer is not, so a restored view is static until
        // startCountdown runs again.
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", parcelable);
        bundle.putLong("passed_millisecond", passedMillis);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle built by onSaveInstanceState.
        Bundle b = (Bundle) state;
        Parcelable superData = b.getParcelable("super");
        long passed_millisecond = b.getLong("passed_millisecond");
        this.passedMillis = passed_millisecond;
        // Example: speed 10 and 4200 ms passed give 5800 / 1000 + 1 = "6".
        this.text = (String.valueOf((speed * 1000 - passed_millisecond) / 1000 + 1));
        updateAngle();
        invalidate();
        super.onRestoreInstanceState(superData);

    }

    public void setSpeed(int speed) {
        this.speed = speed;
        // The minus one matches the 1 ms the timer length subtracts in startCountdown.
        degreesPerMs = 360.0f / (speed * 1000 - 1);
    }

    public void setWidth(int width) {
        // Read only during measure and draw; nothing here triggers either.
        this.width = width;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setProgressLineWidth(float lineWidth) {
        // 0 means the 2dp default at the next draw.
        this.progressLineWidth = lineWidth;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setShowText(boolean b) {
        this.showText = b;
    }

    public void setShowUnit(boolean b) {
        this.showUnit = b;
    }

    public void setShowProgressDot(boolean b) {
        this.showProgressDot = b;
    }

    /**
     * 0 means no font resource; a nonzero id is loaded and made bold in each draw.
     */
    public void setFontId(int f) {
        this.fontId = f;
    }

    public void setOnCountdownEndListener(CountdownEndListener listener) {
        this.countdownEndListener = listener;
    }

    public void setCountChangeListener(CountChangeListener listener) {

    }

    public void setProgressDirection(int progressDirection) {
        this.progressDirection = progressDirection;
    }

    public interface CountdownEndListener {
        void onEnd();
    }

    public interface CountChangeListener {

    }
}
