/*
 * Draws one scrollable cycle chart as a custom Android view: a temperature trend column, a marker
 * line that picks one day, a bubble with that day's temperature and date, a circled day-of-month,
 * and rows of symptom icons for that day. The constructor copies everything from a CycleChartData
 * through setData and loads the icon bitmaps once. The scroll owner reports the horizontal offset
 * through setLeftDis, and each redraw turns that offset into the marked day. onDraw pushes that
 * day's note and label to the OnDayActionListener and records the bubble geometry that
 * onTouchEvent later hit-tests. onMeasure must run before onDraw because it supplies viewHeight.
 */
package app.calendar3;

import app.text.StringDecoder;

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

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import app.backup2.DisplayUtil;
import app.backup2.LocaleStrings;
import app.backup2.SingletonHolder;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.BitmapCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class CalendarView extends View {

    private final Paint paint = new Paint();
    private final int viewWidth; //view的宽
    private int viewHeight; //view的高
    private final float topPadding; //折现最高点距离View上方
    private final float bottomPadding; //日期距离view的下方
    /**
     * Vertical gap between the bottom of the trend line and the circled day-of-month label.
     */
    private final float dateLabelOffset;

    private final Typeface regularFont; //数字字体
    private final Typeface boldFont; //日期字体
    private final int markerColor; //标记线颜色
    private final int accentColor; //圆点颜色
    private final Bitmap thermometerIcon; //温度标记的bitmap
    /**
     * Height of the thermometer bitmap, reused as the height of every icon row when sizing the
     * icon area and spacing rows.
     */
    private final int iconHeight;
    private final Bitmap intimateIcon; //性行为标记的bitmap
    private final Bitmap condomIcon; //避孕套标记的bitmap
    private final Bitmap masturbationIcon; //自慰/手淫标记的bitmap
    private final Bitmap spottingIcon; //点滴出血标记的bitmap
    private final Bitmap heavyFlowIcon; //出血量大标记的bitmap
    private final Bitmap lightFlowIcon; //出血量少标记的bitmap
    private final Bitmap mediumFlowIcon; //出血量中等标记的bitmap
    private final Bitmap clotIcon; //血块标记的bitmap
    private final Bitmap ovulationPositiveIcon; //测排阳性标记的bitmap
    private final Bitmap ovulationNegativeIcon; //测排阴性标记的bitmap
    private final Bitmap mucusDryIcon; //干燥标记的bitmap
    private final Bitmap mucusStickyIcon; //粘稠标记的bitmap
    private final Bitmap mucusWetIcon; //湿润标记的bitmap
    /**
     * Cervix icons; onDraw picks one of these from a note's cervical position and cervix values.
     */
    private final Bitmap cervixClosedIcon;
    private final Bitmap cervixSoftIcon;
    private final Bitmap cervixFirmIcon;
    private final Bitmap cervixMidIcon;
    private final Bitmap cervixOpenIcon;
    private final Bitmap cervixHighIcon;
    private final Bitmap cervixLowIcon;
    private final Bitmap cervixMediumIcon;
    private final Bitmap cervixUnknownIcon;

    private final BaseActivity context; //上下文对像
    private final OnDayActionListener listener; //当日子被点击,会调用这个接口

    /**
     * Screen density copied from the chart data in setData; every dp size in this view is
     * multiplied by it, so it must be set before the constructor computes paddings.
     */
    private float density;

    /**
     * Notes keyed by cycle day starting at 1; onDraw reads the marked day's note and the notes for
     * the icon rows from here.
     */
    private LinkedHashMap<Integer, Note> notes;
    private LinkedHashMap<Integer, Float> temperatures; //当日子的温度数据,key从1开始，最大值为cycleDays
    private int cycleDays; //周期实际的天数
    private long startTime; //日子图形上的第一天，毫秒数
    private long endTime; //日子图形上的最后一天，毫秒数
    private float maxTemp; //折现图的纵坐标温度，最大值
    private float minTemp; //折现图的纵坐标温度，最小值
    private float markTemp; //标记线相对应的温度
    private int columnWidth; //折现上点与点之间的距离
    /**
     * Number of visible columns; (columnCount + 1) / 2 uses integer division to find the centre
     * column where the marker line sits.
     */
    private int columnCount;
    private int leftOffset; //最左侧的空白区域
    private int todayIndex; //今天在是本周期的第几天

    private ArrayList<Integer> intimateDays; //性行为日子
    private ArrayList<Integer> cervicalPositionDays; //子宫颈位置日子
    private ArrayList<Integer> cervicalTextureDays; //宫颈粘液日子
    private ArrayList<Integer> spottingDays; //点滴时日子
    private ArrayList<Integer> heavyFlowDays; //大量流血日子
    private ArrayList<Integer> lightFlowDays; //少量流血日子
    private ArrayList<Integer> mediumFlowDays; //中等流血日子
    private ArrayList<Integer> flowDays; //下血块日子
    private ArrayList<Integer> ovulationTestDays; //测排浪日子

    private boolean touchDown = false; //用来判断onTouch事件，是否为单击
    private long touchDownTime = 0; //用来判断onTouch事件，是否为单击

    private float lineBottomY = 0; //到这纵坐标开始，在折线图下面画圆形日子，垂直的标记线也画到这里结束
    /**
     * Source of every chart value; kept so buildDayLabel can read its period and cycle marks on
     * each redraw.
     */
    private CycleChartData data;
    /**
     * Set by onDraw when the temperature bubble was drawn; onTouchEvent only hit-tests bubbleRect
     * while this is true.
     */
    private boolean bubbleShown = false;
    private RectF bubbleRect;
    /**
     * Cycle day shown in the bubble, or -1 when no bubble is drawn; converted back to a date when
     * the bubble is tapped.
     */
    private int selectedDay = -1;
    /**
     * Turned on by the first tap below the trend line and not turned off anywhere in this class;
     * while on, onDraw highlights the marker column and draws the icon rows.
     */
    private boolean markerVisible = false;
    /**
     * Row visibility flags; the constructor sets them from the saved settings and onDraw uses them
     * both to size the icon area and to choose which rows to draw.
     */
    private boolean showFlow = true;
    private boolean showIntimate = true;
    private boolean showOvulation = true;

    /**
     * Builds the view from chart data, loads all icon bitmaps and reads which icon rows the user
     * has hidden.
     */
    public CalendarView(BaseActivity context, CycleChartData data, OnDayActionListener listener) {
        super(context);
        this.context = context;
        // Must run first: viewWidth, the paddings below and the density they use are all derived
        // from fields that setData fills. viewWidth is final and computed once here, so later
        // setData calls do not change the measured width. For example columnWidth 40, cycleDays 28
        // and columnCount 7 give 40 * (28 + 7 + 1) = 1440 px.
        setData(data);
        this.listener = listener;
        // 计算绘图区域的宽度
        viewWidth = columnWidth * (cycleDays + columnCount + 1);

        topPadding = density * 16;
        bottomPadding = density * 24;
        dateLabelOffset = density * 11F;
        regularFont = SingletonHolder.getInstance().getRegularTypeface();
        boldFont = SingletonHolder.getInstance().getBoldTypeface();

        markerColor = Color.parseColor(StringDecoder.decode("TzAvOFs4L0ZG", "k6sR5r92"));
        accentColor = context.getResources().getColor(R.color.red_accent);

        thermometerIcon = BitmapCache.loadResourceBitmap(context, R.drawable.that_temp);
        // Taken from the thermometer bitmap so that all icon rows share one height however the
        // other bitmaps are sized.
        iconHeight = thermometerIcon.getHeight();

        intimateIcon = BitmapCache.loadResourceBitmap(context, R.drawable.note_intimate);
        condomIcon = BitmapCache.loadResourceBitmap(context, R.drawable.note_condom);
        masturbationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.note_masturbation);

        spottingIcon = BitmapCache.loadResourceBitmap(context, R.drawable.lightregular);
        heavyFlowIcon = BitmapCache.loadResourceBitmap(context, R.drawable.heavy_flow);
        lightFlowIcon = BitmapCache.loadResourceBitmap(context, R.drawable.light_flow);
        mediumFlowIcon = BitmapCache.loadResourceBitmap(context, R.drawable.medium_flow);
        clotIcon = BitmapCache.loadResourceBitmap(context, R.drawable.logo_clot);

        ovulationPositiveIcon = BitmapCache.loadResourceBitmap(context, R.drawable.that_ovulation_positive);
        ovulationNegativeIcon = BitmapCache.loadResourceBitmap(context, R.drawable.that_ovulation_negative);
        mucusDryIcon = BitmapCache.loadResourceBitmap(context, R.drawable.that_mucus_dry);
        mucusStickyIcon = BitmapCache.loadResourceBitmap(context, R.drawable.that_mucus_sticky);
        mucusWetIcon = BitmapCache.loadResourceBitmap(context, R.drawable.that_mucus_eggwhite);
        cervixClosedIcon = BitmapCache.loadResourceBitmap(context, R.drawable.cervix_position_firmness_down);
        cervixSoftIcon = BitmapCache.loadResourceBitmap(context, R.drawable.cervix_position_firmness_middle);
        cervixFirmIcon = BitmapCache.loadResourceBitmap(context, R.drawable.cervix_position_firmness_up);
        cervixMidIcon = BitmapCache.loadResourceBitmap(context, R.drawable.cervix_position_opening_middle);
        cervixOpenIcon = BitmapCache.loadResourceBitmap(context, R.drawable.cervix_position_opening_up);
        cervixHighIcon= BitmapCache.loadResourceBitmap(context, R.drawable.cervix_position_high);
        cervixLowIcon = BitmapCache.loadResourceBitmap(context, R.drawable.cervix_position_low);
        cervixMediumIcon = BitmapCache.loadResourceBitmap(context, R.drawable.cervix_position_medium);
        cervixUnknownIcon = BitmapCache.loadResourceBitmap(context, R.drawable.that_cervix_position_unknown);

        // The intimacy row has its own setting; ovulation and flow rows come from the
        // tracked-options string parsed below.
        showIntimate = AppSettings.isIntimateVisible(context);
        String trackStr = AppSettings.getTrackOptions(context);
        // An empty options string leaves showOvulation and showFlow at their default of true.
        if (!trackStr.equals("")) {
            StringTokenizer st = new StringTokenizer(trackStr, StringDecoder.decode("Iw==","hE9w2LwX"));
            while (st.hasMoreElements()) {
                try {
                    // Each token is a signed number: its absolute value names the option and its
                    // sign turns it on or off, so a token of -6 hides the ovulation row and 8
                    // shows the flow rows. Other values are ignored.
                    int p = Integer.parseInt(st.nextElement().toString());
                    switch (Math.abs(p)) {
                        case 6:
                            showOvulation = p > 0;
                            break;
                        case 8:
                            showFlow = p > 0;
                            break;
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric token is logged and skipped; the remaining tokens are still
                    // read.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scales the bitmap into an iconSize square centred on x and on y - iconOffset / 2, so the
     * icon sits half a row above the given baseline. With y 500, iconOffset 30 and iconSize 10 the
     * rectangle spans 480 to 490 vertically; integer division can shift it by one pixel for odd
     * sizes.
     */
    private void drawIcon(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int iconOffset, int iconSize) {
        Rect destRect = new Rect();

        destRect.left = x - iconSize / 2;
        destRect.top = y - (iconOffset + iconSize) / 2;
        destRect.right = x + iconSize / 2;
        destRect.bottom = y - (iconOffset - iconSize) / 2;

        canvas.drawBitmap(bitmap, null, destRect, paint);
    }

    /**
     * Returns a two-element list: index 0 is the label text and index 1 is a drawable id, with 0
     * meaning no icon. The period mark for the day picks the wording; a day with no period mark
     * falls back to the cycle mark, and any other mark value leaves an empty label.
     */
    public static ArrayList<Object> buildDayLabel(Context context, CycleChartData data, int day) {
        ArrayList<Object> arrayList = new ArrayList<>();

        String label = "";
        int icon = 0;

        if (data.getPeriodMarks().containsKey(day)) {
            // Marks 9 and 8 show a length taken from the event values as weeks plus leftover days:
            // 17 becomes 2 and 3. A missing or negative value leaves the label empty and the icon
            // 0.
            if (data.getPeriodMarks().get(day) == 9 || data.getPeriodMarks().get(day) == 8) {
                int daysLength = -1;
                if (data.getEventValues().containsKey(day))
                    daysLength = data.getEventValues().get(day);
                if (daysLength >= 0) {
                    int week = daysLength / 7;
                    int days = daysLength % 7;
                    label = LocaleStrings.formatDaysCount(context, week) + " " + LocaleStrings.formatCountWithNoun(context, days);
                    icon = R.drawable.that_menstruation_length;
                }
            } else if (data.getPeriodMarks().get(day) == 1 || data.getPeriodMarks().get(day) == 0) {
                // Marks 1 and 0 show the cycle-day number only when a cycle mark exists for the
                // same day; otherwise the label stays empty.
                if (data.getCycleMarks().containsKey(day))
                    label = context.getString(R.string.calendar_cycle_day_label, String.valueOf(data.getCycleMarks().get(day)));
            } else if (data.getPeriodMarks().get(day) == 3) {
                label = context.getString(R.string.calendar_fertile_window_label);
            } else if (data.getPeriodMarks().get(day) == 2) {
                label = context.getString(R.string.calendar_next_period_prediction);
            }
        } else if (data.getCycleMarks().containsKey(day)) {
            // Reached only when the day has no period mark at all; the cycle mark value is
            // appended after the fixed label text.
            label = context.getString(R.string.calendar_expected_cycle_length_label) + " " + data.getCycleMarks().get(day);
        }

        arrayList.add(label);
        arrayList.add(icon);

        return arrayList;
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        // Horizontal shift that puts day columns under the centre column. With columnCount 7 and
        // columnWidth 40: (8 / 2 - 0.5) * 40 = 140 px; with columnCount 6 the integer division
        // gives (3 - 0.5) * 40 = 100 px.
        float trendOffset = ((columnCount + 1) / 2 - 0.5f) * columnWidth; //横向偏移
        paint.setTypeface(regularFont);
        paint.setTextSize(DisplayUtil.spToPx(context, 10));
        float fontHeight;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics(); // the font metrics to determine the font height of trend number label and graph point dates

        fontHeight = (float)(3.0d * Math.ceil(fontMetrics.descent - fontMetrics.ascent)/4.0d);// approximate height of characters

        //算出图标数量
        int iconNum = 2;
        // Five icon rows with flow shown (flow, ovulation, intimacy, mucus, cervix) or two
        // without; each hidden ovulation or intimacy row removes one. Flow shown and ovulation
        // hidden gives 4.
        if (showFlow)
            iconNum = 5;
        if (!showOvulation)
            iconNum--;
        if (!showIntimate)
            iconNum--;

        //算出图标区域高度
        float iconHeight2 = density * 33 + iconHeight * iconNum + density * 6 * (iconNum - 1);

        // The icon area is 33dp plus one iconHeight per row plus a 6dp gap between rows; the trend
        // area ends above it, above the date label height and above bottomPadding.
        float bottomY = viewHeight - iconHeight2 - fontHeight - bottomPadding;

        // The trend area is split into seven equal bands; the top line sits at band 0 and
        // lineBottomY at band 7, which works out to bottomY + fontHeight / 2.
        float interval = (bottomY - topPadding) / 7f;

        float topY; //第一条线的位置//折现最高点位置
        topY = fontHeight / 2 + topPadding + interval * 0; // first line moved up; most distance from bottom
        lineBottomY = fontHeight / 2 + topPadding + interval * 7; // line moved up; less distance from bottom
        float topTemp = maxTemp;
        float bottomTemp = minTemp;
        // Assumes maxTemp is greater than minTemp; the result converts a temperature difference
        // into a pixel distance measured down from topY.
        float step = (lineBottomY - topY) / (topTemp - bottomTemp); //每度温差的垂直距离
        float lineLeft; //线的左边横坐标
        float lineRight; //线的右边横坐标

        // The marker line stays at the centre column in view coordinates: the scroll offset plus
        // the same shift used for the day columns.
        lineLeft = leftOffset + ((columnCount + 1) / 2 - 0.5f) * columnWidth;
        lineRight = lineLeft;

        paint.setColor(markerColor);
        paint.setStrokeWidth(2 * density);

        //画垂直标记线
        canvas.drawLine(lineLeft, topY, lineRight, lineBottomY, paint);

        // Shades the marker column from just under the trend line to the bottom of the view with
        // semi-transparent white.
        if (markerVisible) {
            paint.setColor(0x4DFFFFFF);

            canvas.drawRect(lineLeft - columnWidth / 2f, lineBottomY + fontHeight, lineLeft + columnWidth / 2f, viewHeight, paint);
        }

        if (markTemp >= bottomTemp && markTemp <= topTemp) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(accentColor);

            paint.setTextSize(10 * density);
            paint.setTypeface(regularFont);

            fontMetrics = paint.getFontMetrics();
        }

        Calendar c = Calendar.getInstance();

        //当前标记线所在的日子
        int day = (leftOffset / columnWidth) + 1;
        // Clamped so scrolling past the last day keeps the last day marked. With columnWidth 40 an
        // offset of 130 gives 130 / 40 + 1 = day 4; offsets below one column give day 1.
        if (day > cycleDays) {
            day = cycleDays;
        }

        // Centre of the marked day's column, using the same column layout as the icons and touch
        // handling.
        float cx = columnWidth * (day - 0.5f) + trendOffset;
        float left = cx - columnWidth / 2f;
        float right = cx + columnWidth / 2f;

        // Days without a saved note get an empty note dated startTime plus day - 1 days, so the
        // listener always receives a note with a date.
        Note dayNote = notes.get(day);
        if (dayNote == null) {
            dayNote = new Note();
            dayNote.setDate(AppSettings.DateMath.addDays(startTime, day - 1));
        }

        // Runs on every redraw, so the listener sees the marked day change as the chart scrolls.
        if (listener != null) {
            ArrayList<Object> list = buildDayLabel(context, data, day);
            listener.onDayInfoChanged(dayNote, (String) list.get(0), (Integer) list.get(1));
        }

        //画温度bitmap

        if (temperatures.containsKey(day) && lineLeft >= left && lineLeft <= right) {
            // The range test holds whenever the day was not clamped, because the marker then lies
            // within half a column of the day centre; with a clamped day or a negative offset it
            // can fail, and the bubble is then cleared. A day with no temperature also skips the
            // bubble.
            float temp = temperatures.get(day);

            float interval1 = (topTemp - temp) * step; //与第一条线的距离

            float y = topY + interval1;//当天温度对应的位置

            float x = cx; //当天对应的x每位
            //画bitmap

            paint.setColor(Color.BLACK);
            canvas.drawBitmap(thermometerIcon, x - thermometerIcon.getWidth() / 2, y - thermometerIcon.getHeight() / 2, paint);

            // Same date as the placeholder note: startTime moved forward by day - 1 days.
            c.setTimeInMillis(startTime);
            c.add(Calendar.DAY_OF_YEAR, day - 1);

            String date = AppSettings.DateMath.formatDate(context, c.getTimeInMillis(), context.locale);
            // The current cycle day is labelled with the localized word instead of a date.
            if (day == todayIndex) {
                date = getResources().getString(R.string.today);
            }

            // Rounds half-up to the decimal places set in AppSettings. With one place 36.47
            // becomes 36.5; with zero places the float still prints as, for example, 37.0.
            String number = String.valueOf(new BigDecimal(temp).setScale(AppSettings.getTempFormat(context), BigDecimal.ROUND_HALF_UP).floatValue());

            String element;
            // Unit setting 0 selects the Celsius suffix; any other value selects Fahrenheit.
            if (AppSettings.getTemperatureUnit(context) == 0) {
                element = context.getString(R.string.temp_unit_celsius).toLowerCase();
            } else {
                element = context.getString(R.string.temp_unit_fahrenheit).toLowerCase();
            }
            float padding = 2 * density;

            paint.setTypeface(boldFont);
            paint.setTextSize(DisplayUtil.spToPx(context, 12));
            paint.setColor(Color.WHITE);

            fontMetrics = paint.getFontMetrics();

            // Date text is measured in bold 12sp and the number in regular 17sp, the same fonts
            // used when the text is drawn, so the bubble fits its contents.
            float dateHeight = (float)(Math.ceil(fontMetrics.descent - fontMetrics.ascent)/4.0d * 3.0d);// approximate height of characters
            float dw = paint.measureText(date);

            paint.setTypeface(regularFont);
            paint.setTextSize(DisplayUtil.spToPx(context, 17));
            paint.setColor(Color.WHITE);
            fontMetrics = paint.getFontMetrics();

            float numberHeight = (float)(Math.ceil(fontMetrics.descent - fontMetrics.ascent)/4.0d * 3.0d);// approximate height of characters
            float nw = paint.measureText(number);

            paint.setTypeface(regularFont);
            paint.setTextSize(DisplayUtil.spToPx(context, 12));
            paint.setColor(Color.WHITE);

            float ew = paint.measureText(element);

            // The number line is the number, a 4.5dp gap and the unit; the bubble is as wide as
            // the longer of this line and the date line.
            nw += ew + density * 4.5f;
            float w = 0;
            if (nw > dw)
                w = nw;
            else
                w = dw;

            // 8dp inner padding on every side, plus a 2dp gap between the date line and the number
            // line.
            float nbPadding = 8 * density;
            float bWidth = w + nbPadding * 2;
            float bHeight = numberHeight + dateHeight + nbPadding * 2 + padding;

            float radius = 5 * density;

            float ArrowHeight = 5 * density;

            // Despite its name this is the bubble's top y. It leaves room for the bubble, the 5dp
            // arrow and a 4dp gap above the thermometer icon, so the arrow tip ends 4dp above the
            // icon.
            float ArrowX = y - thermometerIcon.getWidth() / 2 - (bHeight + ArrowHeight + density * 4);
            float ArrowEndX = ArrowX + bHeight;

            float ArrowWidth = 12 * density;

            // Centred on the marker line and kept in a field so a later tap can be tested against
            // it.
            bubbleRect = new RectF(lineLeft - bWidth / 2, ArrowX, lineLeft - bWidth / 2 + bWidth, ArrowEndX);

            paint.setColor(accentColor);

            canvas.drawRoundRect(bubbleRect, radius, radius, paint);

            // Triangle whose base starts 2dp inside the bubble's bottom edge so it joins the
            // rounded rectangle without a seam, and whose tip points down at the marker line.
            Path path = new Path();
            path.moveTo(lineLeft - bWidth / 2 + bWidth / 2 - ArrowWidth / 2, ArrowEndX - padding);
            path.lineTo(lineLeft - bWidth / 2 + bWidth / 2 + ArrowWidth / 2, ArrowEndX - padding);
            path.lineTo(lineLeft, ArrowEndX + ArrowHeight);
            path.lineTo(lineLeft - bWidth / 2 + bWidth / 2 - ArrowWidth / 2, ArrowEndX - padding);

            paint.setColor(accentColor);

            canvas.drawPath(path, paint);

            paint.setTypeface(boldFont);
            paint.setTextSize(DisplayUtil.spToPx(context, 12));
            paint.setColor(Color.WHITE);

            // The date baseline sits one approximate text height below the top padding.
            canvas.drawText(date, lineLeft - bWidth / 2 + nbPadding, ArrowX + nbPadding + dateHeight, paint);

            paint.setTypeface(regularFont);
            paint.setTextSize(DisplayUtil.spToPx(context, 17));
            paint.setColor(Color.WHITE);

            canvas.drawText(number, lineLeft - bWidth / 2 + nbPadding, ArrowX + nbPadding + dateHeight + padding + numberHeight, paint);

            paint.setTypeface(regularFont);
            paint.setTextSize(DisplayUtil.spToPx(context, 12));
            paint.setColor(Color.WHITE);

            // Drawn on the number's baseline and right-aligned to the combined width, so it
            // follows the number after the 4.5dp gap.
            canvas.drawText(element, lineLeft - bWidth / 2 + nbPadding + nw - ew, ArrowX + nbPadding + dateHeight + padding + numberHeight, paint);

            // Records what a tap inside bubbleRect should open.
            bubbleShown = true;
            selectedDay = day;
        } else {
            // Clearing these stops a tap on a stale bubble rectangle from opening a day that is no
            // longer shown.
            bubbleShown = false;
            bubbleRect = null;
            selectedDay = -1;
        }
        //画日子圆圈

        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The circle radius is the approximate height of 12sp bold text, and its centre sits
        // dateLabelOffset plus half that height below the trend line.
        paint.setTextSize(DisplayUtil.spToPx(context, 12));

        fontMetrics = paint.getFontMetrics();
        float circleHeight = (float)(3 * Math.ceil(fontMetrics.descent - fontMetrics.ascent)/4.0d);// approximate height of characters

        paint.setColor(accentColor);
        canvas.drawCircle(lineLeft, lineBottomY + circleHeight / 2 + dateLabelOffset, circleHeight, paint);

        paint.setColor(Color.WHITE);

        c.setTimeInMillis(startTime);
        c.add(Calendar.DAY_OF_YEAR, day - 1);

        String dayStr = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        // Centred horizontally with measureText; the baseline at 0.9 of the text height below the
        // line roughly centres the digits in the circle.
        canvas.drawText(dayStr, lineLeft - paint.measureText(dayStr) / 2, lineBottomY + circleHeight * 0.9f + dateLabelOffset, paint);

        // Icon rows are drawn only for the marked day, and only after a tap below the trend line
        // has turned the marker on.
        if (markerVisible) {
            int iconSize = (int) (10 * density);
            // Row pitch is one icon height plus a 6dp gap; row k has its baseline at iconbottomY -
            // iconPadding * k.
            int iconPadding = (int) (iconHeight + 6 * density);
            int pos = 0;

            // Row 0 sits 15dp above the bottom of the view and later rows stack upward.
            float iconbottomY = viewHeight - density * 15;

            //画日子对应的标记
            paint.setColor(Color.BLACK);

            // The flow row takes the next slot; each of the five flow lists is checked in turn and
            // all matching icons share this slot, so a later match is painted over an earlier one.
            if (showFlow) {
                float iconbottomYTemp = iconbottomY - iconPadding * pos;

                //画少量出血
                for (int i = 0; i < lightFlowDays.size(); i++) {
                    // Each loop stops at the first entry equal to the marked day, so duplicate
                    // entries draw once.
                    if (day == lightFlowDays.get(i)) {

                        float bitmapLeft = ((float) (lightFlowDays.get(i)) - 0.5f) * columnWidth + trendOffset;
                        drawIcon(canvas, paint, lightFlowIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                        break;
                    }
                }

                //画点滴
                for (int i = 0; i < spottingDays.size(); i++) {
                    if (day == spottingDays.get(i)) {

                        float bitmapLeft = ((float) (spottingDays.get(i)) - 0.5f) * columnWidth + trendOffset;
                        drawIcon(canvas, paint, spottingIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                        break;
                    }
                }

                //画下血块
                for (int i = 0; i < flowDays.size(); i++) {
                    if (day == flowDays.get(i)) {

                        float bitmapLeft = ((float) (flowDays.get(i)) - 0.5f) * columnWidth + trendOffset;
                        drawIcon(canvas, paint, clotIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                        break;
                    }
                }

                //画大量出血
                for (int i = 0; i < heavyFlowDays.size(); i++) {
                    if (day == heavyFlowDays.get(i)) {

                        float bitmapLeft = ((float) (heavyFlowDays.get(i)) - 0.5f) * columnWidth + trendOffset;
                        drawIcon(canvas, paint, heavyFlowIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                        break;
                    }
                }

                //画中等出血
                for (int i = 0; i < mediumFlowDays.size(); i++) {
                    if (day == mediumFlowDays.get(i)) {

                        float bitmapLeft = ((float) (mediumFlowDays.get(i)) - 0.5f) * columnWidth + trendOffset;
                        drawIcon(canvas, paint, mediumFlowIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                        break;
                    }
                }

                // Advanced only after the whole flow row so its five lists share one slot.
                pos++;
            }

            // The slot index is taken before incrementing, so with flow shown the ovulation row is
            // slot 1 and with flow hidden it is slot 0.
            if (showOvulation) {
                float iconbottomYTemp = iconbottomY - iconPadding * pos;
                pos++;
                //画测排图标
                for (int i = 0; i < ovulationTestDays.size(); i++) {
                    if (day == ovulationTestDays.get(i)) {
                        // The icon depends on the note's peak flag: positive bitmap when set,
                        // negative bitmap otherwise.
                        Note note = notes.get(ovulationTestDays.get(i));
                        float bitmapLeft = ((float) (ovulationTestDays.get(i)) - 0.5f) * columnWidth + trendOffset;
                        if (note.isOvulationTestPeak()) {
                            drawIcon(canvas, paint, ovulationPositiveIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                        } else {
                            drawIcon(canvas, paint, ovulationNegativeIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                        }
                        break;
                    }
                }
            }

            // With every row shown this is slot 2, after the flow and ovulation rows.
            if (showIntimate) {
                float iconbottomYTemp = iconbottomY - iconPadding * pos;
                pos++;

                //画性行为标记

                for (int i = 0; i < intimateDays.size(); i++) {
                    if (day == intimateDays.get(i)) {

                        Note note = notes.get(intimateDays.get(i));

                        float bitmapLeft = ((float) (intimateDays.get(i)) - 0.5f) * columnWidth + trendOffset;
                        // A listed day whose note is not flagged intimate draws nothing; otherwise
                        // masturbation takes priority, then a condom value of 1, then the plain
                        // icon.
                        if (note.isIntimate()) {
                            if (note.isMasturbation()) {
                                drawIcon(canvas, paint, masturbationIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            } else {
                                if (note.getCondom() == 1) {
                                    drawIcon(canvas, paint, condomIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                                } else {
                                    drawIcon(canvas, paint, intimateIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                                }
                            }
                        }
                        break;
                    }
                }
            }

            // Mucus and cervix rows are tied to the flow setting, which is why iconNum counts five
            // rows only when flow is shown.
            if (showFlow) {
                float iconbottomYTemp = iconbottomY - iconPadding * pos;
                pos++;

                for (int i = 0; i < cervicalTextureDays.size(); i++) {
                    if (day == cervicalTextureDays.get(i)) {

                        Note note = notes.get(cervicalTextureDays.get(i));

                        float bitmapLeft = ((float) (cervicalTextureDays.get(i)) - 0.5f) * columnWidth + trendOffset;

                        // Texture values 1 to 3 choose an icon; any other value leaves the slot
                        // empty.
                        if (note.getCervicalTexture() == 1) {
                            //干燥
                            drawIcon(canvas, paint, mucusDryIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                        } else if (note.getCervicalTexture() == 2) {
                            //粘稠
                            drawIcon(canvas, paint, mucusStickyIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                        } else if (note.getCervicalTexture() == 3) {
                            drawIcon(canvas, paint, mucusWetIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                        }
                        break;
                    }
                }

                // pos was advanced once above and is not advanced again, so the cervix row takes
                // the slot after the mucus row and the total matches iconNum: 5 with everything
                // shown.
                iconbottomYTemp = iconbottomY - iconPadding * pos;

                for (int i = 0; i < cervicalPositionDays.size(); i++) {
                    if (day == cervicalPositionDays.get(i)) {

                        Note note = notes.get(cervicalPositionDays.get(i));
                        float bitmapLeft = ((float) (cervicalPositionDays.get(i)) - 0.5f) * columnWidth + trendOffset;
                        // The cervical position selects the group and the cervix value selects the
                        // icon within it; each group has its own fallback for unmatched cervix
                        // values.
                        if (note.getCervicalPosition() == 1) {
                            if (note.getCervix() == 2) {
                                drawIcon(canvas, paint, cervixSoftIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            } else if (note.getCervix() == 3) {
                                drawIcon(canvas, paint, cervixFirmIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            } else {
                                drawIcon(canvas, paint, cervixClosedIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            }

                        } else if (note.getCervicalPosition() == 2) {
                            if (note.getCervix() == 1) {
                                drawIcon(canvas, paint, cervixMidIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            } else if (note.getCervix() == 3) {
                                drawIcon(canvas, paint, cervixHighIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            } else {
                                drawIcon(canvas, paint, cervixOpenIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            }
                        } else if (note.getCervicalPosition() == 3) {
                            if (note.getCervix() == 1) {
                                drawIcon(canvas, paint, cervixLowIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            } else if (note.getCervix() == 2) {
                                drawIcon(canvas, paint, cervixMediumIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            } else {
                                drawIcon(canvas, paint, cervixUnknownIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            }
                        } else {
                            if (note.getCervix() == 1) {
                                drawIcon(canvas, paint, cervixClosedIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            } else if (note.getCervix() == 2) {
                                drawIcon(canvas, paint, cervixOpenIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
                            } else {
                                drawIcon(canvas, paint, cervixUnknownIcon, (int) bitmapLeft, (int) iconbottomYTemp, iconPadding, iconSize);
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
        // Height comes from the parent's measure spec, but width is always the precomputed
        // viewWidth, so the whole chart is laid out at full width inside a scrolling parent.
        viewHeight = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setLeftDis(int left) {
        //偏移变化时刷新绘图
        if (leftOffset != left) {
            // Only a changed offset triggers a redraw, which then recomputes the marked day from
            // it.
            leftOffset = left;
            try {
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Other actions, such as moves, fall through without changing state, but the event is
        // still consumed.
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // Start time in nanoseconds for the tap test on ACTION_UP.
                touchDown = true;
                touchDownTime = System.nanoTime();
                break;

            case MotionEvent.ACTION_UP:
                // A tap is an up within 300 ms of the down; 300 * 1,000,000 converts milliseconds
                // to nanoseconds.
                long time = 300 * 1000000L;
                if (System.nanoTime() - touchDownTime < time) {
                    if (System.nanoTime() - touchDownTime < time && touchDown) {
                        // A tap inside the bubble drawn on the last frame opens that day instead
                        // of selecting a column.
                        if (bubbleShown && bubbleRect != null && selectedDay != -1 && bubbleRect.contains(event.getX(), event.getY())) {
                            if (listener != null) {
                                long date = AppSettings.DateMath.addDays(startTime, selectedDay - 1);
                                listener.onNoteIconTapped(date);
                            }
                        } else {
                            if (listener != null) {
                                // Converts the tap x to a zero-based day index by removing the
                                // centre-column shift. With columnCount 7 and columnWidth 40, x
                                // 230 gives offset 90 and index 2, the third day of the range.
                                float offset = event.getX() - ((columnCount + 1) / 2 - 0.5f) * columnWidth;
                                int day = (int) Math.floor(offset / columnWidth);
                                long date = AppSettings.DateMath.addDays(startTime, day);
                                // Taps left of the first day or right of the last day produce
                                // dates outside the range and are ignored.
                                if (date >= startTime && date <= endTime) {
                                    listener.onDaySelected(date);
                                    // A tap below the trend line turns the marker and icon rows
                                    // on, redraws once, and then tells the listener.
                                    if (event.getY() > lineBottomY) {
                                        if (!markerVisible) {
                                            markerVisible = true;
                                            invalidate();
                                        }
                                        listener.onBubbleTapped();
                                    }
                                }
                            }
                        }
                    }
                }
                touchDown = false;
                break;
        }
        // Returning true for every event keeps ACTION_DOWN consumed, which Android requires for
        // this view to receive the matching ACTION_UP.
        return true;
    }

    /**
     * Copies the chart values into fields without redrawing; call invalidate afterwards for the
     * new data to appear.
     */
    public void setData(CycleChartData data) {
        this.data = data;
        this.notes = data.getNotes();
        this.temperatures = data.getTemperatures();
        cycleDays = data.getDayCount();
        startTime = data.getRangeStart();
        endTime = data.getRangeEnd();
        maxTemp = data.getMaxY();
        minTemp = data.getMinY();
        columnWidth = data.getColumnWidth();
        columnCount = data.getColumnCount();
        markTemp = data.getBaseTemp();
        todayIndex = data.getCurrentDay();
        // Set here rather than in the constructor, so the constructor must call setData before
        // computing any dp-based size.
        density = data.getDensity();

        intimateDays = data.getIntimateDays();
        cervicalPositionDays = data.getCervicalDays();
        cervicalTextureDays = data.getCervicalTextureDays();
        // The symptom lists map, in order, to spotting, heavy, light, medium and clot icons in
        // onDraw's flow row.
        spottingDays = data.getSymptomDaysOne();
        heavyFlowDays = data.getSymptomDaysTwo();
        lightFlowDays = data.getSymptomDaysThree();
        mediumFlowDays = data.getSymptomDaysFour();
        flowDays = data.getSymptomDaysFive();
        ovulationTestDays = data.getOvulationTestDays();
    }

    /**
     * Callbacks from this view: onDaySelected and onBubbleTapped come from taps on columns,
     * onNoteIconTapped from a tap on the bubble, and onDayInfoChanged from every redraw.
     */
    public interface OnDayActionListener {
        void onDaySelected(long date);

        void onNoteIconTapped(long date);

        /**
         * The icon is a drawable id, or 0 when buildDayLabel found none.
         */
        void onDayInfoChanged(Note dayNote, String label, int icon);

        void onBubbleTapped();
    }
}
