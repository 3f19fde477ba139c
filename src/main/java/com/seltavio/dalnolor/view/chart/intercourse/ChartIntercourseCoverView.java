/*
 * Draws the scrolling cover layer of the intercourse chart: a vertical marker, the
 * pregnancy-chance point and an info bubble for the day under that marker, and a circled day of
 * month below the plot. setData copies the day-indexed maps and the geometry out of
 * IntercourseChartData. The constructor derives the view width and paddings from them, and
 * onMeasure keeps that width while taking the height from the parent. A host calls setLeftDis with
 * a horizontal offset, which shifts the marker and picks the day, and each onDraw then reports
 * that day through OnCoverActionListener.onDayInfoUpdated. Short taps are mapped back to a day and
 * sent through onDateSelected when they fall between the start and end times.
 */
package com.seltavio.dalnolor.view.chart.intercourse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.common.AppSettings;
import app.backup2.BitmapHelper;
import app.backup2.LocaleStrings;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import com.seltavio.dalnolor.model.Note;
import app.assetcache.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

import dalnolor.pregnancy.ovulationtracker.R;

public class ChartIntercourseCoverView extends View {

    private Paint paint = new Paint();
    private BaseActivity activity;
    private OnCoverActionListener listener;
    private IntercourseChartData chartData;
    private Bitmap pointBitmap;
    /**
     * These maps are keyed by a 1-based day index, where day d is startTime plus d - 1 days;
     * onDraw and the tap handler both convert indexes to dates this way.
     */
    private LinkedHashMap<Integer, Note> notesByDay;
    private LinkedHashMap<Integer, Float> chanceByDay;
    private LinkedHashMap<Integer, Integer> statusByDay;
    private long startTime, endTime;
    private int viewHeight;
    private int viewWidth;
    private int columnWidth;
    /**
     * Half of leftPadDays + 1, in integer division, minus half a column is how far day 1's column
     * starts from the left. For example, 6 gives 3 - 0.5 = 2.5 columns.
     */
    private int leftPadDays;
    private float topPadding;
    private float bottomPadding;
    private float circleGap;
    private int dayCount;
    /**
     * Offset set by setLeftDis. onDraw adds it to the marker position and divides it by
     * columnWidth to pick the marked day.
     */
    private int leftMargin;
    private float density;

    private float maxChance;
    private float minChance;

    private Typeface regularTypeface;
    private Typeface labelTypeface;
    private int highlightColor;
    private int dayCircleColor;
    private int bubbleColor;
    private int textColor;

    /**
     * Set on ACTION_DOWN and read on ACTION_UP, so only presses shorter than 300 ms count as a
     * tap.
     */
    private boolean touchDown = false;
    private long touchDownTime = 0;
    private RectF bubbleRect;

    public ChartIntercourseCoverView(BaseActivity activity, IntercourseChartData chartData, OnCoverActionListener listener){
        super(activity);
        this.activity = activity;
        // setData must run first, because the width and paddings below are derived from the
        // columnWidth, dayCount, leftPadDays and density it fills in.
        this.setData(chartData);
        this.listener = listener;
        // One column per day plus leftPadDays + 1 extra columns. onMeasure reports this width
        // unchanged.
        viewWidth = columnWidth * (dayCount + leftPadDays + 1);
        topPadding = 16 * density;
        bottomPadding = 24 * density;
        circleGap = 11 * density;

        regularTypeface = SingletonHolder.getInstance().getRegularTypeface();
        labelTypeface = SingletonHolder.getInstance().getLabelTypeface();

        highlightColor = Color.parseColor("#0d898dff");
        dayCircleColor = activity.getResources().getColor(R.color.weight_chart_data);
        bubbleColor = activity.getResources().getColor(R.color.intercourse_chart_data);
        textColor = ThemeUtils.isDarkTheme(activity) ? activity.getResources().getColor(R.color.white_80) : Color.parseColor("#d44a4a4a");
        pointBitmap = BitmapHelper.decodeResource(this.activity, R.drawable.icon_intercourse_chart_point);
    }

    /**
     * Builds the count line of the bubble from the number of intercourse items on the note. The
     * result always starts with that number, so it is never empty.
     */
    private String formatIntercourseCount(Note n) {
        StringBuffer ret = new StringBuffer();
        int count = n.getIntercourseFPCItems().size();
        ret.append(count).append(" ").append(LocaleStrings.getTimesLabel(activity, count));
        return ret.toString();
    }

