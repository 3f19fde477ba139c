/*
 * Draws a horizontally scrollable prediction strip with one column per SympDay: a gradient pill
 * for each day whose chance is 1 or 2, a segmented bar along the bottom, and a callout over one
 * selected day. The constructor sorts the days into four runs and loads colors and icons.
 * onMeasure must run before onDraw because it sets dayWidth, viewWidth and viewHeight, which every
 * drawing step reads. onDraw first selects the day matching selectedDate, and onTouchEvent later
 * moves the selection to the touched column and redraws.
 */
package com.seltavio.dalnolor.view.symp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.common.AppSettings;
import app.backup2.BitmapHelper;
import app.backup2.BitmapHelper;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import com.seltavio.dalnolor.model.SympDay;

import java.util.ArrayList;

import dalnolor.pregnancy.ovulationtracker.R;

public class PredictionView extends View {
    private Paint paint = new Paint();
    private int viewWidth;
    private int viewHeight;
    private BaseActivity activity;

    private ArrayList<SympDay> days;
    private int dayCount;
    /**
     * Caps how many columns share the screen width. With 35 or more days each column gets a 35th
     * of it and the view grows wider than the screen; with fewer days the columns stretch to fill
     * it.
     */
    private int maxVisibleDays;

    private String title;
    /**
     * -1 means nothing is selected yet, which lets onDraw take the column whose date equals
     * selectedDate.
     */
    private int selectedIndex = -1;
    private float selectedX;
    private float dayWidth;

    /**
     * Filled once in the constructor by an if/else-if chain, so each day adds to exactly one count
     * and the four counts sum to dayCount.
     */
    private int periodCount;
    private int preOvulationCount;
    private int fertileCount;
    private int postOvulationCount;

    private int periodColor;
    private int preOvulationColor;
    private int fertileColor;
    private int postOvulationColor;
    private int selectedLabelColor;
    private int gridColor;

    private float density;
    /**
     * Ratio of an integer resource to 360; every dp size in this view is multiplied by it.
     */
    private float scale;
    private float cornerRadius;

    private int iconSize;
    private Bitmap periodIcon;
    private Bitmap predictionIcon;
    private long selectedDate;
    public PredictionView(BaseActivity activity, String title, ArrayList<SympDay> days, long selectedDate) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.days = days;
        this.dayCount = days.size();
        maxVisibleDays = Math.min(35, dayCount);

        // Order decides precedence: a menses day counts as period even if another test would also
        // match, and only days failing all three tests count as post-ovulation.
        for (int i = 0; i < dayCount; i++) {
            SympDay day = days.get(i);
            if (day.isMensesDay()) {
                periodCount++;
            } else if (day.isBeforeOvulation()) {
                preOvulationCount++;
            } else if (day.isFertile()) {
                fertileCount++;
            } else {
                postOvulationCount++;
            }
        }

        periodColor = activity.getResources().getColor(R.color.weekly_period);
        preOvulationColor = activity.getResources().getColor(R.color.weekly_pre_ovulation);
        fertileColor = activity.getResources().getColor(R.color.weekly_fertility);
        postOvulationColor = activity.getResources().getColor(R.color.weekly_post_ovulation);
        selectedLabelColor = Color.parseColor("#2B1E76");
        gridColor = Color.parseColor("#C6C4C4");

        density = activity.getResources().getDisplayMetrics().density;
        scale = activity.getResources().getInteger(R.integer.integer_1) / 360f;
        cornerRadius = 2 * density * scale;

        Bitmap bitmap = BitmapHelper.decodeResource(this.activity, R.drawable.ic_symp_period);
        iconSize = (int) (12 * density * scale);
        periodIcon = BitmapHelper.scaleBitmap(this.activity, bitmap, iconSize, iconSize);

        bitmap = BitmapHelper.decodeResource(this.activity, R.drawable.ic_symp_period_predition);
        predictionIcon = BitmapHelper.scaleBitmap(this.activity, bitmap, iconSize, iconSize);

