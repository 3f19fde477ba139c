/*
 * Draws the fixed overlay of a scrolling temperature chart. The overlay has a vertical marker, a
 * bubble showing the date and temperature of the day under the marker, a day-of-month badge, and,
 * once enabled, rows of per-day icons below the plot. setData pulls day-indexed maps and lists out
 * of a ChartData, and setLeftDis moves the marker by changing leftOffset and redrawing. On each
 * pass, onDraw turns that offset into a 1-based day index and reports it to the ChartListener.
 * onDraw also stores the bubble bounds and the plot's bottom edge, which onTouchEvent reads to
 * route a short tap to a bubble click, a date selection or a bottom-area touch.
 */
package com.seltavio.dalnolor.view.chart.temp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.common.AppSettings;
import static app.common.AppSettings.DateUtils;
import app.backup2.BitmapHelper;
import app.backup2.LocaleStrings;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import com.seltavio.dalnolor.model.Note;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import dalnolor.pregnancy.ovulationtracker.R;

public class ChartTempCoverView extends View {

    /**
     * Maps a day index to the note logged that day; day 1 falls on startTime. Every index in the
     * ovulation-test, intimacy and cervix lists needs an entry here, because onDraw reads those
     * notes without a null check.
     */
    private LinkedHashMap<Integer, Note> notes;
    /**
     * Maps a day index to its recorded temperature; only days present here get a chart point and a
     * bubble.
     */
    private LinkedHashMap<Integer, Float> temperatures;

    /**
     * Day-index lists for each icon type; onDraw scans each list for the marked day and stops at
     * the first match.
     */
    private ArrayList<Integer> intimacyDays;
    /**
     * Bounds of the bubble from the last draw, or null when none was drawn; onTouchEvent tests
     * taps against it.
     */
    private RectF popupRect;
    private ArrayList<Integer> cervixPositionDays;
    private ArrayList<Integer> cervixTextureDays;
    private ArrayList<Integer> dryDays;
    private ArrayList<Integer> stickyDays;
    private ArrayList<Integer> creamyDays;
    private ArrayList<Integer> wateryDays;
    private ArrayList<Integer> eggWhiteDays;
    private ArrayList<Integer> ovulationTestDays;

    private int dayCount;
    private long startTime;
    private long endTime;
    /**
     * Day index whose bubble shows the localized "today" string instead of a formatted date.
     */
    private int todayIndex;

    /**
     * maxTemp maps to the top plot line and minTemp to the bottom one, so maxTemp has to be
     * greater than minTemp for the scale to work.
     */
    private float maxTemp;
    private float minTemp;
    private float density;

    private int iconHeight;
    /**
     * Scroll distance in pixels, set by setLeftDis; it positions the marker and selects the day
     * under it.
     */
    private int leftOffset;
    private int dayWidth;
    /**
     * Bottom of the plot from the last onDraw. It stays 0 until the first draw, so before then a
     * tap at any height counts as a bottom-area tap.
     */
    private float chartBottom;
    private int visibleDays;
    private float currentTemp;
    private Paint paint = new Paint();
    /**
     * Set on ACTION_DOWN so that ACTION_UP can tell a tap (under 300 ms) from a longer press.
     */
    private boolean pressed = false;
    private long downTime = 0;

    private boolean popupShown = false;

    /**
     * Day index whose start time a bubble click reports; -1 while no bubble is drawn. It is kept
     * in step with popupShown and popupRect on every draw.
     */
    private int popupDay = -1;

    /**
     * Full scrollable width, computed once in the constructor; setData does not update it.
     */
    private int viewWidth;
    private BaseActivity activity;

    private ChartListener listener;

    private float smallPadding;
    private float bottomMargin;
    private float dotOffset;

    private Typeface textFont;
    private Typeface numberFont;
    private int lineColor;
    private int accentColor;
    private Bitmap chartPointIcon;
    /**
     * Taken from the height measure spec in onMeasure; all vertical layout in onDraw is derived
     * from it.
     */
    private int viewHeight;
    private Bitmap noCondomIcon;
    private Bitmap withCondomIcon;
    private Bitmap masturbationIcon;
    private Bitmap dryIcon;
    private Bitmap stickyIcon;
    private Bitmap creamyIcon;
    private Bitmap wateryIcon;
    private Bitmap eggWhiteIcon;
    private Bitmap positiveTestIcon;
    private Bitmap negativeTestIcon;
    private Bitmap textureSoftIcon;
    private Bitmap textureMediumIcon;
    private Bitmap textureFirmIcon;
    private Bitmap cervixLowClosedIcon;
    private Bitmap cervixLowMediumIcon;
    private Bitmap cervixLowOpenIcon;
    private Bitmap cervixMidClosedIcon;
    private Bitmap cervixMidMediumIcon;
    private Bitmap cervixMidOpenIcon;
    private Bitmap cervixHighClosedIcon;
    private Bitmap cervixHighMediumIcon;
    private Bitmap cervixHighOpenIcon;

