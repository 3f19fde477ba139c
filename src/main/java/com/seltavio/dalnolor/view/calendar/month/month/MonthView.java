/*
 * Draws one month as a grid of seven columns and six rows on a Canvas, and turns taps on that grid
 * into a selected day. Each onDraw builds a new Paint, sizes the grid from the view's current
 * size, and then runs three passes: trailing days of the previous month, the month's own days, and
 * leading days of the next month. The passes draw cell boxes and record each cell's day number in
 * dayGrid, which handleTap later reads to map a touch to a day. Days of the shown month also get
 * fills, numbers, icons and a note marker from the Cell found in cellMap under that day's date
 * key. selectDate notifies the listener, stores the new selection and asks for a redraw; during
 * that redraw weekRow is set to the selected day's row.
 */
package com.seltavio.dalnolor.view.calendar.month.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.common.AppSettings;
import app.common.BitmapCache;
import app.common.CycleCalculator;
import app.backup2.SingletonHolder;
import com.seltavio.dalnolor.model.Cell;
import com.seltavio.dalnolor.model.Note;
import app.period.PeriodEntry;
import app.assetcache.ThemeUtils;
import app.calendar.CalendarUtils;
import calendar.view.OnDateClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * Months here are 0-based, as in java.util.Calendar, since selectMonth is compared directly with
 * Calendar.MONTH in init. The selection fields, the grid sizes and dayGrid are shared state among
 * the drawing passes, the tap handler and the getters.
 */
public class MonthView extends View {

    /**
     * Row height in pixels, set by initGrid to a sixth of the view height; it stays 0 until the
     * first draw.
     */
    private int rowSize;
    /**
     * Column width in pixels, set by initGrid to a seventh of the view width.
     */
    private int cellWidth;
    private Paint paint;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    /**
     * 1-based column of the month's first day: day 1 sits in column startWeekday - 1, so a value
     * of 1 puts it in the leftmost column.
     */
    private int startWeekday;
    /**
     * Six rows by seven columns holding the day number shown in each cell, whichever month it
     * belongs to; rebuilt on every draw and read by handleTap.
     */
    private int[][] dayGrid;
    /**
     * Number of rows the month needs, from 4 to 6; the next-month pass skips rows at or past this
     * count.
     */
    private int rows;
    /**
     * Icon bitmaps are loaded once in init and reloaded during drawing only if they are null or
     * recycled.
     */
    private Bitmap ovulationIcon;
    private Bitmap fertileIcon;
    private Bitmap intimateIcon;
    private Bitmap masturbationIcon;
    private Bitmap pillAfterIcon;
    private Bitmap condomIcon;
    private Bitmap pregnancyIcon;
    private Bitmap pillIcon;
    private Bitmap injectionIcon;
    private Bitmap vringIcon;
    private Bitmap patchIcon;
    private Bitmap iudIcon;
    private Bitmap implantIcon;
    private OnDateClickListener dateClickListener;
    /**
     * Day data keyed by the string from dateFormatter.toDateKey; while it is null every day takes
     * the plain branch with no fill or icons.
     */
    private HashMap<String, Cell> cellMap;
    private GestureDetector gestureDetector;

    private Context context;

    /**
     * density and scale are multiplied into every drawn size, so all offsets below are in scaled
     * pixels.
     */
    private float density;
    private float scale;
    private String skinName;

    /**
     * 1-based row of the selected day, written during drawing and readable or settable from
     * outside.
     */
    private int weekRow;

    /**
     * When true, every drawn and tapped column index c is mirrored to 6 - c, so column 0 appears
     * at the right edge.
     */
    private boolean rightToLeft;

    /**
     * Both shorter constructors chain to the full one, which already sets context and rightToLeft
     * before init runs; the repeated assignments here and below give the same values again.
     */
    public MonthView(Context context, TypedArray a, int year, int month) {
        this(context, a, null, year, month);
        this.context = context;
        this.rightToLeft = AppSettings.isRtl(context);
    }

    public MonthView(Context context, TypedArray a, AttributeSet attrs, int year, int month) {
        this(context, a,  attrs, 0, year, month);
        this.context = context;
        this.rightToLeft = AppSettings.isRtl(context);
    }