        this.selectedDate = selectedDate;
    }

    /**
     * Layers are painted back to front: grid lines, chance pills, run bar, then the callout. Paint
     * state is reset first because one Paint is reused and earlier passes leave a shader or path
     * effect on it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density * scale);
        paint.setTypeface(SingletonHolder.getInstance().getTypeface());

        Paint.FontMetrics metrics = paint.getFontMetrics();
        float fontHeight = (float) Math.ceil(metrics.descent - metrics.ascent);
        float barBottom = viewHeight - density * 3 * scale;
        float barTop = barBottom - density * 4 * scale;
        float spacing = density * 2 * scale;
        float dateBottomMargin = viewHeight - 78f * density * scale;
        float labelBottomMargin = viewHeight - 42f * density * scale;
        float width = dayWidth - density * 2 * scale;

        paint.setColor(gridColor);
        canvas.drawLine(0, dateBottomMargin, viewWidth - iconSize, dateBottomMargin, paint);
        canvas.drawLine(0, labelBottomMargin, viewWidth - iconSize, labelBottomMargin, paint);

        for (int i = 0; i < dayCount; i++) {
            SympDay day = days.get(i);
            float dateX = (i + 0.5f) * dayWidth;
            // Runs only while selectedIndex is -1, so a later touch is never overwritten. If no
            // day matches selectedDate, no callout appears until the first touch.
            if (day.getDate() == selectedDate && selectedIndex == -1) {
                selectedIndex = i;
                selectedX = dateX;
            }
            if (day.getChance() == 2 || day.getChance() == 1) {
                // Chance 2 starts at the upper grid line and chance 1 at the lower one; both end 6
                // dp above the bottom. A corner radius of half the width rounds the ends fully.
                float offset = day.getChance() == 2 ? dateBottomMargin : labelBottomMargin;
                LinearGradient shader = new LinearGradient(dateX - width / 2, offset, dateX + width / 2,
                        viewHeight - 6 * density * scale, Color.parseColor("#FF5EAEFE"),
                        Color.parseColor("#005EAEFE"), Shader.TileMode.REPEAT);
                paint.setShader(shader);
                canvas.drawRoundRect(new RectF(dateX - width / 2, offset, dateX + width / 2,
                        viewHeight - 6 * density * scale), width /2, width /2, paint);
                paint.setShader(null);
            }
        }

        // Segment widths come only from the counts, not from where each day sits in the list. For
        // example, periodCount 5 and dayWidth 10 give a period bar over 0 to 50, and the next
        // segment starts at 50 plus spacing.
        float left = 0;
        if (periodCount != 0) {
            paint.setColor(periodColor);
            RectF rectF = new RectF(left, viewHeight - 8 * density * scale,
                    left + dayWidth * periodCount, viewHeight - 2 * density * scale);
            canvas.drawRoundRect(rectF, 3 * density * scale, 3 * density * scale, paint);
            canvas.drawBitmap(periodIcon, left, viewHeight - periodIcon.getHeight(), paint);

            left += dayWidth * periodCount;
        }

        if (preOvulationCount != 0) {
            paint.setColor(preOvulationColor);
            RectF rectF = new RectF(left + spacing, barTop,
                    left + dayWidth * preOvulationCount, barBottom);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            left += dayWidth * preOvulationCount;
        }

        if (fertileCount != 0) {
            paint.setColor(fertileColor);
            RectF rectF = new RectF(left + spacing, barTop, left + dayWidth * fertileCount, barBottom);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            left += dayWidth * fertileCount;
        }

        // The last segment runs to viewWidth - iconSize whatever postOvulationCount is, filling
        // the remaining width. Both icons are scaled to iconSize, so periodIcon's height also
        // places predictionIcon.
        if (postOvulationCount != 0) {
            paint.setColor(postOvulationColor);
            LinearGradient shader = new LinearGradient(left + spacing, barTop, viewWidth - iconSize, barBottom,
                    Color.parseColor("#8AF6DAE6"), Color.parseColor("#8AFF6699"), Shader.TileMode.REPEAT);
            paint.setShader(shader);
            RectF rectF = new RectF(left + spacing, barTop, viewWidth - iconSize, barBottom);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            paint.setShader(null);
            canvas.drawBitmap(predictionIcon, viewWidth - iconSize, viewHeight - periodIcon.getHeight(), paint);
        }

        // label for the selected day
        if (selectedIndex >= 0) {
           SympDay day = days.get(selectedIndex);
           if (day.getChance() != 0) {
               // Despite its name, triangleHeight is a y coordinate 4 dp above the upper grid
               // line, where the callout box ends. The filled path makes a pointer reaching 4 dp
               // below it, centred on the column.
               float triangleHeight = dateBottomMargin - 4 * density * scale;
               float triangleWidth = 10f * scale * density;

               float centerX = (selectedIndex + 0.5f) * dayWidth;
               Path path = new Path();
               path.moveTo(centerX - triangleWidth / 2, triangleHeight - 4 * scale * density);
               path.lineTo(centerX + triangleWidth / 2, triangleHeight - 4 * scale * density);
               path.lineTo(centerX, triangleHeight + 4 * scale * density);
               path.lineTo(centerX - triangleWidth / 2, triangleHeight - 2 * scale * density);

               paint.setColor(selectedLabelColor);
               canvas.drawPath(path, paint);

               String dateString = AppSettings.dateUtils.formatDate(activity, day.getDate(), activity.locale);
               dateString += " - " + title;
               String stringType = day.getChanceText(activity);
               float widthDate = paint.measureText(dateString);
               float widthType = paint.measureText(stringType);
               float labelWidth = Math.max(widthDate, widthType);

               // The box is centred on selectedX with 4 dp of padding, then shifted to stay inside
               // the view at the same width. For example, selectedX 20, labelWidth 100 and padding
               // 8 px give -38 to 78, which becomes 0 to 116.
               float labelLeft = selectedX - labelWidth / 2 - 4 * density * scale;
               float labelRight = selectedX + labelWidth / 2 + 4 * density * scale;
               float totalWidth = labelRight - labelLeft;
               if (labelLeft < 0) {
                   labelLeft = 0;
                   labelRight = totalWidth;
               } else if (labelRight > viewWidth) {
                   labelRight = viewWidth;
                   labelLeft = labelRight - totalWidth;
               }

               RectF rectF = new RectF(labelLeft, 0, labelRight, dateBottomMargin - 4 * density * scale);
               paint.setColor(selectedLabelColor);
               canvas.drawRoundRect(rectF, 4 * density * scale, 4 * density * scale, paint);

               paint.setColor(Color.WHITE);
               float dateStringStartX = labelLeft + totalWidth / 2 - widthDate / 2;
               canvas.drawText(dateString, dateStringStartX, 3 * density * scale / 2 + fontHeight, paint);
               float typeStringStartX = labelLeft + totalWidth / 2 - widthType / 2;
               canvas.drawText(stringType, typeStringStartX, 3 * density * scale / 2 + 2 * fontHeight, paint);
           }
        }
    }

    /**
     * dayWidth comes from the screen width minus 74 scaled dp, not from the measure spec. For
     * example, a 1080 px screen with density 3, scale 1 and 30 days gives 858 / 30 = 28.6 px
     * columns and a width of 858 + 36.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        dayWidth = (DisplayUtil.getScreenWidth(activity) - density * 74 * scale) / maxVisibleDays;
        viewHeight = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        viewWidth = (int) (dayWidth * dayCount + iconSize);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Every touch event moves the selection. selectedX is clamped between cornerRadius and the
     * icon slot minus cornerRadius. The index truncates x / dayWidth and is capped at the last
     * day, and negative indexes are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        selectedX = event.getX();
        selectedX = Math.min(event.getX(), viewWidth - iconSize - cornerRadius);
        selectedX = Math.max(selectedX, cornerRadius);
        int index = Math.min((int) (event.getX() / dayWidth), dayCount - 1);
        if (selectedIndex != index && index >=0) {
            selectedIndex = index;
        }
        invalidate();
        return super.onTouchEvent(event);
    }
}