    /**
     * Returns a two-element list: the label String at index 0 and a drawable id Integer at index
     * 1, where 0 means no icon. Status 9 or 8 gives a pregnancy label, 0 or 1 a period-day label,
     * 3 ovulation and 2 fertile. A day with no status falls back to the cycle day, and any other
     * status or missing map entry leaves the label empty.
     */
    public static ArrayList<Object> buildDayLabel(Context context, IntercourseChartData cd, int day) {
        ArrayList<Object> ret = new ArrayList<>();
        String label = "";
        int iconId = 0;

        if(cd.getStatusMap().containsKey(day)) {
            if(cd.getStatusMap().get(day) == 9
                    || cd.getStatusMap().get(day) == 8) {
                // A value of -1 marks a missing pregnancy day, which leaves the label empty and
                // the icon 0.
                int summary = -1;
                if(cd.getPregnancyDayMap().containsKey(day)) {
                    summary = cd.getPregnancyDayMap().get(day);
                }
                if(summary >= 0){
                    // For example, a summary of 17 gives 2 weeks and 3 days.
                    int week = summary / 7;
                    int dayInWeek = summary % 7;
                    label = LocaleStrings.formatWeeksCount(context,week) + " " + LocaleStrings.formatDaysCount(context, dayInWeek);
                    iconId = R.drawable.npc_icon_setting_pregnancy;
                }
            }else if(cd.getStatusMap().get(day) == 1
                    || cd.getStatusMap().get(day) == 0){
                if(cd.getCycleDayMap().containsKey(day)) {
                    label = context.getString(R.string.period_day, String.valueOf(cd.getCycleDayMap().get(day)));
                }
            }else if(cd.getStatusMap().get(day) == 3){
                label = context.getString(R.string.ovulation_day);
            }else if(cd.getStatusMap().get(day) == 2){
                label = context.getString(R.string.fertile_active);
            }
        }else{
            if(cd.getCycleDayMap().containsKey(day)) {
                label = context.getString(R.string.widget_cycle_day) + " " + cd.getCycleDayMap().get(day);
            }
        }
        ret.add(label);
        ret.add(iconId);
        return ret;
    }

