/*
 * Renders a day-by-day chart on a canvas: horizontal value grid lines, one column per day, a
 * colored band along the bottom edge for each day in cycleTypes, smoothed weight curves with dots,
 * day-of-month labels with a highlighted today badge and month titles, and rows of icons under the
 * plot. The constructor takes every input from ChartData through setData, derives the total width
 * from the day and column counts, loads colors and bitmaps, and reads from the stored chart
 * setting which icon rows are shown. onMeasure must run before onDraw, because it stores
 * viewHeight, from which onDraw subtracts the icon rows, label height and paddings to size the
 * plot. A day index d, counted from 1, is centred at halfDayWidth + (d - 0.5) * columnWidth in
 * both the plot and the icon rows.
 */
package com.seltavio.dalnolor.view.chart.temp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.common.AppSettings;
import static app.common.AppSettings.DateUtils;
import app.backup2.BitmapHelper;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import com.seltavio.dalnolor.model.Note;
import app.assetcache.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import dalnolor.pregnancy.ovulationtracker.R;

public class ChartTempContentView extends View {

    /**
     * Notes keyed by day index. Each day listed in ovulationTestDays, intimateDays,
     * cervicalTextureDays and cervixPositionDays needs an entry here, because onDraw calls methods
     * on the looked-up note without checking it.
     */
    private LinkedHashMap<Integer, Note> notes;
    /**
     * Day index to plotted value. Points are joined in this map's iteration order, which for a
     * LinkedHashMap is insertion order, so keys must arrive in ascending day order for the curve
     * to run left to right.
     */
    private LinkedHashMap<Integer, Float> weights;
    private ArrayList<Integer> intimateDays;
    private ArrayList<Integer> cervixPositionDays;
    private ArrayList<Integer> cervicalTextureDays;
    private ArrayList<Integer> dryDays;
    private ArrayList<Integer> stickyDays;
    private ArrayList<Integer> creamyDays;
    private ArrayList<Integer> wateryDays;
    private ArrayList<Integer> eggWhiteDays;
    /**
     * Day index to an integer code that picks the color of the band drawn under that day; codes 3
     * and 7 also get the ovulation icon.
     */
    private LinkedHashMap<Integer, Integer> cycleTypes;
    private ArrayList<Integer> ovulationTestDays;
    /**
     * Time in milliseconds of day index 1; each label adds j - 1 days to it with Calendar.
     */
    private long startTime;
    private int dayCount;
    /**
     * maxValue maps to the top line of the plot and minValue to the bottom line.
     */
    private float maxValue;
    private float minValue;
    /**
     * One seventh of the value range, set in setData; six inner grid lines sit at one to six steps
     * below the top.
     */
    private float valueStep;
    /**
     * Drawn as a dashed line only when it is positive and lies within minValue..maxValue.
     */
    private float markerValue;
    /**
     * Day index that gets the highlighted column and badge. The values -1 and -2 are not day
     * indexes: they colour every label with the 0x88 alpha or the 0x2E alpha respectively.
     */
    private int todayIndex;
    private int columnWidth;
    /**
     * Padding columns beyond the days; (extraColumns + 1) / 2 of them sit left of day 1, and
     * contentWidth counts dayCount + extraColumns + 1 columns in all.
     */
    private int extraColumns;
    private int contentWidth;
    /**
     * Pixel paddings, set in the constructor as fixed dp amounts times density.
     */
    private float topPadding;
    private float bottomPadding;
    private float dayLabelOffset;
    private float density;
    private BaseActivity activity;

    private Paint paint = new Paint();

    private Typeface typefaceRegular;
    private Typeface typefaceSecondary;
    private int monthLineColor;
    private int baselineColor;
    private int gridColor;
    private int weightLineColor;
    private int periodColor;
    private int fertileColor;
    private int markerColor;
    private int mensesColor;
    private int periodPreColor;
    private int fertilePreColor;
    private boolean showIntimacy;
    private boolean showBodySigns = true;
    private boolean showOvulationTests = true;

