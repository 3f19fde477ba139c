/*
 * Draws a cycle chart in three bands: day labels at the bottom, a rounded axis above them overlaid
 * with status dots from sympStatusByDay, and near the top a journal line through the days keyed in
 * dayTypesByDay. Status days are 0-based offsets along the axis and journal days are 1-based, so
 * day 1 of the journal sits at the axis start. The labels switch between calendar dates and
 * cycle-day numbers depending on whether status data exists. onMeasure derives the height from the
 * width, and onDraw relies on both measured values.
 */
package com.seltavio.dalnolor.view.symp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.common.AppSettings;
import app.backup2.BitmapHelper;
import app.backup2.SingletonHolder;
import app.assetcache.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import dalnolor.pregnancy.ovulationtracker.R;

public class ReportSympChartView extends View {
    private Paint paint = new Paint();

    /**
     * Only the keys are read here: each one marks a journal point.
     */
    private HashMap<Integer, Integer> dayTypesByDay;
    /**
     * May be null or empty. Value 1 is drawn in periodColor, 2 and 3 in fertileColor (3 also gets
     * the ovulation icon), 4 in mensesColor, and other values are skipped.
     */
    private HashMap<Integer, Integer> sympStatusByDay;
    private long startTime;
    private int dayCount;

    private int measuredWidth, measuredHeight;

    private float density;
    private float dotRadius;

    private Context context;
    private Bitmap pointBitmap;
    private Bitmap ovulationBitmap;

    private int textColor;
    private int lineColor;
    private int periodColor;
    private int axisColor;
    private int fertileColor;
    private int mensesColor;
    private boolean fertilityEnabled;