    /**
     * context and rightToLeft must be assigned before init, because init loads every icon bitmap
     * and the start offset through context.
     */
    public MonthView(Context context, TypedArray a, AttributeSet attrs, int defStyleAttr, int year, int month) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.rightToLeft = AppSettings.isRtl(context);
        init(year, month);

    }

    /**
     * Turns a touch position into a day of the shown month and selects it, ignoring cells that
     * show the previous or next month. It relies on rowSize, cellWidth and dayGrid from the last
     * onDraw; before any draw the division by zero or null lookup throws, and the catch below
     * drops the tap.
     */
    private void handleTap(int px, int py) {
        if(py > getHeight()) return;

        try {
            int row = py / rowSize;
            // Touches at the far right can yield px / cellWidth of 7 because of integer rounding,
            // so the column is capped at 6.
            int col = Math.min(px / cellWidth, 6);

            if (rightToLeft) {
                col = 6 - col;
            }

            int selectYear = this.selectYear;
            int selectMonth = this.selectMonth;

            // In row 0 the previous month's cells hold values of at least 23 (a 28-day month with
            // startWeekday 7 gives 23 to 28), while this month's days there are 1 to 7, so values
            // under 23 mark this month.
            if (row == 0) {
                if (dayGrid[row][col] < 23) {
                    selectDate(selectYear, selectMonth, dayGrid[row][col]);
                }
            } else {
                // excess is the count of next-month cells in the 42-cell grid. For a 31-day month
                // with startWeekday 4 it is 42 - 31 - 4 + 1 = 8, and those cells hold 1 to 8.
                int excess = 42 - CalendarUtils.getDaysInMonth(selectYear, selectMonth) - startWeekday + 1;

                // Rows 1 to 3 always hold this month's days. In rows 4 and 5 a value above excess
                // is a late day of this month, while 1 to excess is a next-month day. Never-drawn
                // cells hold 0 and fail both tests.
                if (dayGrid[row][col] > excess || row < 4) {
                    selectDate(selectYear, selectMonth, dayGrid[row][col]);
                }
            }
        }catch (Exception ex){
            // Any exception, including a row index of 6 from a touch on the last partial pixel
            // row, is printed and the tap does nothing.
            ex.printStackTrace();
        }
    }

    /**
     * Draws one cell's outline with a stroke one scaled pixel wide. In a light theme it also fills
     * the interior, inset half a scaled pixel. It runs before any content of a cell, so fills,
     * text and icons land on top of it. It leaves the shared paint in STROKE or FILL style, so
     * later code sets its own style.
     */
    private void drawCellBox(Canvas canvas, int x, int y, int width, int height) {
        boolean isDarkTheme = ThemeUtils.isDarkTheme(context);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f * density * scale);

        if (isDarkTheme) {
            paint.setColor(Color.parseColor("#362841"));
        } else {
            // The skin name read in init chooses among three border colours; any name other than
            // the first two falls to the last.
            if (skinName.equals("skin.white.pink")) {
                paint.setColor(getResources().getColor(R.color.npc_white_cell_border_white_pink));
            } else if (skinName.equals("skin.white.yellow")) {
                paint.setColor(getResources().getColor(R.color.npc_white_cell_border_white_yellow));
            } else {
                paint.setColor(getResources().getColor(R.color.npc_white_cell_border_white_purple));
            }
        }

        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + width, y);
        path.lineTo(x + width, y + height);
        path.lineTo(x, y + height);
        path.close();

        canvas.drawPath(path, paint);

        if (!isDarkTheme) {
            Path cellBackgroundPath = new Path();
            cellBackgroundPath.moveTo(x + 0.5f * density * scale,
                    y + 0.5f * density * scale);
            cellBackgroundPath.lineTo(x + width - 0.5f * density * scale,
                    y + 0.5f * density * scale);
            cellBackgroundPath.lineTo(x + width - 0.5f * density * scale,
                    y + height - 0.5f * density * scale);
            cellBackgroundPath.lineTo(x + 0.5f * density * scale,
                    y + height - 0.5f * density * scale);
            cellBackgroundPath.close();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.npc_calendar_cell_bg));

            canvas.drawPath(cellBackgroundPath, paint);
        }
    }

    /**
     * Fills the part of row 0 before day 1 with the previous month's last days and draws their
     * empty boxes; no numbers are drawn for them.
     */
    private void drawPrevMonthDays(Canvas canvas) {
        int year = this.selectYear;
        int month = this.selectMonth;

        // Get the last month's date
        if (month == 0) {
            year -= 1;
            month = 12;
        }

        int previousMonthLength = CalendarUtils.getDaysInMonth(year, month - 1);

        // Runs startWeekday - 1 times, so a month starting in column 0 draws nothing here.
        for (int col = 0; col < startWeekday - 1; col++) {
            int row = 0;
            // Numbers count up to the previous month's last day. With startWeekday 4 and a 30-day
            // month, columns 0, 1 and 2 get 28, 29 and 30.
            dayGrid[row][col] = previousMonthLength - startWeekday + col + 2;

            int xColumn = col;

            if (rightToLeft) {
                xColumn = 6 - xColumn;
            }

            int x = cellWidth * xColumn;
            int y = rowSize * row;
            int width = cellWidth;
            int height = rowSize;

            drawCellBox(canvas, x, y, width, height);
        }
    }

    /**
     * Fills the cells after the month's last day with 1, 2, 3 and so on for the next month, and
     * draws their empty boxes; only rows below rows are touched.
     */
    private void drawNextMonthDays(Canvas canvas) {
        int year = this.selectYear;
        int month = this.selectMonth;

        int amountDaysInMonth = CalendarUtils.getDaysInMonth(year, month);
        // Grid index, counted from 0 across rows, of the first cell after the month's last day.
        int nextMonthStartIndex = amountDaysInMonth + startWeekday - 1;
        int nextMonthEndIndex = 42;

        int numberOfDaysInNextMonth = nextMonthEndIndex - nextMonthStartIndex;
        int intermediateResultToCalculateRow = numberOfDaysInNextMonth - 1 ;

        for (int i = 0; i < numberOfDaysInNextMonth; i++) {
            int indexOfDaysInMonth = nextMonthStartIndex + i;
            int col = indexOfDaysInMonth % 7;
            // This works out to the cell's grid index divided by 7, because index 41 is row 5. For
            // a 31-day month with startWeekday 4 there are 8 next-month cells: i = 0 lands in row
            // 4, column 6, and i = 1 to 7 land in row 5.
            int row = 5 - (intermediateResultToCalculateRow - i) / 7;

            int xColumn = col;

            if (rightToLeft) {
                xColumn = 6 - xColumn;
            }

            int x = cellWidth * xColumn;
            int y = rowSize * row;
            int width = cellWidth;
            int height = rowSize;

            int day = i + 1;

            // Cells in a sixth row that the month does not need are left undrawn and stay 0 in
            // dayGrid. In the example above rows is 5, so only day 1 is drawn.
            if (row < rows) {
                dayGrid[row][col] = day;

                drawCellBox(canvas, x, y, width, height);
            }
        }
    }

    /**
     * Draws every day of the shown month with its box, its colour fill, its day number and side
     * number, its icons and its note marker. It also records day numbers in dayGrid and weekRow
     * for the selected day. All display switches are read once per draw, before the loop.
     */
    private void drawCurrentMonthDays(Canvas canvas) {
        int year = this.selectYear;
        int month = this.selectMonth;

        int amountDaysInMonth = CalendarUtils.getDaysInMonth(year, month);

        String icon_settings = AppSettings.getPillPackTypes(context);
        boolean showOvulation = AppSettings.showSpotIcons(context);
        boolean showMenses = AppSettings.showCellFill(context);
        boolean showPredicted = AppSettings.showLockedDays(context);
        boolean showPregnancy = AppSettings.showBleedColors(context);
        boolean showSideNumbers = AppSettings.showDayCounts(context);
        boolean showContraception = AppSettings.showPillAfter(context);
        boolean showNoteMarker = AppSettings.showNoteMarker(context);
        boolean showIntimate = AppSettings.showIntimate(context);
        boolean showPillStatus = AppSettings.showPillStatus(context);

        // The setting is a '#'-separated list of integers. A token of -9 turns pill-status icons
        // off and +9 leaves the setting as read. Example: "3#-9#5" makes showPillStatus false.
        // Tokens that are not integers are printed and skipped.
        if (!icon_settings.equals("")) {
            StringTokenizer stringTk = new StringTokenizer(icon_settings, "#");

            while (stringTk.hasMoreElements()) {
                try {
                    int iconValue = Integer.parseInt(stringTk.nextElement().toString());

                    if (Math.abs(iconValue) == 9) {
                        showPillStatus = showPillStatus && (iconValue > 0);
                    }

                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
        }

        for (int i = 0; i < amountDaysInMonth; i++) {
            String label = String.valueOf(i + 1);

            int col;
            int row;

            // Position from the 0-based grid index startWeekday + i - 1. With startWeekday 4, day
            // 1 (i = 0) is row 0, column 3, and day 31 (index 33) is row 4, column 5.
            col = (startWeekday + i - 1) % 7;
            row = (startWeekday + i - 1) / 7;

            dayGrid[row][col] = i + 1;

            int xColumn = col;

            if (rightToLeft) {
                xColumn = 6 - xColumn;
            }

            int x = cellWidth * xColumn;
            int y = rowSize * row;
            int width = cellWidth;
            int height = rowSize;

            drawCellBox(canvas, x, y, width, height);

            // toMillis and toDateKey together turn the year, 0-based month and day into the same
            // string key used by cellMap.
            CycleCalculator dateFormatter = AppSettings.dateFormatter;
            String date = dateFormatter.toDateKey(dateFormatter.toMillis(year, month, i + 1));
            Cell cell = null;

            if (cellMap != null && cellMap.containsKey(date)) {
                cell = cellMap.get(date);
            }

            boolean isToday = year == todayYear && month == todayMonth && i + 1 == todayDay;
            // The day numbers are compared as strings, which gives the same result as comparing i
            // + 1 with selectDay.
            boolean isActive = label.equals(String.valueOf(selectDay));

            // Inset half a scaled pixel inside the box outline, so fills drawn with this path
            // leave the border visible.
            Path path = new Path();
            path.moveTo(x + 0.5f * density * scale,
                    y + 0.5f * density * scale);
            path.lineTo(x + width - 0.5f * density * scale,
                    y + 0.5f * density * scale);
            path.lineTo(x + width - 0.5f * density * scale,
                    y + height - 0.5f * density * scale);
            path.lineTo(x + 0.5f * density * scale,
                    y + height - 0.5f * density * scale);
            path.close();

            if (cell != null) {
                int flow = cell.getFlowType();
                boolean predicted = cell.isPrediction();
                boolean fillColor = false;
                boolean isPredictedColor = false;

                // A predicted cell gets no menses fill at all unless predicted days are shown.
                if (!predicted || showPredicted) {
                    if (cell.isMensesDay()) {
                        // A predicted menses day gets only a bar along the bottom edge, 6 scaled
                        // pixels tall and 1 scaled pixel in from the sides, rather than a full
                        // fill. isPredictedColor then makes its text use the prediction colour.
                        if (cell.isPrediction()) {
                            if (showMenses && showPredicted) {
                                fillColor = false;
                                isPredictedColor = true;
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(
                                        Color.parseColor(
                                                ThemeUtils.isDarkTheme(context) ? "#FEC2F2" : "#FFACAD")
                                    );

                                int right = x + width;
                                int bottom = y + height;

                                RectF filledRectangle = new RectF(x + 1f * density * scale,
                                        bottom - 7f * density * scale,
                                        right - 1f * density * scale,
                                        bottom - 1f * density * scale);

                                canvas.drawRect(filledRectangle, paint);
                            }
                        } else {
                            paint.setStyle(Paint.Style.FILL);

                            if (showMenses) {
                                // The pregnancy colour takes precedence over the flow colours;
                                // flow values 0 to 4 each pick their own colour resource.
                                if (showPregnancy && cell.isPrenancy()) {
                                    paint.setColor(context.getResources().getColor(R.color.menses_color_p));
                                } else {
                                    switch (flow) {
                                        case 0:
                                            paint.setColor(context.getResources().getColor(R.color.menses_color_0));
                                            break;
                                        case 1:
                                            paint.setColor(context.getResources().getColor(R.color.menses_color_1));
                                            break;
                                        case 2:
                                            paint.setColor(context.getResources().getColor(R.color.menses_color_2));
                                            break;
                                        case 3:
                                            paint.setColor(context.getResources().getColor(R.color.menses_color_3));
                                            break;
                                        case 4:
                                            paint.setColor(context.getResources().getColor(R.color.menses_color_4));
                                            break;
                                    }
                                }

                                // On today, unless it is selected, the fill is a rounded rectangle
                                // with a 7-scaled-pixel corner radius, matching the accent outline
                                // drawn just after.
                                if (isToday && !isActive) {
                                    RectF rectangle = new RectF(x + 1f * density * scale,
                                            y + 1f * density * scale,
                                            x + width - 1f * density * scale,
                                            y + height - 1f * density * scale);
                                    canvas.drawRoundRect(rectangle, 7f * density * scale, 7f * density * scale, paint);
                                } else {
                                    canvas.drawPath(path, paint);
                                }
                                fillColor = true;
                            }
                        }
                    }
                }

                // The outline is drawn after any fill so it stays visible. Stroke width is reset
                // to 0 afterwards so later strokes do not inherit it.
                if (isToday && !isActive) {
                    paint.setColor(ThemeUtils.getAccentColor(context));

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2f * density * scale);

                    RectF rectangle = new RectF(x + 1f * density * scale,
                            y + 1f * density * scale,
                            x + width - 1f * density * scale,
                            y + height - 1f * density * scale);
                    canvas.drawRoundRect(rectangle, 7f * density * scale, 7f * density * scale, paint);
                    paint.setStrokeWidth(0f);
                }

                // The selection fill covers any menses fill or bar. isPredictedColor is cleared so
                // the text takes the white colours meant for filled cells.
                if (isActive) {
                    paint.setColor(ThemeUtils.getAccentColor(context));

                    paint.setStyle(Paint.Style.FILL);

                    canvas.drawPath(path, paint);
                    // weekRow is 1-based and is updated wherever the selected day is drawn,
                    // whether or not it has a cell entry.
                    weekRow = row + 1;
                    fillColor = true;
                    isPredictedColor = false;
                }
                paint.setStyle(Paint.Style.FILL);

                Rect bounds = new Rect();

                // The side number is shown as an absolute value, so a negative count such as -3
                // prints as 3.
                int daySequence = cell.getMenseNum();
                String daySequenceStr = String.valueOf(Math.abs(daySequence));

                paint.setTypeface(SingletonHolder.getInstance().getRegularTypeface());

                if(isPredictedColor) {
                    paint.setColor(Color.parseColor(ThemeUtils.isDarkTheme(context) ? "#99FEC2F2" : "#FFACAD"));
                } else {
                    if (fillColor) {
                        paint.setColor(getResources().getColor(R.color.white_54));
                    } else {
                        paint.setColor(ThemeUtils.getTextColor(context));
                    }
                }

                paint.setTextSize(10f * density * scale);

                // The side number's width is measured at the same 10-scaled-pixel regular face
                // used to draw it, before the paint switches to the 18-scaled-pixel bold day
                // label.
                float orderWidth = paint.measureText(daySequenceStr);

                paint.setTypeface(SingletonHolder.getInstance().getBoldTypeface());

                paint.setTextSize(18f * density * scale);

                if(isPredictedColor) {
                    paint.setColor(Color.parseColor(ThemeUtils.isDarkTheme(context) ? "#FEC2F2" : "#FFACAD"));
                } else {
                    if (fillColor) {
                        paint.setColor(Color.WHITE);
                    } else {
                        paint.setColor(ThemeUtils.getTextColor(context));
                    }
                }

                paint.getTextBounds(label, 0, label.length(), bounds);

                float labelWidth = paint.measureText(label);
                float centerX = x + width / 2f;

                // The centred layout is dropped when the count has three digits or more, or when
                // the centred label plus a 3-scaled-pixel gap and the side number would reach the
                // right edge. Then the label moves to the left and the side number to the right.
                // Example with x = 0, width = 100, label width 20, number width 12 and density
                // times scale 2: 50 + 10 + 12 + 6 = 78 is below 100, so the centred branch is
                // used.
                if (daySequence > 99
                        || centerX + labelWidth / 2f + orderWidth + 3 * density * scale >= x + width) {
                    canvas.drawText(label, x + 5 * density * scale, y + 8 * density * scale + bounds.height(), paint);
                    paint.setTypeface(SingletonHolder.getInstance().getRegularTypeface());

                    if(isPredictedColor) {
                        paint.setColor(Color.parseColor(ThemeUtils.isDarkTheme(context) ? "#99FEC2F2" : "#FFACAD"));
                    } else {
                        if (fillColor) {
                            paint.setColor(getResources().getColor(R.color.white_54));
                        } else {
                            paint.setColor(ThemeUtils.getTextColor(context));
                        }
                    }

                    paint.setTextSize(10f * density * scale);

                    // The side number appears for a nonzero count, or for any pregnancy day even
                    // with a zero count. Predicted cells qualify only when predicted days are
                    // shown.
                    if (showSideNumbers && (daySequence != 0 || cell.isPrenancy()) &&
                            (!cell.isPrediction() || showPredicted)) {
                        paint.getTextBounds(daySequenceStr, 0, daySequenceStr.length(), bounds);
                        canvas.drawText(daySequenceStr,
                                x + width - orderWidth - 4 * density * scale,
                                y + bounds.height() + 14 * density * scale,
                                paint);
                    }

                } else {
                    canvas.drawText(label, centerX - labelWidth / 2f, y + 8 * density * scale + bounds.height(), paint);
                    paint.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
                    
                    if(isPredictedColor) {
                        paint.setColor(Color.parseColor(ThemeUtils.isDarkTheme(context) ? "#99FEC2F2" : "#FFACAD"));
                    } else {
                        if (fillColor) {
                            paint.setColor(getResources().getColor(R.color.white_54));
                        } else {
                            paint.setColor(ThemeUtils.getTextColor(context));
                        }
                    }

                    paint.setTextSize(10f * density * scale);

                    if (showSideNumbers &&(daySequence != 0 || cell.isPrenancy()) &&
                            (!cell.isPrediction() || showPredicted)) {
                        paint.getTextBounds(daySequenceStr, 0, daySequenceStr.length(), bounds);
                        canvas.drawText(daySequenceStr,
                                centerX + labelWidth / 2f + 3 * density * scale,
                                y + bounds.height() + 14 * density * scale,
                                paint);
                    }

                }

                {
                    // Icons are drawn with a white fill paint. On filled cells each icon also gets
                    // a white SRC_IN filter, which recolours its opaque pixels white.
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.FILL);

                    int notemarkColor = 0;

                    // Counts icons drawn so far in this cell; getIconX and getIconY turn it into
                    // one of nine slots. It only advances when a bitmap was actually drawn.
                    int iconNum = 0;

                    // The filter in effect before the icons is saved so it can be put back after
                    // them; otherwise the white filter would also tint the note marker and the
                    // next day's drawing.
                    ColorFilter prevColorFilter = paint.getColorFilter();

                    // The pregnancy icon appears only on a pregnancy day that is also a menses
                    // start, and always takes the first slot.
                    if (showPregnancy && cell.isPrenancy() && cell.isMensesStart()) {
                        if (pregnancyIcon == null || pregnancyIcon.isRecycled()) {
                            pregnancyIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_pregnancy);
                        }

                        if (fillColor) {
                            paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                        }

                        if (pregnancyIcon != null && !pregnancyIcon.isRecycled()) {
                            canvas.drawBitmap(pregnancyIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                    paint);
                            iconNum++;
                        }
                    }

                    // cell.getNote() is used without a null check here and below, so every Cell in
                    // cellMap needs a Note.
                    Note note = cell.getNote();
                    int periodCount = AppSettings.getPeriods(context).size();

                    // true unless the day lies after the start of the last recorded period
                    boolean noPeriod = true;
                    if (periodCount > 0) {
                        long noteDate = cell.getNote().getDate();
                        ArrayList<PeriodEntry> periodCompatList = AppSettings.getPeriods(context);
                        // Only the final entry of the period list is consulted, and its start is
                        // compared with the note's date as raw longs.
                        noPeriod = noteDate <= periodCompatList.get(periodCount - 1).getMenses_start();
                    }

                    boolean ovulatedAll = false;

                    // A recorded ovulation test wins over the predicted markers: ovulatedAll set
                    // here skips the fertile and ovulation icons below, so the ovulation icon is
                    // not drawn twice.
                    if (showOvulation && !noPeriod && (!cell.isPrediction())) {
                        if (note.getOvulation_test() > 0) {
                            if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                                ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_ovulation);
                            }

                            if (fillColor) {
                                paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                            }

                            if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                                canvas.drawBitmap(ovulationIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                        paint);
                                iconNum++;
                            }

                            ovulatedAll = true;
                        }
                    }

                    if (showOvulation && (!cell.isPrediction() || showPredicted)) {
                        if(!ovulatedAll) {
                            // Fertile and ovulation markers are withheld on pregnancy days. A day
                            // that is both fertile and ovulation gets both icons, in that order.
                            if (cell.isFertile() && !cell.isPrenancy()) {
                                if (fertileIcon == null || fertileIcon.isRecycled()) {
                                    fertileIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_fertile);
                                }

                                if (fillColor) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (fertileIcon != null && !fertileIcon.isRecycled()) {
                                    canvas.drawBitmap(fertileIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                            paint);
                                    iconNum++;
                                }
                            }

                            if (cell.isOvulation() && !cell.isPrenancy()) {
                                if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                                    ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_ovulation);
                                }

                                if (fillColor) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                                    canvas.drawBitmap(ovulationIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                            paint);
                                    iconNum++;
                                }
                            }
                        }
                    }

                    // At most one intimacy icon is drawn. The order of checks is after-pill, then
                    // condom, which both need showContraception, then masturbation, then the plain
                    // intimate icon.
                    if (note.isIntimate() && showIntimate) {
                        if (note.isPillAfter() && showContraception) {          //after-pill
                            if (pillAfterIcon == null || pillAfterIcon.isRecycled()) {
                                pillAfterIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_intimate_pill);
                            }

                            if (fillColor) {
                                paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                            }

                            if (pillAfterIcon != null && !pillAfterIcon.isRecycled()) {
                                canvas.drawBitmap(pillAfterIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                        paint);
                                iconNum++;
                            }
                        } else if (note.getCondom() == 1 && showContraception) {
                            if (condomIcon == null || condomIcon.isRecycled()) {
                                condomIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_intimate_condom);
                            }

                            if (fillColor) {
                                paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                            }

                            if (condomIcon != null && !condomIcon.isRecycled()) {
                                canvas.drawBitmap(condomIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                        paint);
                                iconNum++;
                            }
                        } else {                                                //intimate or masturbation
                            if (note.isMasturbation()) {
                                if (masturbationIcon == null || masturbationIcon.isRecycled()) {
                                    masturbationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_masturbation);
                                }

                                if (fillColor) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (masturbationIcon != null && !masturbationIcon.isRecycled()) {
                                    canvas.drawBitmap(masturbationIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                            paint);
                                    iconNum++;
                                }
                            } else {
                                if (intimateIcon == null || intimateIcon.isRecycled()) {
                                    intimateIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_intimate);
                                }

                                if (fillColor) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (intimateIcon != null && !intimateIcon.isRecycled()) {
                                    canvas.drawBitmap(intimateIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                            paint);
                                    iconNum++;
                                }
                            }
                        }
                    }

                    if (showPillStatus) {
                        ArrayList<Boolean> status = note.getPillStatus();
                        boolean hasStatus = false;

                        // Stops at the first true entry; an empty list leaves hasStatus false and
                        // draws no pill icons.
                        for (int j = 0; j < status.size(); j++) {
                            if (status.get(j)) {
                                hasStatus = true;
                                break;
                            }
                        }

                        if (hasStatus) {
                            // Once any entry is true, entries 0 to 13 are read by index, so the
                            // list must then hold at least 14 entries. Entries are grouped into
                            // six icons: 0–1, 2, 3–4, 5–8, 9–11 and 12–13.
                            if (status.get(0) || status.get(1)) {             //pill
                                if (pillIcon == null || pillIcon.isRecycled()) {
                                    // These six icons load through getContext() rather than the
                                    // context field; both refer to the view's construction
                                    // context.
                                    pillIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_pill);
                                }

                                if (fillColor) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (pillIcon != null && !pillIcon.isRecycled()) {
                                    canvas.drawBitmap(pillIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                            paint);
                                    iconNum++;
                                }
                            }

                            if (status.get(2)) {             //injection
                                if (injectionIcon == null || injectionIcon.isRecycled()) {
                                    injectionIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_injection);
                                }

                                if (fillColor) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (injectionIcon != null && !injectionIcon.isRecycled()) {
                                    canvas.drawBitmap(injectionIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                            paint);
                                    iconNum++;
                                }
                            }

                            if (status.get(3) || status.get(4)) {             //vaginal ring
                                if (vringIcon == null || vringIcon.isRecycled()) {
                                    vringIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_vring);
                                }

                                if (fillColor) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (vringIcon != null && !vringIcon.isRecycled()) {
                                    canvas.drawBitmap(vringIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                            paint);
                                    iconNum++;
                                }
                            }

                            if (status.get(5) || status.get(6) || status.get(7) || status.get(8)) {             //patch
                                if (patchIcon == null || patchIcon.isRecycled()) {
                                    patchIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_patch);
                                }

                                if (fillColor) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (patchIcon != null && !patchIcon.isRecycled()) {
                                    canvas.drawBitmap(patchIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                            paint);
                                    iconNum++;
                                }
                            }

                            if (status.get(9) || status.get(10) || status.get(11)) {             //iud
                                if (iudIcon == null || iudIcon.isRecycled()) {
                                    iudIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_iud);
                                }

                                if (fillColor) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (iudIcon != null && !iudIcon.isRecycled()) {
                                    canvas.drawBitmap(iudIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                            paint);
                                    iconNum++;
                                }
                            }

                            if (status.get(12) || status.get(13)) {             //implant
                                if (implantIcon == null || implantIcon.isRecycled()) {
                                    implantIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_implant);
                                }

                                if (fillColor) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (implantIcon != null && !implantIcon.isRecycled()) {
                                    canvas.drawBitmap(implantIcon, getIconX(x, iconNum), getIconY(y + height, iconNum),
                                            paint);
                                    iconNum++;
                                }
                            }
                        }
                    }
                    // Restores the filter saved before the icons, whether or not any icon changed
                    // it.
                    paint.setColorFilter(prevColorFilter);

                    // The note marker is a right triangle in the bottom-right corner with
                    // 10-scaled-pixel legs, inset half a scaled pixel. Its colour depends on
                    // whether the cell was filled.
                    if (note.hasData(context, true)) {
                        if (showNoteMarker) {
                            Path trianglePath = new Path();
                            trianglePath.moveTo(x + width - 0.5f * density * scale,
                                    y + height - 10.5f * density * scale);
                            trianglePath.lineTo(x + width - 0.5f * density * scale,
                                    y + height - 0.5f * density * scale);
                            trianglePath.lineTo(x + width - 10.5f * density * scale,
                                    y + height - 0.5f * density * scale);
                            trianglePath.close();

                            if (fillColor) {
                                notemarkColor = 0xFFE0E0E0;
                            } else {
                                notemarkColor = 0xFFE0365B;
                            }

                            paint.setColor(notemarkColor);

                            paint.setStyle(Paint.Style.FILL);

                            canvas.drawPath(trianglePath, paint);
                        }
                    }

                }

            } else {
                // Days with no Cell get only the today outline, the selection fill and a centred
                // bold label, white when selected; they get no side number, icons or marker.
                if (isToday && !isActive) {
                    paint.setColor(ThemeUtils.getAccentColor(context));

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2f * density * scale);

                    RectF rectangle = new RectF(x + 1f * density * scale,
                            y + 1f * density * scale,
                            x + width - 1f * density * scale,
                            y + height - 1f * density * scale);
                    canvas.drawRoundRect(rectangle, 7f * density * scale, 7f * density * scale, paint);
                    paint.setStrokeWidth(0f);
                }

                if (isActive) {
                    paint.setColor(ThemeUtils.getAccentColor(context));

                    paint.setStyle(Paint.Style.FILL);

                    canvas.drawPath(path, paint);
                    weekRow = row + 1;
                }

                paint.setStyle(Paint.Style.FILL);

                Rect bounds = new Rect();

                paint.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                paint.setTextSize(18f * density * scale);

                if (isActive) {
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(ThemeUtils.getTextColor(context));
                }

                paint.getTextBounds(label, 0, label.length(), bounds);

                float labelWidth = paint.measureText(label);

                canvas.drawText(label, x + width / 2f - labelWidth / 2f, y + 8 * density * scale + bounds.height(), paint);
            }
        }
    }

    /**
     * Maps a slot index to an x position in three columns: slots 0, 3, 6 are left, 1, 4, 7 middle
     * and 2, 5, 8 right. Column width is fertileIcon's width plus a 3.5-scaled-pixel gap. With
     * density times scale 2 and an icon 20 wide, the columns start at x + 11, x + 38 and x + 65.
     * fertileIcon sets the grid for every icon, so equal icon sizes keep it aligned. Slot numbers
     * above 8 fall to the default and give 0.
     */
    private float getIconX(int x, int iconNum) {
        float iconX = 0;

        switch (iconNum) {
            case 0:
            case 3:
            case 6:
                iconX = x + 5.5f * density * scale;
                break;
            case 1:
            case 4:
            case 7:
                iconX = x + 5.5f * density * scale + fertileIcon.getWidth() + 3.5f * density * scale;
                break;
            case 2:
            case 5:
            case 8:
                iconX = x + 5.5f * density * scale + (fertileIcon.getWidth() * 2) + 7f * density * scale;
                break;
            default:
                break;
        }

        return iconX;
    }

    // icons are stacked in rows of three, measured up from the cell's bottom edge
    private float getIconY(int bottom, int iconNum) {
        float iconY = 0;

        switch (iconNum) {
            case 0:
            case 1:
            case 2:
                iconY = bottom + density - 3.5f * density * scale - fertileIcon.getHeight() - 1.5f * density * scale - fertileIcon.getHeight();
                break;
            case 3:
            case 4:
            case 5:
                iconY = bottom + density - 3.5f * density * scale - fertileIcon.getHeight();
                break;
            case 6:
            case 7:
            case 8:
                iconY = bottom + density - 3.5f * density * scale - fertileIcon.getHeight() - 3f * density * scale - (fertileIcon.getHeight() * 2);
                break;
            default:
                break;
        }

        return iconY;
    }

    /**
     * Loads all icons, fixes the month layout, reads today's date and sets the first selection,
     * then wires touches to handleTap. It uses setDate, so no listener is told and no redraw is
     * asked for.
     */
    private void init(int year, int month) {
        this.skinName = ThemeUtils.getColorTheme(getContext());

        fertileIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_fertile);
        ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_ovulation);
        intimateIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_intimate);
        masturbationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_masturbation);
        condomIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_intimate_condom);
        pillAfterIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_intimate_pill);
        pregnancyIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_pregnancy);
        pillIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_pill);
        injectionIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_injection);
        vringIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_vring);
        patchIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_patch);
        iudIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_iud);
        implantIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_implant);

        selectYear = year;
        selectMonth = month;

        // The start offset comes from CalendarUtils with the context, so which weekday is column 0
        // is decided there.
        startWeekday = CalendarUtils.getStartOffset(context, year, month);
        // Cells the month occupies, divided by 7 and rounded up. A 31-day month with startWeekday
        // 4 fills 34 cells and needs 5 rows; a 28-day month starting in column 0 needs 4.
        rows = (int) (Math.ceil((float) (CalendarUtils.getDaysInMonth(this.selectYear, this.selectMonth) + startWeekday - 1) / 7));

        density = getResources().getDisplayMetrics().density;
        // The integer resource divided by 360 scales every drawn size, so a value of 360 gives a
        // scale of 1.
        scale = (float) getResources().getInteger(R.integer.integer_1) / 360;

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());

        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The initial selection is today when this view shows the current month, and day 1
        // otherwise.
        if (selectYear == todayYear && selectMonth == todayMonth) {
            setDate(selectYear, selectMonth, todayDay);
        } else {
            setDate(selectYear, selectMonth, 1);
        }

        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent ev) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                handleTap((int) e.getX(), (int) e.getY());

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);

                handleTap((int) e.getX(), (int) e.getY());
            }
        });
    }

    /**
     * Recomputed at the start of every draw, so the grid follows size changes. Sizes are floored:
     * a width of 705 gives cells 100 wide. Six rows are always sized even when rows is smaller,
     * and the fresh array starts every cell at 0.
     */
    private void initGrid() {
        cellWidth = getWidth() / 7;
        rowSize = getHeight() / 6;
        dayGrid = new int[6][7];
    }

    /**
     * The listener runs before setDate, so it receives the new date as arguments, while the
     * getters still return the old selection during the callback. invalidate then redraws with the
     * new day highlighted.
     */
    public void selectDate(int year, int month, int day) {
        if (dateClickListener != null) {
            dateClickListener.onDateClicked(year, month, day);
        }

        setDate(year, month, day);

        invalidate();
    }

    public int getRowSize() {
        return rowSize;
    }

    public int getRows() {
        return rows;
    }

    public int getSelectDay() {
        return selectDay;
    }

    public int getSelectMonth() {
        return selectMonth;
    }

    public int getSelectYear() {
        return selectYear;
    }

    /**
     * Meaningful only after a draw that rendered the selected day, or after setWeekRow.
     */
    public int getWeekRow() {
        return weekRow;
    }

    /**
     * Only stores the selection, without notifying or redrawing; the caller must invalidate for
     * the change to show. The arguments are not checked against the month that the grid was laid
     * out for in init.
     */
    public void setDate(int year, int month, int day) {
        this.selectYear = year;
        this.selectMonth = month;
        this.selectDay = day;
    }

    /**
     * A new Paint each pass means colour, style, filter, typeface and text size left from the
     * previous pass never carry over. The three passes run in a fixed order, and all of them must
     * run before a tap is handled, since each fills part of dayGrid.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        paint = new Paint();
        paint.setAntiAlias(true);

        initGrid();

        drawPrevMonthDays(canvas);
        drawCurrentMonthDays(canvas);
        drawNextMonthDays(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fallback size in dp, used only under AT_MOST, where it is multiplied by density: with
        // density 2 it asks for 600 by 400 pixels, or less if the parent allows less.
        int desiredWidth = 300;
        int desiredHeight = 200;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Under AT_MOST the desired size is scaled by density and limited by the given size.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min((int) (desiredHeight * metrics.density), heightSize);
        } else {
            height = heightSize;
        }

        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min((int) (desiredWidth * metrics.density), widthSize);
        } else {
            width = widthSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Every touch goes to the gesture detector, so taps reach handleTap only through its
        // callbacks.
        return gestureDetector.onTouchEvent(ev);

    }

    /**
     * Stores the map without redrawing; the next draw looks days up in it by their date keys.
     */
    public void setCellMap(HashMap<String, Cell> cellMap) {
        this.cellMap = cellMap;
    }

    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    /**
     * A value set here lasts only until the next draw renders the selected day, which overwrites
     * it.
     */
    public void setWeekRow(int weekRow) {
        this.weekRow = weekRow;
    }

}