    private Bitmap ovulationIcon;
    private Bitmap noCondomIcon;
    private Bitmap condomIcon;
    private Bitmap masturbationIcon;
    private Bitmap dryIcon;
    private Bitmap stickyIcon;
    private Bitmap creamyIcon;
    private Bitmap wateryIcon;
    private Bitmap eggWhiteIcon;
    private Bitmap positiveTestIcon;
    private Bitmap negativeTestIcon;
    private Bitmap textureIconS;
    private Bitmap textureIconM;
    private Bitmap textureIconF;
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
     * Height in pixels of the chart point drawable; only this height is kept, as the unit for icon
     * row heights.
     */
    private int pointHeight;

    private boolean isDarkTheme;

    public ChartTempContentView(BaseActivity activity, ChartData chartData) {
        super(activity);
        this.activity = activity;
        isDarkTheme = ThemeUtils.isDarkTheme(activity);
        // setData has to run first, because the width and paddings below need dayCount,
        // extraColumns, columnWidth and density. Example: 30 days, 4 extra columns, 40 px columns
        // give (30 + 4 + 1) * 40 = 1400 px.
        setData(chartData);
        contentWidth = (dayCount + extraColumns + 1) * columnWidth;
        topPadding = 16 * density;
        bottomPadding = 24 * density;
        dayLabelOffset = 11 * density;
        typefaceRegular = SingletonHolder.getInstance().getRegularTypeface();
        typefaceSecondary = SingletonHolder.getInstance().getSecondaryTypeface();
        monthLineColor = Color.parseColor("#339B9B9B");
        baselineColor = Color.parseColor("#269B9B9B");
        gridColor = Color.parseColor("#0F9B9B9B");
        weightLineColor = activity.getResources().getColor(R.color.weight_chart_data);
        periodColor = activity.getResources().getColor(R.color.weight_chart_period);
        fertileColor = activity.getResources().getColor(R.color.weight_chart_fertile);
        markerColor = Color.parseColor("#880076FF");
        mensesColor = activity.getResources().getColor(R.color.menses_color_p);
        periodPreColor = activity.getResources().getColor(R.color.weight_chart_period_pre);
        fertilePreColor = activity.getResources().getColor(R.color.weight_chart_fertile_pre);


        ovulationIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_chart_ovulation);
        noCondomIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_sex_no_condom);
        condomIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_sex_with_condom);
        masturbationIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_sex_masturbation);
        dryIcon = BitmapHelper.decodeResource(this.activity, R.drawable.icon_symp_dry);
        stickyIcon = BitmapHelper.decodeResource(this.activity, R.drawable.icon_symp_sticky);
        creamyIcon = BitmapHelper.decodeResource(this.activity, R.drawable.icon_symp_creamy);
        wateryIcon = BitmapHelper.decodeResource(this.activity, R.drawable.icon_symp_watery);
        eggWhiteIcon = BitmapHelper.decodeResource(this.activity, R.drawable.icon_symp_egg_white);
        positiveTestIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_chart_positive);
        negativeTestIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_chart_negative);

        textureIconS = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_texture_s);
        textureIconM = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_texture_m);
        textureIconF = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_texture_f);
        cervixLowClosedIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_lc);
        cervixLowMediumIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_lm);
        cervixLowOpenIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_lo);
        cervixMidClosedIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_mc);
        cervixMidMediumIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_mm);
        cervixMidOpenIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_mo);
        cervixHighClosedIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_hc);
        cervixHighMediumIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_hm);
        cervixHighOpenIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_ic_cervix_ho);
        // The decoded bitmap is used only to read its height and is not stored.
        pointHeight = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_chart_point).getHeight();

        showIntimacy = AppSettings.isIntimateVisible(this.activity);
        String str = AppSettings.getChartItemSettings(this.activity);
        if(!str.equals("")) {
            // Signed type ids separated by '#'; a positive id turns its row on
            StringTokenizer st=new StringTokenizer(str,"#");
            while(st.hasMoreElements()){
                try {
                    // Ids other than 6 and 8 are ignored, and a token that is not a number is
                    // printed and skipped. Example: "6#-8" leaves showOvulationTests true and sets
                    // showBodySigns false.
                    int type = Integer.parseInt(st.nextElement().toString());
                    switch (Math.abs(type)) {
                        case 6:
                            showOvulationTests = type > 0;
                            break;
                        case 8:
                            showBodySigns = type > 0;
                            break;
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The one Paint field is reused across frames and by drawIcon, so its style, path effect
        // and shader are reset before drawing.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setShader(null);

        // Integer division rounds the left padding down. Example: extraColumns 4 or 3 gives
        // leftColumns 2, so halfDayWidth is 1.5 columns and day 1 is centred 2 columns from the
        // left; extraColumns 0 gives halfDayWidth of -0.5 columns, centring day 1 at x = 0.
        int leftColumns = (extraColumns + 1) / 2;
        float halfDayWidth = (leftColumns - 0.5f) * columnWidth;


        paint.setTypeface(typefaceRegular);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        Paint.FontMetrics tfm = paint.getFontMetrics();
        // Label height is the font's descent-to-ascent span rounded up, then cut to three
        // quarters.
        float dayTextHeight = (float) Math.ceil(tfm.descent - tfm.ascent);
        dayTextHeight = (float) (dayTextHeight * 3.0 / 4.0);
        // Counts the icon rows that will be drawn: body signs account for three rows (symptoms,
        // texture, cervix), and ovulation tests and intimacy for one each, so the count runs from
        // 5 down to 0.
        int index = 5;
        if(!showBodySigns)
            index = index - 3;
        if(!showOvulationTests)
            index--;
        if(!showIntimacy)
            index--;
        // Height taken by the icon rows below the chart
        float iconRowsHeight = pointHeight * index + 33 * density + 6 * (index - 1) * density;
        // Example: pointHeight 30, five rows, density 2 give 150 + 66 + 48 = 264 px of icon rows;
        // the plot height is what remains of viewHeight after those rows, the day label and both
        // paddings.
        float contentFullHeight = viewHeight - iconRowsHeight - dayTextHeight - bottomPadding - topPadding;


        // The factors 0 and 7 reduce these to top = topPadding + half a label and bottom = top +
        // contentFullHeight.
        float top = contentFullHeight / 7f * 0 + dayTextHeight / 2f + topPadding;
        float bottom = contentFullHeight / 7f * 7 + dayTextHeight / 2f + topPadding;
        // Pixels per value unit. Example: a 350 px plot over a range of 7 units gives 50 px per
        // unit.
        float rate = (bottom - top) / (maxValue - minValue);
        // Because valueStep is a seventh of the range, inner line k lands at k sevenths of the
        // plot height, splitting it into seven equal bands.
        float medianLevel1 = top + rate * valueStep * 1;
        float medianLevel2 = top + rate * valueStep * 2;
        float medianLevel3 = top + rate * valueStep * 3;
        float medianLevel4 = top + rate * valueStep * 4;
        float medianLevel5 = top + rate * valueStep * 5;
        float medianLevel6 = top + rate * valueStep * 6;


        paint.setColor(baselineColor);
        paint.setStrokeWidth(1 * density);
        canvas.drawLine(0, top, contentWidth, top, paint);
        paint.setColor(gridColor);
        canvas.drawLine(0, medianLevel1, contentWidth, medianLevel1, paint);
        canvas.drawLine(0, medianLevel2, contentWidth, medianLevel2, paint);
        canvas.drawLine(0, medianLevel3, contentWidth, medianLevel3, paint);
        canvas.drawLine(0, medianLevel4, contentWidth, medianLevel4, paint);
        canvas.drawLine(0, medianLevel5, contentWidth, medianLevel5, paint);
        canvas.drawLine(0, medianLevel6, contentWidth, medianLevel6, paint);
        paint.setColor(baselineColor);
        canvas.drawLine(0, bottom, contentWidth, bottom, paint);
        // Draws dayCount + 1 vertical lines on column boundaries, from the left edge of day 1 (j =
        // 0) to the right edge of the last day.
        for (int j = 0; j <= dayCount; ++j) {
            float x = halfDayWidth + j * columnWidth;
            canvas.drawLine(x, bottom, x, top, paint);
        }


        // Dashed horizontal marker line
        if (markerValue > 0 && markerValue >= minValue && markerValue <= maxValue) {
            float markerLevel = top + (maxValue - markerValue) * rate;
            int dashWidth = Math.max(1, (int)(1 * density));
            paint.setColor(markerColor);
            paint.setStrokeWidth(1 * density);
            int markerLeft = 0;
            int markerRight = 0;
            // Each pass draws one dash and then skips an equal gap. A do-while draws at least one
            // dash even when contentWidth is smaller than a dash. With density under 1, dashWidth
            // is held at 1 pixel, so markerRight always advances and the loop ends.
            do {
                markerLeft = markerRight;
                markerRight = markerLeft + dashWidth;
                canvas.drawLine(markerLeft, markerLevel, markerRight, markerLevel, paint);
                markerRight += dashWidth;
            } while (markerRight <= contentWidth);
        }


        float periodLineLeft;
        float periodLineRight;
        // Bands are 4 dp strokes along the bottom line, one column wide, with a small circle on
        // each end to round them.
        paint.setStrokeWidth(4 * density);
        ArrayList<Integer> ovulationDays = new ArrayList<Integer>();
        for (int day : cycleTypes.keySet()) {
            // The band starts on the left boundary of the day's column.
            periodLineLeft = halfDayWidth + (day - 1) * columnWidth;
            // Codes 0, 1, 4, 5, 8 and 9 form one group: 8 and 9 use mensesColor, 4 and 5
            // periodPreColor, 0 and 1 periodColor. Every other code falls to the else branch.
            if (cycleTypes.get(day) == 1 || cycleTypes.get(day) == 0
                    || cycleTypes.get(day) == 9 || cycleTypes.get(day) == 8
                    || cycleTypes.get(day) == 5 || cycleTypes.get(day) == 4) {
                if(cycleTypes.get(day) == 8 || cycleTypes.get(day) == 9){
                    paint.setColor(mensesColor);
                }else if (cycleTypes.get(day) == 4 || cycleTypes.get(day) == 5) {
                    paint.setColor(periodPreColor);
                } else {
                    paint.setColor(periodColor);
                }
                periodLineRight = periodLineLeft + columnWidth;
                canvas.drawLine(periodLineLeft, bottom, periodLineRight, bottom, paint);
                canvas.drawCircle(periodLineLeft, bottom, 2 * density, paint);
                canvas.drawCircle(periodLineRight, bottom, 2 * density, paint);
            } else {
                // Codes 6 and 7 use fertilePreColor; every other code here, including any
                // unexpected value, uses fertileColor.
                if (cycleTypes.get(day) == 6 || cycleTypes.get(day) == 7) {
                    paint.setColor(fertilePreColor);
                } else {
                    paint.setColor(fertileColor);
                }
                periodLineRight = periodLineLeft + columnWidth;
                canvas.drawLine(periodLineLeft, bottom, periodLineRight, bottom, paint);
                canvas.drawCircle(periodLineLeft, bottom, 2 * density, paint);
                canvas.drawCircle(periodLineRight, bottom, 2 * density, paint);

                // Ovulation days are gathered and drawn only after the loop, so their icons sit
                // above every band.
                if (cycleTypes.get(day) == 3 || cycleTypes.get(day) == 7) {
                    ovulationDays.add(day);
                }
            }
        }
        for (int j = 0; j < ovulationDays.size(); ++j) {
            float x = halfDayWidth + (ovulationDays.get(j) - 0.5f) * columnWidth;
            // The backing circle uses whatever color the last band set, with a radius of half the
            // icon width, and the icon is centred on the bottom line.
            canvas.drawCircle(x, bottom, ovulationIcon.getWidth() / 2f, paint);
            canvas.drawBitmap(ovulationIcon, x - ovulationIcon.getWidth() / 2f, bottom - ovulationIcon.getHeight() / 2f, paint);
        }


        String dayStr;
        Date dateObj = new Date();
        for (int j = 1; j <= dayCount; ++j) {
            // Calendar.add rolls over month and year ends, so each label follows on from startTime
            // across month boundaries.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startTime);
            c.add(Calendar.DAY_OF_YEAR, j - 1);
            dateObj.setTime(c.getTimeInMillis());
            dayStr = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            paint.setTextSize(DisplayUtil.spToPx(activity, 10));

            float x = halfDayWidth + (j - 0.5f) * columnWidth;
            // Today's column gets a vertical gradient across the full plot height, then a filled
            // badge under the label, drawn in 0xFF6358D6 with bold white text.
            if (todayIndex == j) {
                paint.setShader(null);
                paint.setShader(new LinearGradient(halfDayWidth + (j - 0.5F) * columnWidth, top, halfDayWidth + (j - 0.5F) * columnWidth
                        , bottom, Color.parseColor("#05464AB1"), Color.parseColor("#14464AB1"),
                        Shader.TileMode.REPEAT));
                canvas.drawRect(halfDayWidth + (j - 1) * columnWidth, top, halfDayWidth + j * columnWidth, bottom, paint);
                paint.setShader(null);
                paint.setColor(0xFF6358D6);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                Path path = new Path();
                // The badge is a pentagon 1.8 label heights wide, with its point 0.6 label heights
                // above the badge's top edge; CornerPathEffect rounds its corners by 1 dp.
                path.moveTo(x, bottom + dayLabelOffset - 0.6F * dayTextHeight);
                path.lineTo(x - 0.9F * dayTextHeight, bottom + dayLabelOffset);
                path.lineTo(x - 0.9F * dayTextHeight, bottom + dayLabelOffset + 1.4F * dayTextHeight);
                path.lineTo(x + 0.9F * dayTextHeight, bottom + dayLabelOffset + 1.4F * dayTextHeight);
                path.lineTo(x + 0.9F * dayTextHeight, bottom + dayLabelOffset);
                path.lineTo(x, bottom + dayLabelOffset - 0.6F * dayTextHeight);
                CornerPathEffect corEffect = new CornerPathEffect(1 * density);
                paint.setPathEffect(corEffect);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
                paint.setColor(Color.WHITE);
            } else {
                paint.setTypeface(typefaceSecondary);
                // Label alpha: -1 gives 0x88 to every label, -2 gives 0x2E to every label, and
                // otherwise days after today get 0x2E and earlier days 0x88, using white on dark
                // theme and black otherwise.
                if (todayIndex == -1) {
                    paint.setColor(isDarkTheme?0x88FFFFFF:0x88000000);
                } else if (todayIndex == -2) {
                    paint.setColor(isDarkTheme?0x2EFFFFFF:0x2E000000);
                } else if (j > todayIndex) {
                    paint.setColor(isDarkTheme?0x2EFFFFFF:0x2E000000);
                } else {
                    paint.setColor(isDarkTheme?0x88FFFFFF:0x88000000);
                }
            }


            // Only odd day indexes and today are labelled; this counts indexes from startTime, not
            // days of the month.
            if (j % 2 != 0 || todayIndex == j) {
                // The text is centred on the column using its measured width, with its baseline
                // one label height plus dayLabelOffset below the plot.
                canvas.drawText(dayStr, x - paint.measureText(dayStr) / 2f, bottom + dayTextHeight + dayLabelOffset, paint);
            }


            // On the first of a month, the month title is drawn above the plot at the column's
            // left edge, together with a full-height vertical line there; x moves to that edge for
            // both.
            if (c.get(Calendar.DAY_OF_MONTH) == 1) {
                x = halfDayWidth + (j - 1) * columnWidth;
                String dateTitle;
                dateTitle = DateUtils.getMonthLabel(activity, c.getTimeInMillis(), activity.locale);
                paint.setTextSize(DisplayUtil.spToPx(activity, 12));
                paint.setTypeface(typefaceSecondary);
                paint.setColor(isDarkTheme?0x88FFFFFF:0x88000000);
                canvas.drawText(dateTitle, x, top - dayTextHeight / 2f, paint);
                paint.setColor(monthLineColor);
                paint.setStrokeWidth(1 * density);
                canvas.drawLine(x, bottom, x, top, paint);
            }
        }


        // Copies the keys in the map's iteration order, which sets the order points are connected
        // in.
        ArrayList<Integer> weightDays = new ArrayList<Integer>();
        for (int day : weights.keySet()) {
            weightDays.add(day);
        }
        if (weightDays.size() > 0) {

            // Split into overlapping segments of up to three points, each drawn as its own path
            ArrayList<ArrayList<Integer>> weightDaysGroup = new ArrayList<ArrayList<Integer>>();

            // Example with days a, b, c, d, e: j = 3 closes [a, b, c] and starts [c, d], and j = 4
            // closes [c, d, e]. The shared day c joins the segments. A single point gives one
            // group [a].
            ArrayList<Integer> groupDays = new ArrayList<Integer>();
            for (int j = 0; j < weightDays.size(); ++j) {
                int type = j % 3;
                if (j == 0) {
                    groupDays = new ArrayList<Integer>();
                    groupDays.add(weightDays.get(j));
                } else if (type == 0) {
                    weightDaysGroup.add(groupDays);
                    groupDays = new ArrayList<Integer>();
                    groupDays.add(weightDays.get(j - 1));
                    groupDays.add(weightDays.get(j));
                } else {
                    groupDays.add(weightDays.get(j));
                }
                if (j == weightDays.size() - 1) {
                    weightDaysGroup.add(groupDays);
                }
            }
            for (int j = 0; j < weightDaysGroup.size(); ++j) {
                ArrayList<Integer> days = weightDaysGroup.get(j);
                Path path = new Path();
                // The path begins at the first point of the group; on k = 0 the cubic runs from
                // that point to itself and draws nothing.
                int preDay = days.get(0);
                float preWeight = weights.get(preDay);
                float preX = halfDayWidth + (preDay - 0.5F) * columnWidth;
                float prePointHeight = top + (maxValue - preWeight) * rate;
                for (int k = 0; k < days.size(); ++k) {
                    // setLastPoint places the path's current point on the previous data point
                    // before each cubic; on the empty path it sets the start point.
                    path.setLastPoint(preX, prePointHeight);
                    int day = days.get(k);
                    float weight = weights.get(day);
                    float x = halfDayWidth + (day - 0.5F) * columnWidth;
                    float y = top + (maxValue - weight) * rate;
                    // Both control points sit halfway across horizontally, the first at the
                    // previous height and the second at the new height, giving an S-shaped step
                    // that is flat at both data points.
                    float x2 = (preX + x) / 2;
                    float y2 = prePointHeight;
                    float x3 = x2;
                    float y3 = y;
                    path.cubicTo(x2, y2, x3, y3, x, y);
                    preX = x;
                    prePointHeight = y;
                }
                // STROKE is set only for the curve and FILL restored at once, because the dots,
                // bands and icons are drawn filled.
                paint.setStrokeWidth(2 * density);
                paint.setColor(weightLineColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.FILL);
            }

            // Dots of 3 dp radius go on every point after all curves, so they sit above the lines.
            for (int j = 0; j < weightDays.size(); ++j) {
                int day = weightDays.get(j);
                float weight = weights.get(day);
                float x = halfDayWidth + (day - 0.5F) * columnWidth;
                float y = top + (maxValue - weight) * rate;
                paint.setColor(weightLineColor);
                canvas.drawCircle(x, y, 3 * density, paint);
            }
        }


        // Icons are 8 dp squares; each row is pointHeight + 6 dp tall, and rows stack upward from
        // 15 dp above the view's bottom edge.
        int imageTextSelectBoxHeight = (int)(8 * density);
        int boxHeight = (int) (pointHeight + 6 * density);
        float selectBoxViewBottom = viewHeight - 15 * density;


        paint.setColor(Color.BLACK);


        // Each enabled section takes the next row up, so hiding one section moves the rows above
        // it down. Bottom to top, the order is symptoms, ovulation tests, intimacy, texture,
        // cervix.
        int boxCount = 0;

        float y;
        float x;
        // All five symptom lists share one row. On a day found in several lists, the later loop
        // draws over the earlier, in the order creamy, dry, egg white, sticky, watery.
        if(showBodySigns) {
            y = selectBoxViewBottom - boxHeight * boxCount;
            for (int j = 0; j < creamyDays.size(); ++j) {

                x = halfDayWidth + (creamyDays.get(j) - 0.5F) * columnWidth;

                drawIcon(canvas, paint, creamyIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
            }
            for (int j = 0; j < dryDays.size(); ++j) {

                x = halfDayWidth + (dryDays.get(j) - 0.5F) * columnWidth;

                drawIcon(canvas, paint, dryIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
            }
            for (int j = 0; j < eggWhiteDays.size(); ++j) {

                x = halfDayWidth + (eggWhiteDays.get(j) - 0.5F) * columnWidth;

                drawIcon(canvas, paint, eggWhiteIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
            }
            for (int j = 0; j < stickyDays.size(); ++j) {

                x = halfDayWidth + (stickyDays.get(j) - 0.5F) * columnWidth;

                drawIcon(canvas, paint, stickyIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
            }
            for (int j = 0; j < wateryDays.size(); ++j) {

                x = halfDayWidth + (wateryDays.get(j) - 0.5F) * columnWidth;

                drawIcon(canvas, paint, wateryIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
            }
            ++boxCount;
        }


        if(showOvulationTests) {
            y = selectBoxViewBottom - boxHeight * boxCount;
            ++boxCount;
            for (int j = 0; j < ovulationTestDays.size(); ++j) {
                Note note = notes.get(ovulationTestDays.get(j));
                x = halfDayWidth + (ovulationTestDays.get(j) - 0.5F) * columnWidth;

                // A value of 1 shows the positive icon; any other value shows the negative icon.
                if (note.getOvulation_test() == 1) {

                    drawIcon(canvas, paint, positiveTestIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                } else {

                    drawIcon(canvas, paint, negativeTestIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                }
            }
        }


        if(showIntimacy) {
            y = selectBoxViewBottom - boxHeight * boxCount;
            ++boxCount;
            for (int j = 0; j < intimateDays.size(); ++j) {
                Note note = notes.get(intimateDays.get(j));
                x = halfDayWidth + (intimateDays.get(j) - 0.5F) * columnWidth;

                // Days whose note is not intimate draw nothing; masturbation is checked before the
                // condom value.
                if (note.isIntimate()) {
                    if (note.isMasturbation()) {

                        drawIcon(canvas, paint, masturbationIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    } else if (note.getCondom() == 1) {

                        drawIcon(canvas, paint, condomIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    } else {

                        drawIcon(canvas, paint, noCondomIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    }
                }
            }
        }


        if(showBodySigns) {
            y = selectBoxViewBottom - boxHeight * boxCount;
            ++boxCount;
            for (int j = 0; j < cervicalTextureDays.size(); ++j) {
                Note note = notes.get(cervicalTextureDays.get(j));
                x = halfDayWidth + (cervicalTextureDays.get(j) - 0.5F) * columnWidth;

                // Values 1, 2 and 3 pick the S, M and F icons; any other value draws nothing.
                if (note.getCervicalTexture() == 1) {

                    drawIcon(canvas, paint, textureIconS, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                } else if (note.getCervicalTexture() == 2) {

                    drawIcon(canvas, paint, textureIconM, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                } else if (note.getCervicalTexture() == 3) {

                    drawIcon(canvas, paint, textureIconF, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                }
            }

            y = selectBoxViewBottom - boxHeight * boxCount;
            ++boxCount;
            for (int j = 0; j < cervixPositionDays.size(); ++j) {
                Note note = notes.get(cervixPositionDays.get(j));
                x = halfDayWidth + (cervixPositionDays.get(j) - 0.5F) * columnWidth;

                // Position 1, 2 or 3 picks the low, mid or high icon set, and getCervix picks
                // within it. Unmatched cervix values fall back to closed for low, medium for mid
                // and open for high. Any other position maps cervix 1 to low closed, 2 to mid
                // medium, and the rest to high open.
                if (note.getCervicalPosition() == 1) {
                    if (note.getCervix() == 2) {

                        drawIcon(canvas, paint, cervixLowMediumIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    } else if (note.getCervix() == 3) {

                        drawIcon(canvas, paint, cervixLowOpenIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    } else {

                        drawIcon(canvas, paint, cervixLowClosedIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    }
                } else if (note.getCervicalPosition() == 2) {
                    if (note.getCervix() == 1) {

                        drawIcon(canvas, paint, cervixMidClosedIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    } else if (note.getCervix() == 3) {

                        drawIcon(canvas, paint, cervixMidOpenIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    } else {

                        drawIcon(canvas, paint, cervixMidMediumIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    }
                } else if (note.getCervicalPosition() == 3) {
                    if (note.getCervix() == 1) {

                        drawIcon(canvas, paint, cervixHighClosedIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    } else if (note.getCervix() == 2) {

                        drawIcon(canvas, paint, cervixHighMediumIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    } else {

                        drawIcon(canvas, paint, cervixHighOpenIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    }
                } else {
                    if (note.getCervix() == 1) {

                        drawIcon(canvas, paint, cervixLowClosedIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    } else if (note.getCervix() == 2) {

                        drawIcon(canvas, paint, cervixMidMediumIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    } else {

                        drawIcon(canvas, paint, cervixHighOpenIcon, (int) x, (int) y, boxHeight, imageTextSelectBoxHeight);
                    }
                }
            }
        }


    }

    /**
     * Scales the whole bitmap into a square of side selectBoxHeight, centred on x and vertically
     * centred in a row of height lineHeight whose bottom is y. Example: y 1000, lineHeight 36,
     * side 16 give top 974 and bottom 990, centred at 982, which is 18 px above y. The icon is
     * drawn at alpha 204, and the alpha is then restored to 255 so later drawing on the shared
     * paint is opaque.
     */
    private void drawIcon(Canvas canvas, Paint paint, Bitmap icon, int x, int y, int lineHeight, int selectBoxHeight) {


        Rect src = new Rect();
        int iconWidth = selectBoxHeight;
        src.left = x  - iconWidth / 2;
        src.top = y - (lineHeight + iconWidth) / 2;
        src.right = x + iconWidth / 2;
        src.bottom = y - (lineHeight - iconWidth) / 2;
        paint.setAlpha(204);
        canvas.drawBitmap(icon, null, src, paint);
        paint.setAlpha(255);
    }

    /**
     * Zero until onMeasure runs; onDraw sizes the plot and positions the icon rows from it.
     */
    private int viewHeight;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the parent's measure spec; width is always contentWidth, whatever the
        // width spec says.
        viewHeight = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(contentWidth, viewHeight);
    }

    /**
     * Stores what the ChartData getters return and derives valueStep as a seventh of the value
     * range. Only the constructor derives contentWidth from these values; setData itself neither
     * recomputes it nor calls invalidate or requestLayout.
     */
    public void setData(ChartData chartData) {
        notes = chartData.getNotes();
        weights = chartData.getWeights();
        cycleTypes = chartData.getCycleTypes();
        startTime = chartData.getStartTime();
        maxValue = chartData.getMaxValue();
        minValue = chartData.getMinValue();
        markerValue = chartData.getMarkerValue();
        todayIndex = chartData.getTodayIndex();
        columnWidth = chartData.getColumnWidth();
        extraColumns = chartData.getExtraColumns();
        density = chartData.getDensity();
        valueStep = (maxValue - minValue) / 7f;
        intimateDays = chartData.getIntimateDays();
        cervixPositionDays = chartData.getCervixPositionDays();
        cervicalTextureDays = chartData.getCervicalTextureDays();
        dryDays = chartData.getDryDays();
        stickyDays = chartData.getStickyDays();
        creamyDays = chartData.getCreamyDays();
        wateryDays = chartData.getWateryDays();
        eggWhiteDays = chartData.getEggWhiteDays();
        ovulationTestDays = chartData.getOvulationTestDays();
        dayCount = chartData.getDayCount();
    }
}