    public ReportSympChartView(Context c, HashMap<Integer, Integer> dayTypesByDay,
                               HashMap<Integer, Integer> sympStatusByDay, int dayCount,
                               long startTime) {
        super(c);
        this.startTime = startTime;
        this.dayCount = dayCount;
        context = c;
        this.dayTypesByDay = dayTypesByDay;
        this.sympStatusByDay = sympStatusByDay;
        density = c.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        paint.setTextSize(9 * density);
        paint.setTypeface(SingletonHolder.getInstance().getTypeface());
        pointBitmap = BitmapHelper.decodeResource(context, R.drawable.npc_icon_symp_chart_point);
        ovulationBitmap = BitmapHelper.decodeResource(context, R.drawable.npc_ic_chart_ovulation);
        textColor = ThemeUtils.getTextColor(context);
        lineColor = context.getResources().getColor(R.color.npc_white_purple);
        periodColor = Color.parseColor("#E76972");
        axisColor = c.getResources().getColor(R.color.bg_color_setting);
        fertileColor = Color.parseColor("#F5A623");
        mensesColor = c.getResources().getColor(R.color.menses_color_p);
        // Read once at construction. When false, status values 2 and 3 draw nothing.
        fertilityEnabled = AppSettings.isOvulationVisible(c);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Three quarters of the full line height, used as vertical spacing between the bands.
        float fontHeight = (float) (Math.ceil(metrics.descent - metrics.ascent) / 4.0 * 3);

        // Left inset equal to the width of the glyph "8" plus 6 dp; day 0 of the axis and day 1 of
        // the journal start here.
        float value8Width = paint.measureText("8") + 6 * density;
        // Stops half a point-bitmap width short of the edge so the last journal point is not
        // clipped.
        float endWidth = measuredWidth - pointBitmap.getWidth() / 2;
        float diagramWidth = endWidth - value8Width;
        // Pixels per day. For example, a 580 px diagram over 30 days gives 20 px.
        float middleWidth = diagramWidth / (dayCount - 1);
        float dayStringBottom = measuredHeight - 4 * density;

        paint.setColor(textColor);
        paint.setStrokeWidth(0.3f * density);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // With no status data, labels are calendar dates from startTime at fixed offsets 0, 4, 9,
        // 14, 19 and 24, plus the last day. This assumes about 30 days. The first label is
        // right-aligned to the left edge and the last ends at its tick.
        if (sympStatusByDay == null || sympStatusByDay.size() == 0) {
            Locale locale = Locale.ENGLISH;
            // An English locale with the pattern "d" yields plain day-of-month digits whatever the
            // device language.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d", locale);
            String dateString;
            Date date = new Date();
            date.setTime(AppSettings.dateUtils.addDays(startTime, 0));
            dateString = simpleDateFormat.format(date);
            canvas.drawText(dateString, value8Width + 0 * middleWidth - paint.measureText(dateString), dayStringBottom, paint);
            date.setTime(AppSettings.dateUtils.addDays(startTime, 4));
            dateString = simpleDateFormat.format(date);
            canvas.drawText(dateString, value8Width + 4 * middleWidth - paint.measureText(dateString) / 2, dayStringBottom, paint);
            date.setTime(AppSettings.dateUtils.addDays(startTime, 9));
            dateString = simpleDateFormat.format(date);
            canvas.drawText(dateString, value8Width + 9 * middleWidth - paint.measureText(dateString) / 2, dayStringBottom, paint);
            date.setTime(AppSettings.dateUtils.addDays(startTime, 14));
            dateString = simpleDateFormat.format(date);
            canvas.drawText(dateString, value8Width + 14 * middleWidth - paint.measureText(dateString) / 2, dayStringBottom, paint);
            date.setTime(AppSettings.dateUtils.addDays(startTime, 19));
            dateString = simpleDateFormat.format(date);
            canvas.drawText(dateString, value8Width + 19 * middleWidth - paint.measureText(dateString) / 2, dayStringBottom, paint);
            date.setTime(AppSettings.dateUtils.addDays(startTime, 24));
            dateString = simpleDateFormat.format(date);
            canvas.drawText(dateString, value8Width + 24 * middleWidth - paint.measureText(dateString) / 2, dayStringBottom, paint);
            date.setTime(AppSettings.dateUtils.addDays(startTime, dayCount - 1));
            dateString = simpleDateFormat.format(date);
            canvas.drawText(dateString, value8Width + (dayCount - 1) * middleWidth - paint.measureText(dateString), dayStringBottom, paint);
        } else {
            // Ticks fall at multiples of d = dayCount / 6, using integer division. For example, 28
            // days give d = 4, so labels 1, 5, 9, 13, 17 and 21 sit at offsets 0 to 20, plus 28 at
            // offset 27.
            int d = dayCount / 6;
            // The first label ends at the left edge and the last ends at its tick; the others are
            // centred on theirs.
            canvas.drawText(String.valueOf(1), value8Width + 0 * middleWidth -
                            paint.measureText(String.valueOf(1)), dayStringBottom, paint);
            canvas.drawText(String.valueOf(1 + d * 1), value8Width + middleWidth * (d * 1) -
                    paint.measureText(String.valueOf(dayCount / 6)) / 2, dayStringBottom, paint);
            canvas.drawText(String.valueOf(1 + d * 2), value8Width + middleWidth * (d * 2) -
                    paint.measureText(String.valueOf(dayCount * 2 / 6)) / 2, dayStringBottom, paint);
            canvas.drawText(String.valueOf(1 + d * 3), value8Width + middleWidth * (d * 3) -
                    paint.measureText(String.valueOf(dayCount * 3 / 6)) / 2, dayStringBottom, paint);
            canvas.drawText(String.valueOf(1 + d * 4), value8Width + middleWidth * (d * 4) -
                    paint.measureText(String.valueOf(dayCount * 4 / 6)) / 2, dayStringBottom, paint);
            canvas.drawText(String.valueOf(1 + d * 5), value8Width + middleWidth * (d * 5) -
                    paint.measureText(String.valueOf(dayCount * 5 / 6)) / 2, dayStringBottom, paint);
            canvas.drawText(String.valueOf(dayCount), value8Width + middleWidth * (dayCount - 1) -
                    paint.measureText(String.valueOf(dayCount)), dayStringBottom, paint);
        }

        float startPointX = value8Width;
        // Slightly narrower spacing than middleWidth, so the last status dot's edge stays inside
        // the diagram.
        float averageMenstrualWidth = (diagramWidth - dotRadius) / (dayCount - 1);
        float endPointX = value8Width + averageMenstrualWidth * (dayCount - 1);
        // Despite the name, this is the top of the axis bar, which is two dot radii tall and sits
        // a font height plus 4 dp above the labels.
        float circleCenterY = dayStringBottom - fontHeight - dotRadius * 2 - 4 * density;
        paint.setColor(axisColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // End circles plus the rectangle between them make a pill; the 0.5 px smaller radius keeps
        // the caps just inside the bar height.
        canvas.drawCircle(startPointX, circleCenterY + dotRadius, dotRadius - 0.5f, paint);
        canvas.drawCircle(endPointX, circleCenterY + dotRadius, dotRadius - 0.5f, paint);
        canvas.drawRect(startPointX, circleCenterY, endPointX, circleCenterY + dotRadius * 2, paint);
        // period, fertile and menses markers
        if (sympStatusByDay != null) {
            // Ovulation icons are collected and drawn after the loop so they sit on top of every
            // dot and connector, whatever order the map yields keys in.
            ArrayList<Integer> ovulationDays = new ArrayList();
            for (int day : sympStatusByDay.keySet()) {
                int type = sympStatusByDay.get(day);
                switch (type) {
                    case 1:
                        paint.setColor(periodColor);
                        // A connector is drawn back to the previous day only when it has the same
                        // status, so consecutive days merge into one band. Each connector depends
                        // only on the map, so key order does not matter.
                        if (sympStatusByDay.containsKey(day - 1) && sympStatusByDay.get(day - 1) == 1) {
                            canvas.drawRect(startPointX + averageMenstrualWidth * (day - 1),
                                    circleCenterY, startPointX + averageMenstrualWidth * day,
                                    circleCenterY + dotRadius * 2, paint);
                        }
                        canvas.drawCircle(startPointX + averageMenstrualWidth * day,
                                circleCenterY + dotRadius, dotRadius - 0.5f, paint);
                        break;
                    case 2:
                    case 3:
                        if (fertilityEnabled) {
                            if (sympStatusByDay.get(day) == 3) {
                                ovulationDays.add(day);
                            }
                            paint.setColor(fertileColor);
                            // Values 2 and 3 count as one run, so fertile and ovulation days join
                            // each other.
                            if (sympStatusByDay.containsKey(day - 1) && (sympStatusByDay.get(day - 1) == 2
                                    || sympStatusByDay.get(day - 1) == 3)) {
                                canvas.drawRect(startPointX + averageMenstrualWidth * (day - 1), circleCenterY,
                                        startPointX + averageMenstrualWidth * day, circleCenterY + dotRadius * 2, paint);
                            }
                            canvas.drawCircle(startPointX + averageMenstrualWidth * day,
                                    circleCenterY + dotRadius, dotRadius - 0.5f, paint);
                        }
                        break;
                    case 4:
                        paint.setColor(mensesColor);
                        if (sympStatusByDay.containsKey(day - 1) && sympStatusByDay.get(day - 1) == 4) {
                            canvas.drawRect(startPointX + averageMenstrualWidth * (day - 1),
                                    circleCenterY, startPointX + averageMenstrualWidth * day,
                                    circleCenterY + dotRadius * 2, paint);
                        }
                        canvas.drawCircle(startPointX + averageMenstrualWidth * day, circleCenterY + dotRadius, dotRadius - 0.5f, paint);
                        break;
                }
            }
            for (int index = 0; index < ovulationDays.size(); index++) {
                canvas.drawBitmap(ovulationBitmap,
                        averageMenstrualWidth * ovulationDays.get(index) + value8Width -
                                ovulationBitmap.getWidth() / 2.0f, circleCenterY + dotRadius - ovulationBitmap.getHeight() / 2.0f, paint);
            }
        }

        paint.setColor(textColor);
        paint.setStrokeWidth(0.3f * density);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // The header matches the label mode: cycle-day wording with status data, plain day wording
        // without it.
        String dayText = context.getString((sympStatusByDay != null && sympStatusByDay.size() != 0) ? R.string.widget_cycle_day : R.string.day);
        float textWidth = paint.measureText(dayText);
        float dayBottom = circleCenterY - 16 * density;
        canvas.drawText(dayText, endWidth - textWidth, dayBottom, paint);
        // Halfway between the top edge and the top of the header text; both the thin guide line
        // and the journal points use this y.
        float dottedLineY = (dayBottom - fontHeight) / 2;

        paint.setColor(textColor);
        paint.setStrokeWidth(density * 0.3f);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        canvas.drawLine(startPointX, dottedLineY, endWidth, dottedLineY, paint);

        paint.setColor(lineColor);
        // Points follow the map's key iteration order, and the consecutive-day check below
        // compares neighbours in this list.
        ArrayList<Integer> journalDays = new ArrayList();
        for (int day : dayTypesByDay.keySet()) {
            journalDays.add(day);
        }
        Path path = new Path();
        for (int index = 0; index < journalDays.size(); index++) {
            int day = journalDays.get(index);
            float dayPointX = value8Width + middleWidth * (day - 1);
            if (index == 0) {
                path.moveTo(dayPointX, dottedLineY);
            } else {
                path.lineTo(dayPointX, dottedLineY);
            }
        }
        // All points share one y, so the dashed stroke is a horizontal line. It needs at least two
        // points to have any length.
        if (journalDays.size() > 1) {
            paint.setStrokeWidth(2 * density);
            paint.setStyle(Paint.Style.STROKE);

            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{4 * density, 4 * density}, 0);
            paint.setPathEffect(dashPathEffect);

            canvas.drawPath(path, paint);
        }

        for (int index = 0; index < journalDays.size(); index++) {
            int preDay = journalDays.get(index);
            if (index != journalDays.size() - 1) {
                int nextDay = journalDays.get(index + 1);
                float preDayPointX = value8Width + middleWidth * (preDay - 1);
                float nextDayPointX = value8Width + middleWidth * (nextDay - 1);
                // Adjacent days such as 5 and 6 get a solid 3 dp segment over the dashes, so runs
                // of consecutive entries look solid and gaps stay dashed.
                if (nextDay == preDay + 1) {
                    paint.setStrokeWidth(3 * density);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setPathEffect(null);
                    canvas.drawLine(preDayPointX, dottedLineY, nextDayPointX, dottedLineY, paint);
                }
            }
            // Centres the point bitmap on each day, including the last one, which has no following
            // segment.
            canvas.drawBitmap(pointBitmap, value8Width - pointBitmap.getWidth() / 2 +
                    middleWidth * (preDay - 1), dottedLineY - pointBitmap.getHeight() / 2, paint);
        }
    }

    /**
     * The width comes from the spec, and the height is 35 % of the width but never below 120 dp.
     * For example, 1080 px at density 3 gives max(378, 360) = 378.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = View.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        int minHeightPx = (int) (120 * density);
        measuredHeight = (int) Math.max(measuredWidth * 0.35f, minHeightPx);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