    /**
     * Only status 3 yields text. Otherwise the empty string tells onDraw to leave that line out of
     * the bubble.
     */
    private String getOvulationLabel(int day) {
        String label = "";
        if(statusByDay.containsKey(day) && statusByDay.get(day) == 3){
            label = activity.getString(R.string.ovulation_day);
        }
        return label;
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        // This is the left edge of day 1's column, so day d is centred at chartLeft + (d - 0.5) *
        // columnWidth.
        float chartLeft = ((leftPadDays + 1) / 2 - 0.5f) * columnWidth;

        int xPosition = leftMargin;

        paint.setTypeface(regularTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Three quarters of the rounded line height, used as the visible height of one line of
        // text when laying out rows.
        float textHeight = (float)((Math.ceil(fm.descent - fm.ascent) * 3.0 / 4.0));
        float height = viewHeight - textHeight - bottomPadding;
        float row0 = topPadding + textHeight / 2;
        // The plot spans five equal rows, from row0y at the top to row5y at the bottom.
        float rowHeight = (height - topPadding) * 1 / 5;
        float row0y = row0 + rowHeight * 0;
        float row5y = row0 + rowHeight * 5;
        // Pixels per unit of chance: maxChance maps to row0y and minChance to row5y.
        float stepLen = (row5y - row0y) / (maxChance - minChance);

        paint.setTypeface(labelTypeface);
        paint.setTextSize(DisplayUtil.spToPx(activity, 12));
        paint.setColor(textColor);
        canvas.drawText(activity.getString(R.string.pregnancy_chance), xPosition + 4 * density,
                row0y + (float) (Math.ceil(fm.descent - fm.ascent) / 4.0 * 3.0) + 4 * density, paint);

        //Draw vertical line
        float startX = leftMargin + ((leftPadDays + 1) / 2 - 0.5f) * columnWidth;
        // The marker sits at chartLeft + leftMargin. With leftPadDays 6, columnWidth 40 and
        // leftMargin 50, that is 100 + 50 = 150.
        paint.setColor(highlightColor);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(startX, row0y, startX, row5y, paint);

        //Draw Points
        Calendar c = Calendar.getInstance();
        // This is the day whose column holds the marker. With the numbers above, 50 / 40 + 1 = 2,
        // and day 2 spans 140 to 180 around its centre at 160, which contains 150. Indexes past
        // dayCount are clamped to the last day.
        int pointIndex = leftMargin / columnWidth + 1;
        if(pointIndex > dayCount)
            pointIndex = dayCount;
        float pointCenter = columnWidth * (pointIndex - 0.5f) + chartLeft;
        float pointLeft = pointCenter - columnWidth / 2f;
        float pointRight = columnWidth / 2f + pointCenter;
        Note note = notesByDay.get(pointIndex);
        // A day without a note gets a blank Note dated to that day, so the listener and the bubble
        // still have a date to show.
        if(note == null){
            note = new Note();
            note.setDate(AppSettings.DateUtils.addDays(startTime, pointIndex - 1));
        }
        // This runs on every redraw, so the listener hears about the marked day each time the view
        // is invalidated, including through setLeftDis.
        if(listener != null) {
            ArrayList<Object> infos = buildDayLabel(activity, chartData, pointIndex);
            listener.onDayInfoUpdated(note, (String) infos.get(0), (Integer)infos.get(1));
        }
        // The point and bubble are drawn only when the day has a chance value and the marker lies
        // inside that day's column. The column test can fail after clamping to dayCount. In every
        // other case bubbleRect is set to null.
        if(chanceByDay.containsKey(pointIndex) && startX >= pointLeft && startX <= pointRight) {
            float chance = chanceByDay.get(pointIndex);
            // A negative chance draws no point and no bubble.
            if (chance >= 0) {
                // Higher chance sits higher on screen: a chance equal to maxChance lands on row0,
                // and minChance lands on row5y.
                float y = row0 + (maxChance - chance) * stepLen;
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(pointBitmap, pointCenter - pointBitmap.getWidth() / 2, y - pointBitmap.getHeight() / 2, paint);

                c.setTimeInMillis(startTime);
                c.add(Calendar.DAY_OF_YEAR, pointIndex - 1);
                String text = new StringBuffer().append(AppSettings.DateUtils.formatDate(activity, c.getTimeInMillis(), activity.locale)).toString();
                String ovulation = getOvulationLabel(pointIndex);
                String intercourse = formatIntercourseCount(note);

                paint.setTypeface(regularTypeface);
                paint.setTextSize(DisplayUtil.spToPx(activity, 12));
                paint.setColor(Color.WHITE);

                float textSize = (float)((Math.ceil(fm.descent - fm.ascent) / 4.0) * 3.0);
                float w1 = paint.measureText(text);
                float w2 = paint.measureText(ovulation);
                float w3 = paint.measureText(intercourse);

                float wMax = Math.max(Math.max(w1, w2), w3);
                // The bubble is as wide as the widest of the three lines plus 8dp on each side,
                // and it is centred on the marker.
                float initLeft = startX - wMax / 2 - 8 * density;
                float bubbleWidth = wMax + 16 * density;
                // One line of text plus 16dp of padding, with textSize + 6dp added for each
                // further non-empty line.
                float bubbleHeight = 16 * density + textSize;
                if(!ovulation.equals(""))
                    bubbleHeight += textSize + 6 * density;
                if(!intercourse.equals(""))
                    bubbleHeight += textSize + 6 * density;

                float rrLeft, rrTop, triSize, triWidth;
                rrLeft = 8 * density;
                rrTop = 5 * density;
                triSize = 5 * density;
                triWidth = 12 * density;

                int marginBubbleAndPoint = 4;
                // This is the bubble top if it goes above the point, leaving room for half the
                // point, the tail and a 4dp gap. If that top is not below the view's top edge, the
                // bubble is drawn under the point instead.
                float bubbleTopY = y - pointBitmap.getWidth() / 2 - (bubbleHeight + triSize + marginBubbleAndPoint * density);
                if(bubbleTopY > 0){
                    //Draw bubble above point
                    bubbleRect = new RectF(initLeft, bubbleTopY, initLeft + bubbleWidth, bubbleTopY + bubbleHeight);
                    paint.setColor(bubbleColor);
                    canvas.drawRoundRect(bubbleRect, rrTop, rrTop, paint);
                    
                    Path path = new Path();
                    // The tail starts 2dp inside the bubble's bottom edge, so it overlaps the
                    // rounded rectangle, and it points down toward the point.
                    path.moveTo(startX - triWidth / 2, bubbleTopY + bubbleHeight - 2 * density);
                    path.lineTo(startX + triWidth / 2, bubbleTopY + bubbleHeight - 2 * density);
                    path.lineTo(startX, bubbleTopY + bubbleHeight + triSize);
                    path.lineTo(startX - triWidth / 2, bubbleTopY + bubbleHeight - 2 * density);
                    paint.setColor(bubbleColor);
                    canvas.drawPath(path, paint);
                }
                else {
                    //Draw bubble under point
                    bubbleTopY = y + pointBitmap.getWidth() / 2 + triSize + marginBubbleAndPoint * density;
                    bubbleRect = new RectF(initLeft, bubbleTopY, initLeft + bubbleWidth, bubbleTopY + bubbleHeight);
                    paint.setColor(bubbleColor);
                    canvas.drawRoundRect(bubbleRect, rrTop, rrTop, paint);

                    Path path = new Path();
                    // This mirrors the upper tail: it overlaps the bubble's top edge by 2dp and
                    // points up toward the point.
                    path.moveTo(startX - triWidth / 2, bubbleTopY + 2 * density);
                    path.lineTo(startX + triWidth / 2, bubbleTopY + 2 * density);
                    path.lineTo(startX, bubbleTopY - triSize);
                    path.lineTo(startX - triWidth / 2, bubbleTopY + 2 * density);
                    paint.setColor(bubbleColor);
                    canvas.drawPath(path, paint);
                }

                paint.setTypeface(regularTypeface);
                paint.setTextSize(DisplayUtil.spToPx(activity, 12));
                paint.setColor(Color.WHITE);
                // All lines share the left edge of the widest line
                float textLeft = initLeft + bubbleWidth / 2 - wMax / 2;
                int offset = 1;
                // Baselines start 8dp plus one text height below the bubble top and step down by
                // textSize + 6dp per line, matching the bubble height computed above.
                canvas.drawText(text, textLeft, bubbleTopY + rrLeft + textSize, paint);

                if(!ovulation.equals("")) {
                    canvas.drawText(ovulation, textLeft,
                            bubbleTopY + rrLeft + textSize + (textSize + 6 * density) * offset, paint);
                    offset ++;
                }
                if(!intercourse.equals("")) {
                    canvas.drawText(intercourse, textLeft,
                            bubbleTopY + rrLeft + textSize + (textSize + 6 * density) * offset, paint);
                }

            }
        }else{
            bubbleRect = null;
        }

        //Draw days
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(DisplayUtil.spToPx(activity, 12));
        fm = paint.getFontMetrics();
        // Radius of the day circle: three quarters of the bold 12sp line height.
        float index = (float)((Math.ceil(fm.descent - fm.ascent) * 3.0 / 4.0));

        paint.setColor(dayCircleColor);
        // The circle sits circleGap below the plot's bottom row. The day text baseline is placed
        // at 0.9 of that height so the digits fall inside the circle.
        canvas.drawCircle(startX, row5y + index / 2 + circleGap, index, paint);
        paint.setColor(Color.WHITE);

        c.setTimeInMillis(startTime);
        c.add(Calendar.DAY_OF_YEAR, pointIndex - 1);
        // Day of month of the marked day, found with the same startTime plus pointIndex - 1 days
        // arithmetic as the bubble date.
        String text = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        canvas.drawText(text, startX - paint.measureText(text) / 2, row5y + index * 0.9f + circleGap, paint);
    }

    /**
     * Callbacks to the host. onDayInfoUpdated comes from each onDraw with the marked day's note,
     * label and icon id, and onDateSelected comes from a tap with that day's time.
     */
    public interface OnCoverActionListener{
        void onDayInfoUpdated(Note model, String label, int iconId);
        void onDateSelected(long date);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height comes from the parent's spec and is stored for onDraw. The width stays at the
        // value computed in the constructor.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        viewHeight = height;
        setMeasuredDimension(viewWidth, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        int touchIndex;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A press counts as a tap only when it is released within 300 ms of ACTION_DOWN.
                // Longer presses are ignored, but touchDown is still cleared.
                if(System.currentTimeMillis() - touchDownTime < 300) {
                    if(System.currentTimeMillis() - touchDownTime < 300) {
                        if (touchDown && listener != null) {
                            float dragX = e.getX();
                            // Maps a touch x to a 1-based day using the same left-pad offset as
                            // chartLeft in onDraw. Flooring keeps touches left of the chart below
                            // day 1, so they are caught by the range check below.
                            touchIndex = (int) Math.floor((dragX - ((leftPadDays + 1) / 2 - 0.5f) * columnWidth) / columnWidth) + 1;
                            long time = AppSettings.DateUtils.addDays(startTime, touchIndex - 1);
                            // Taps that map outside startTime to endTime, such as taps on the
                            // padding columns, are dropped.
                            if (time >= startTime && time <= endTime) {
                                listener.onDateSelected(time);
                            }
                        }
                    }
                }
                touchDown = false;
                break;
        }

        // Returning true for every event consumes ACTION_DOWN, which is needed to receive the
        // matching ACTION_UP.
        return true;
    }

    /**
     * Stores references to the chart data's maps along with its scalar values. The constructor
     * derives the width and paddings from these values after this call.
     */
    public void setData(IntercourseChartData data){
        this.chartData = data;
        notesByDay = data.getNoteMap();
        chanceByDay = data.getChanceMap();
        statusByDay = data.getStatusMap();
        dayCount = data.getDayCount();
        startTime = data.getStartTime();
        endTime = data.getEndTime();
        maxChance = data.getMaxChance();
        minChance = data.getMinChance();
        columnWidth = data.getColumnWidth();
        leftPadDays = data.getLeftPadDays();
        density = data.getDensity();

    }

    /**
     * Stores the offset that sets both the marker position and the marked day, then requests a
     * redraw. onDraw reports the new day to the listener.
     */
    public void setLeftDis(int xpos){
        leftMargin = xpos;
        try{
            invalidate();
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