    /**
     * Icon rows stay hidden until a tap below the plot; onTouchEvent only ever sets this to true.
     */
    private boolean showIcons = false;
    /**
     * These defaults stand unless the saved chart item settings name the matching ids.
     */
    private boolean showSymptoms = true;
    private boolean showIntimacy = true;
    private boolean showOvulationTest = true;
    private ChartData chartData;

    /**
     * setData has to run before the width and padding lines, because dayWidth, dayCount,
     * visibleDays and density all come from it. With dayWidth 40, dayCount 30 and visibleDays 7,
     * the width is 40 × 38 = 1520 px.
     */
    public ChartTempCoverView(BaseActivity activity, ChartData chartData, ChartListener listener) {
        super(activity);

        this.activity = activity;
        setData(chartData);
        this.listener = listener;
        viewWidth = dayWidth * (dayCount + visibleDays + 1);

        smallPadding = 16 * density;
        bottomMargin = 24 * density;
        dotOffset = 11 * density;
        textFont = SingletonHolder.getInstance().getTextTypeface();
        numberFont = SingletonHolder.getInstance().getNumberTypeface();
        lineColor = Color.parseColor("#0D898DFF");
        accentColor = activity.getResources().getColor(R.color.weight_chart_data);
        chartPointIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_chart_point);
        // The chart point bitmap's height sets the row height of the icon layout, so row spacing
        // follows that drawable.
        iconHeight = chartPointIcon.getHeight();

        noCondomIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_sex_no_condom);
        withCondomIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_sex_with_condom);
        masturbationIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_sex_masturbation);

        dryIcon = BitmapHelper.decodeResource(this.activity, R.drawable.icon_symp_dry);
        stickyIcon = BitmapHelper.decodeResource(this.activity, R.drawable.icon_symp_sticky);
        creamyIcon = BitmapHelper.decodeResource(this.activity, R.drawable.icon_symp_creamy);
        wateryIcon = BitmapHelper.decodeResource(this.activity, R.drawable.icon_symp_watery);
        eggWhiteIcon = BitmapHelper.decodeResource(this.activity, R.drawable.icon_symp_egg_white);
        positiveTestIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_chart_positive);
        negativeTestIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_chart_negative);

        textureSoftIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_texture_s);
        textureMediumIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_texture_m);
        textureFirmIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_texture_f);

        cervixLowClosedIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_lc);
        cervixLowMediumIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_lm);
        cervixLowOpenIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_lo);

        cervixMidClosedIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_mc);
        cervixMidMediumIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_mm);
        cervixMidOpenIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_mo);

        cervixHighClosedIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_hc);
        cervixHighMediumIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_hm);
        cervixHighOpenIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_ho);

        showIntimacy = AppSettings.isIntimateVisible(this.activity);
        String smapVal = AppSettings.getChartItemSettings(this.activity);
        // An empty setting leaves all defaults in place.
        if (!smapVal.equals("")) {
            // "#"-separated item ids; a negative id hides the item
            StringTokenizer st = new StringTokenizer(smapVal, "#");
            while (st.hasMoreElements()) {
                try {
                    // Tokens that are not integers are logged and skipped. Ids other than the two
                    // handled leave settings unchanged, and when an id repeats the later token
                    // wins.
                    int val = Integer.parseInt(st.nextElement().toString());
                    switch (Math.abs(val)) {
                        case 6:
                            showOvulationTest = val > 0;
                            break;
                        case 8:
                            showSymptoms = val > 0;
                            break;
                    }
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Centers the icon horizontally on x and half a row slot above centerY: the rect is iconSize
     * tall, centered at centerY - iconSpace/2. With iconSize 20, iconSpace 92 and centerY 970, it
     * spans 914 to 934.
     */
    private void drawCenteredIcon(Canvas canvas, Paint paint, Bitmap bitmap, int x, int centerY, int iconSpace, int iconSize) {
        Rect iconRect = new Rect();
        iconRect.left = x - (iconSize / 2);
        iconRect.top = centerY - (iconSize + iconSpace) / 2;
        iconRect.right = x + (iconSize / 2);
        iconRect.bottom = centerY - (iconSpace - iconSize) / 2;
        canvas.drawBitmap(bitmap, null, iconRect, paint);
    }

    /**
     * Returns a two-element list: the label text (empty when no case applies) and a drawable
     * resource id, where 0 means no icon. Only pregnancy days set an icon. Days missing from the
     * status map fall back to a plain cycle-day label.
     */
    public static ArrayList<Object> buildDayLabel(Context context, ChartData chartData, int day) {
        ArrayList<Object> result = new ArrayList<>();
        String text = "";
        int iconRes = 0;
        if (chartData.getDayStatusMap().containsKey(day)) {
            // Statuses 9 and 8 show the pregnancy age, so index 17 gives week 2 and day 3. A
            // missing or negative pregnancy index leaves the text empty.
            if (chartData.getDayStatusMap().get(day) == 9 || chartData.getDayStatusMap().get(day) == 8) {
                int index = -1;
                if (chartData.getPregnancyDayMap().containsKey(day)) {
                    index = chartData.getPregnancyDayMap().get(day);
                }
                if (index >= 0) {
                    int week = index / 7;
                    int dayInWeek = index % 7;
                    text = LocaleStrings.formatWeeksCount(context, week) + " " + LocaleStrings.formatDaysCount(context, dayInWeek);
                    iconRes = R.drawable.npc_icon_setting_pregnancy;
                }
            } else if (chartData.getDayStatusMap().get(day) == 1 || chartData.getDayStatusMap().get(day) == 0) {
                if (chartData.getCycleDayMap().containsKey(day)) {
                    text = context.getString(R.string.period_day, String.valueOf(chartData.getCycleDayMap().get(day)));
                }
            } else if (chartData.getDayStatusMap().get(day) == 3) {
                text = context.getString(R.string.ovulation_day);
            } else if (chartData.getDayStatusMap().get(day) == 2) {
                text = context.getString(R.string.fertile_active);

            }
        } else {
            if (chartData.getCycleDayMap().containsKey(day)) {
                text = context.getString(R.string.widget_cycle_day) + " " + String.valueOf(chartData.getCycleDayMap().get(day));
            }
        }

        result.add(text);
        result.add(iconRes);
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // Left edge of day 1 in view coordinates, since the center of day i is start + dayWidth ×
        // (i - 0.5). (visibleDays + 1) / 2 is integer division, so visibleDays 7 gives 3.5 ×
        // dayWidth, which is 140 px at dayWidth 40.
        float start = dayWidth * ((visibleDays + 1) / 2 - 0.5f);

        paint.setTypeface(textFont);
        paint.setTextSize(DisplayUtil.spToPx(this.activity, 10));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Label height is three quarters of the rounded-up font height; a span of 27.3 px rounds
        // to 28 and gives 21 px.
        float dateLabelHeight = (float) (Math.ceil(fm.descent - fm.ascent) * 3.0 / 4.0);
        // The icon area has 5 rows with symptoms shown (mucus, ovulation test, intimacy, cervix
        // texture, cervix position) and 2 without them; each hidden group removes one more row.
        int rows = 0;
        if (!showSymptoms) {
            rows = 2;
        } else {
            rows = 5;
        }
        if (!showOvulationTest) {
            rows -= 1;
        }
        if (!showIntimacy) {
            rows -= 1;
        }
        float gap = 6 * density;
        // With density 2, iconHeight 40 and 5 rows, this reserves 200 + 4 × 12 + 66 = 314 px below
        // the plot.
        float layoutHeight = iconHeight * rows + (rows - 1) * gap + 33 * density;
        float emptySpaceHeight = viewHeight - layoutHeight - dateLabelHeight - bottomMargin;
        // The plot takes what remains after the icons, date label and margin, split into 7 bands,
        // and lineBottom sits 7 bands below lineTop. Continuing with viewHeight 1000,
        // dateLabelHeight 24 and bottomMargin 48: the empty space is 614, each band is about 83.1,
        // lineTop is 44 and lineBottom is about 626.
        float verticalSpaceBetweenLines = (emptySpaceHeight - smallPadding) / 7;
        float lineTop = dateLabelHeight / 2 + smallPadding + 0 * verticalSpaceBetweenLines;
        float lineBottom = dateLabelHeight / 2 + smallPadding + 7 * verticalSpaceBetweenLines;
        chartBottom = lineBottom;
        float pixelsPerDegree = (lineBottom - lineTop) / (maxTemp - minTemp);
        // Marker x is the scroll offset plus day 1's left edge; at offset 0 the marker sits on
        // that edge.
        float left = leftOffset + dayWidth * ((visibleDays + 1) / 2 - 0.5f);

        paint.setColor(lineColor);
        paint.setStrokeWidth(density * 2);
        canvas.drawLine(left, lineTop, left, lineBottom, paint);

        // With icon rows on, a translucent column under the date badge highlights the marked day.
        if (showIcons) {
            paint.setColor(0x4DFFFFFF);
            canvas.drawRect(left - dayWidth / 2f, lineBottom + dateLabelHeight, left + dayWidth / 2f, viewHeight, paint);
        }

        if (currentTemp >= minTemp && currentTemp <= maxTemp) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(accentColor);
            paint.setTextSize(density * 10);
            paint.setTypeface(textFont);
            fm = paint.getFontMetrics();
        }

        Calendar cal = Calendar.getInstance();
        // The marked day is the number of whole days scrolled plus one, capped at dayCount. An
        // offset of 85 with dayWidth 40 gives day 3.
        int recordIndex = leftOffset / dayWidth + 1;
        if (recordIndex > dayCount) recordIndex = dayCount;
        // Center of the marked day; for day 3 in the running example it is 140 + 40 × 2.5 = 240.
        float dayStart = start + dayWidth * (recordIndex - 0.5f);
        float dayPopLeft = dayStart - dayWidth / 2f;
        float dayPopRight = dayStart + dayWidth / 2f;

        // A day without a note gets a blank Note carrying only its date, so the listener always
        // receives a non-null note.
        Note note = notes.get(recordIndex);
        if (note == null) {
            note = new Note();
            note.setDate(DateUtils.addDays(startTime, recordIndex - 1));
        }

        // This runs on every draw, so the listener hears every redraw, not only day changes.
        if (this.listener != null) {
            ArrayList<Object> dayLabel = buildDayLabel(this.activity, chartData, recordIndex);
            listener.onDayInfoChanged(note, (String) dayLabel.get(0), (int) dayLabel.get(1));
        }

        // For an unclamped index, the marker stays within half a day of dayStart (offset 85 puts
        // left at 225, inside 220 to 260). This check therefore mainly fails once recordIndex is
        // capped at dayCount and the marker moves past that day.
        if (temperatures.containsKey(recordIndex) && left >= dayPopLeft && left <= dayPopRight) {
            float curTemp = temperatures.get(recordIndex);
            // Each degree below maxTemp moves the point pixelsPerDegree further down from lineTop.
            float curTempY = lineTop + (maxTemp - curTemp) * pixelsPerDegree;

            paint.setColor(Color.BLACK);
            // The point is drawn at the day center dayStart, while the bubble is centered on the
            // marker x, left.
            canvas.drawBitmap(chartPointIcon, dayStart - chartPointIcon.getWidth() / 2, curTempY - chartPointIcon.getHeight() / 2, paint);

            cal.setTimeInMillis(startTime);
            cal.add(Calendar.DAY_OF_YEAR, recordIndex - 1);

            String date = DateUtils.formatDate(this.activity, cal.getTimeInMillis(), this.activity.locale);
            if (recordIndex == todayIndex) {
                date = getResources().getString(R.string.today);
            }

            // The value is rounded half-up to the configured number of decimals and then passed
            // through float, which drops trailing zeros. 36.47 at one decimal shows "36.5", and
            // 36.50 at two decimals also shows "36.5".
            String temp = String.valueOf((new BigDecimal(curTemp).setScale(AppSettings.getTempFormat(this.activity), BigDecimal.ROUND_HALF_UP)).floatValue());

            String unit;
            // Unit setting 0 picks the C string and any other value picks F; both are lowercased.
            if (AppSettings.getTemperatureUnit(this.activity) == 0)
                unit = this.activity.getString(R.string.C).toLowerCase();
            else
                unit = this.activity.getString(R.string.F).toLowerCase();

            paint.setTypeface(numberFont);
            paint.setTextSize(DisplayUtil.spToPx(this.activity, 12));
            paint.setColor(Color.WHITE);
            fm = paint.getFontMetrics();
            // Each text is measured with the same typeface and size used to draw it further down,
            // so the bubble fits the drawn text.
            float dateLabelHeight2= (float) (3.0 / 4.0 * Math.ceil(fm.descent - fm.ascent));
            float dateWidth  =paint.measureText(date);

            paint.setTypeface(textFont);
            paint.setTextSize(DisplayUtil.spToPx(this.activity, 17));
            paint.setColor(Color.WHITE);
            fm = paint.getFontMetrics();
            float tempLabelHeight = (float) (3.0 / 4.0 * Math.ceil(fm.descent - fm.ascent));
            float tempWidth  =paint.measureText(temp);

            paint.setTypeface(textFont);
            paint.setTextSize(DisplayUtil.spToPx(this.activity, 12));
            paint.setColor(Color.WHITE);
            float unitWidth  =paint.measureText(unit);

            // Content width is the wider of the date and the temperature plus a 4.5 dp gap plus
            // the unit.
            float width = dateWidth;
            if(dateWidth < tempWidth+4.5f*density + unitWidth){
                width = tempWidth+4.5f*density + unitWidth;
            }

            float pading = 8 * density;
            float subPadding = 2 * density;
            float rectWidth = width + pading * 2;
            float rectHeight = dateLabelHeight2 + subPadding + tempLabelHeight + pading * 2;
            float cornerRadius = 5 * density;
            float arrowWidth = 12*density;
            float arrowHeight = 5*density;
            float margin = 4*density;

            float rectLeft = left - rectWidth/2;
            // Places the bubble so that its arrow tip ends margin above the point, measured from
            // half the icon's width above curTempY.
            float rectTop = curTempY - chartPointIcon.getWidth() / 2 - (rectHeight + arrowHeight + margin);
            // Saved so that onTouchEvent can hit-test taps on the bubble.
            popupRect = new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight);
            paint.setColor(accentColor);
            canvas.drawRoundRect(popupRect, cornerRadius, cornerRadius, paint);

            Path path = new Path();
            // The triangle starts 2 dp inside the rectangle's bottom edge, so it overlaps the
            // rounded rect without a seam and points down toward the point.
            path.moveTo(left - arrowWidth/2, rectTop+rectHeight-density*2);
            path.lineTo(left + arrowWidth/2, rectTop+rectHeight-density*2);
            path.lineTo(left, rectTop+rectHeight+arrowHeight);
            path.lineTo(left - arrowWidth/2, rectTop+rectHeight-density*2);
            paint.setColor(accentColor);
            canvas.drawPath(path, paint);

            paint.setTypeface(numberFont);
            paint.setTextSize(DisplayUtil.spToPx(this.activity, 12));
            paint.setColor(Color.WHITE);
            // Text starts at left - width / 2, which equals rectLeft plus the padding, because
            // rectWidth is width plus two paddings.
            canvas.drawText(date, left - width / 2, rectTop + pading + dateLabelHeight2, paint);

            paint.setTypeface(textFont);
            paint.setTextSize(DisplayUtil.spToPx(this.activity, 17));
            paint.setColor(Color.WHITE);
            canvas.drawText(temp, left - width / 2, rectTop + pading + dateLabelHeight2 + subPadding+tempLabelHeight, paint);

            paint.setTypeface(textFont);
            paint.setTextSize(DisplayUtil.spToPx(this.activity, 12));
            paint.setColor(Color.WHITE);
            canvas.drawText(unit, left - width / 2+tempWidth+4.5f*density, rectTop + pading+dateLabelHeight2+subPadding + tempLabelHeight, paint);

            popupShown = true;
            popupDay = recordIndex;
        } else {
            // Clearing all three whenever no bubble is drawn keeps a tap from hitting a bubble
            // left over from an earlier frame.
            popupShown = false;
            popupRect = null;
            popupDay = -1;
        }

        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(DisplayUtil.spToPx(this.activity, 12));
        fm = paint.getFontMetrics();

        float dateLabelHeight2 = (float) (3.0 / 4.0 * Math.ceil(fm.descent - fm.ascent));
        paint.setColor(accentColor);
        // The badge is a circle whose radius equals the bold 12 sp text height, centered that
        // half-height plus dotOffset below lineBottom. It holds the marked day's day-of-month.
        canvas.drawCircle(left, lineBottom + dateLabelHeight2 / 2f + dotOffset, dateLabelHeight2, paint);
        paint.setColor(Color.WHITE);
        cal.setTimeInMillis(startTime);
        cal.add(Calendar.DAY_OF_YEAR, recordIndex - 1);
        String date = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        // The baseline at 0.9 of the text height sets the digits roughly at the circle's middle,
        // centered horizontally by their measured width.
        canvas.drawText(date, left - paint.measureText(date) / 2f, lineBottom + dateLabelHeight2 * 0.9f+ dotOffset, paint);

        // Rows stack upward from 15 dp above the view bottom, one iconSpace apart. A hidden group
        // gives its slot to the next group in order.
        if (showIcons) {
            int iconSize = (int) (10 * density);
            int iconSpace = (int) (iconHeight + 6 * density);
            float startY = viewHeight - 15 * density;
            int iconIndex = 0;

            paint.setColor(Color.BLACK);
            if (showSymptoms) {
                // All five mucus types share one row and one x, so a day found in several of these
                // lists gets overlapping icons.
                int dotY = (int) (startY - iconIndex * (iconSpace));
                for (int i = 0; i < creamyDays.size(); i++) {
                    if (recordIndex == creamyDays.get(i)) {
                        int iconX = (int) (start + dayWidth * (creamyDays.get(i) - 0.5f));
                        drawCenteredIcon(canvas, paint, creamyIcon, iconX, dotY, iconSpace, iconSize);
                        break;
                    }
                }
                for (int i = 0; i < dryDays.size(); i++) {
                    if (recordIndex == dryDays.get(i)) {
                        int iconX = (int) (start + dayWidth * (dryDays.get(i) - 0.5f));
                        drawCenteredIcon(canvas, paint, dryIcon, iconX, dotY, iconSpace, iconSize);
                        break;
                    }
                }
                for (int i = 0; i < eggWhiteDays.size(); i++) {
                    if (recordIndex == eggWhiteDays.get(i)) {
                        int iconX = (int) (start + dayWidth * (eggWhiteDays.get(i) - 0.5f));
                        drawCenteredIcon(canvas, paint, eggWhiteIcon, iconX, dotY, iconSpace, iconSize);
                        break;
                    }
                }
                for (int i = 0; i < stickyDays.size(); i++) {
                    if (recordIndex == stickyDays.get(i)) {
                        int iconX = (int) (start + dayWidth * (stickyDays.get(i) - 0.5f));
                        drawCenteredIcon(canvas, paint, stickyIcon, iconX, dotY, iconSpace, iconSize);
                        break;
                    }
                }
                for (int i = 0; i < wateryDays.size(); i++) {
                    if (recordIndex == wateryDays.get(i)) {
                        int iconX = (int) (start + dayWidth * (wateryDays.get(i) - 0.5f));
                        drawCenteredIcon(canvas, paint, wateryIcon, iconX, dotY, iconSpace, iconSize);
                        break;
                    }
                }
                iconIndex += 1;
            }

            if (showOvulationTest) {
                int dotY = (int) (startY - iconIndex * (iconSpace));
                iconIndex += 1;
                for (int i = 0; i < ovulationTestDays.size(); i++) {
                    if (recordIndex == ovulationTestDays.get(i)) {
                        Note temp = notes.get(ovulationTestDays.get(i));
                        int iconX = (int) (start + dayWidth * (ovulationTestDays.get(i) - 0.5f));
                        // Test value 1 draws the positive icon; any other value draws the negative
                        // one.
                        if (temp.getOvulation_test() == 1) {
                            drawCenteredIcon(canvas, paint, positiveTestIcon, iconX, dotY, iconSpace, iconSize);
                        } else {
                            drawCenteredIcon(canvas, paint, negativeTestIcon, iconX, dotY, iconSpace, iconSize);
                        }
                        break;
                    }
                }
            }

            if (showIntimacy) {
                int dotY = (int) (startY - iconIndex * (iconSpace));
                iconIndex += 1;
                for (int i = 0; i < intimacyDays.size(); i++) {
                    if (recordIndex == intimacyDays.get(i)) {
                        Note temp = notes.get(intimacyDays.get(i));
                        int iconX = (int) (start + dayWidth * (intimacyDays.get(i) - 0.5f));
                        // A listed day whose note is not intimate gets no icon. Masturbation takes
                        // precedence over the condom value, and condom 1 picks the with-condom
                        // icon.
                        if (temp.isIntimate()) {
                            if (temp.isMasturbation()) {
                                drawCenteredIcon(canvas, paint, masturbationIcon, iconX, dotY, iconSpace, iconSize);
                            } else {
                                if (temp.getCondom() == 1) {
                                    drawCenteredIcon(canvas, paint, withCondomIcon, iconX, dotY, iconSpace, iconSize);
                                } else {
                                    drawCenteredIcon(canvas, paint, noCondomIcon, iconX, dotY, iconSpace, iconSize);
                                }
                            }
                        }
                        break;
                    }
                }
            }

            if (showSymptoms) {
                int dotY = (int) (startY - iconIndex * (iconSpace));
                iconIndex += 1;
                for (int i = 0; i < cervixTextureDays.size(); i++) {
                    if (recordIndex == cervixTextureDays.get(i)) {
                        Note temp = notes.get(cervixTextureDays.get(i));
                        int iconX = (int) (start + dayWidth * (cervixTextureDays.get(i) - 0.5f));
                        // Texture values 1, 2 and 3 pick soft, medium and firm; any other value
                        // draws nothing in this row.
                        if (temp.getCervicalTexture() == 1) {
                            drawCenteredIcon(canvas, paint, textureSoftIcon, iconX, dotY, iconSpace, iconSize);
                        } else if (temp.getCervicalTexture() == 2) {
                            drawCenteredIcon(canvas, paint, textureMediumIcon, iconX, dotY, iconSpace, iconSize);
                        } else if (temp.getCervicalTexture() == 3) {
                            drawCenteredIcon(canvas, paint, textureFirmIcon, iconX, dotY, iconSpace, iconSize);
                        }
                        break;
                    }
                }

                // The position row sits above the texture row because iconIndex was already
                // advanced for texture. It is the last row, so the index is not advanced again.
                dotY = (int) (startY - iconIndex * (iconSpace));
                for (int i = 0; i < cervixPositionDays.size(); i++) {
                    if (recordIndex == cervixPositionDays.get(i)) {
                        Note temp = notes.get(cervixPositionDays.get(i));
                        int iconX = (int) (start + dayWidth * (cervixPositionDays.get(i) - 0.5f));
                        // Positions 1, 2 and 3 choose the low, mid and high icon sets, and cervix
                        // values 1, 2 and 3 choose closed, medium and open. An unknown cervix
                        // value falls back to closed for low, medium for mid and open for high.
                        if (temp.getCervicalPosition() == 1) {
                            if (temp.getCervix() == 2) {
                                drawCenteredIcon(canvas, paint, cervixLowMediumIcon, iconX, dotY, iconSpace, iconSize);
                            } else if (temp.getCervix() == 3) {
                                drawCenteredIcon(canvas, paint, cervixLowOpenIcon, iconX, dotY, iconSpace, iconSize);
                            } else {
                                drawCenteredIcon(canvas, paint, cervixLowClosedIcon, iconX, dotY, iconSpace, iconSize);
                            }

                        } else if (temp.getCervicalPosition() == 2) {
                            if (temp.getCervix() == 1) {
                                drawCenteredIcon(canvas, paint, cervixMidClosedIcon, iconX, dotY, iconSpace, iconSize);
                            } else if (temp.getCervix() == 3) {
                                drawCenteredIcon(canvas, paint, cervixMidOpenIcon, iconX, dotY, iconSpace, iconSize);
                            } else {
                                drawCenteredIcon(canvas, paint, cervixMidMediumIcon, iconX, dotY, iconSpace, iconSize);
                            }
                        } else if (temp.getCervicalPosition() == 3) {
                            if (temp.getCervix() == 1) {
                                drawCenteredIcon(canvas, paint, cervixHighClosedIcon, iconX, dotY, iconSpace, iconSize);
                            } else if (temp.getCervix() == 2) {
                                drawCenteredIcon(canvas, paint, cervixHighMediumIcon, iconX, dotY, iconSpace, iconSize);
                            } else {
                                drawCenteredIcon(canvas, paint, cervixHighOpenIcon, iconX, dotY, iconSpace, iconSize);
                            }
                        } else {
                            // Any other position picks the icon from the cervix value alone: 1
                            // gives low closed, 2 gives mid medium, and anything else gives high
                            // open.
                            if (temp.getCervix() == 1) {
                                drawCenteredIcon(canvas, paint, cervixLowClosedIcon, iconX, dotY, iconSpace, iconSize);
                            } else if (temp.getCervix() == 2) {
                                drawCenteredIcon(canvas, paint, cervixMidMediumIcon, iconX, dotY, iconSpace, iconSize);
                            } else {
                                drawCenteredIcon(canvas, paint, cervixHighOpenIcon, iconX, dotY, iconSpace, iconSize);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the parent's spec, with the suggested minimum as the default. Width
        // ignores the spec and uses the fixed viewWidth.
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true for every event keeps the view receiving the rest of each gesture,
        // ACTION_UP included.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:

                // Only a release within 300 ms of the press counts as a tap; any release resets
                // pressed.
                if (System.currentTimeMillis() - downTime < 300) {
                    if ((System.currentTimeMillis() - downTime) < 300 && pressed) {
                        // Check if touch is on the popup
                        if (popupShown && popupRect != null && popupDay != -1 && popupRect.contains(event.getX(), event.getY())) {
                            if (this.listener != null) {
                                // A bubble tap takes priority and reports the start of the
                                // bubble's day rather than the tapped position.
                                long time = DateUtils.addDays(startTime, popupDay - 1);
                                listener.onPopupClicked(time);
                            }
                        } else {
                            if (this.listener != null) {
                                float x = event.getX();
                                // Uses the same geometry as onDraw: x 230 with start 140 and
                                // dayWidth 40 gives floor(2.25) + 1, which is day 3. Event x is in
                                // the view's own coordinates, which span every day.
                                float start = dayWidth * ((visibleDays + 1) / 2 - 0.5f);
                                int index = (int) Math.floor((x - start) / dayWidth) + 1;

                                long time = DateUtils.addDays(startTime, index - 1);
                                // Taps left of day 1 or past the last day give times outside
                                // startTime to endTime and are ignored.
                                if (time >= startTime && time <= endTime) {
                                    listener.onDateSelected(time);

                                    // Only taps below the plot's bottom edge show the icon rows.
                                    // The redraw happens only on the first such tap, while
                                    // onBottomAreaTouched fires on every one.
                                    if (event.getY() > chartBottom) {
                                        if (!showIcons) {
                                            showIcons = true;
                                            invalidate();
                                        }
                                        listener.onBottomAreaTouched();
                                    }
                                }
                            }
                        }
                    }
                }

                pressed = false;
                break;
        }

        return true;
    }

    /**
     * Takes every chart field from chartData without requesting a redraw or remeasure. viewWidth
     * keeps the value the constructor computed.
     */
    public void setData(ChartData chartData) {
        this.chartData = chartData;
        this.notes = chartData.getNotes();
        this.temperatures = chartData.getTemperatures();
        this.dayCount = chartData.getDayCount();
        this.startTime = chartData.getStartTime();
        this.endTime = chartData.getEndTime();
        this.maxTemp = chartData.getMaxTemp();
        this.minTemp = chartData.getMinTemp();
        this.dayWidth = chartData.getDayWidth();
        this.visibleDays = chartData.getVisibleDays();
        this.currentTemp = chartData.getCurrentTemp();
        this.todayIndex = chartData.getTodayIndex();
        this.density = chartData.getDensity();
        this.intimacyDays = chartData.getIntimacyDays();
        this.cervixPositionDays = chartData.getCervixPositionDays();
        this.cervixTextureDays = chartData.getCervixTextureDays();
        this.dryDays = chartData.getDryDays();
        this.stickyDays = chartData.getStickyDays();
        this.creamyDays = chartData.getCreamyDays();
        this.wateryDays = chartData.getWateryDays();
        this.eggWhiteDays = chartData.getEggWhiteDays();
        this.ovulationTestDays = chartData.getOvulationTestDays();
    }

    /**
     * Redraws only when the pixel offset actually changes, so repeated calls with the same value
     * do nothing. onDraw divides the offset by dayWidth to pick the marked day.
     */
    public void setLeftDis(int dis) {
        if (leftOffset != dis) {
            leftOffset = dis;
            try {
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onDateSelected and onPopupClicked receive the start time of a day. onDayInfoChanged
     * receives, on every draw, the marked day's note plus the label text and drawable id (0 for
     * none) from buildDayLabel.
     */
    public interface ChartListener {
        void onDateSelected(long time);

        void onBottomAreaTouched();

        void onDayInfoChanged(Note note, String dayInfo, int displayIcon);

        void onPopupClicked(long dayStart);
    }
}
