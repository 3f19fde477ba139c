/*
 * Draws one calendar week as seven side-by-side day cells and turns taps into a selected date. The
 * constructors store the context and call setup, which loads icon bitmaps, computes the density
 * and scale factors, records today's date, picks an initial selection and wires a GestureDetector.
 * Taps pass through onCellTapped to selectDate, which notifies the listener, stores the selection
 * and redraws. onDraw recomputes cell size from the current view size and then paints borders,
 * fills, day numbers, counts, icons and note markers from the cellMap entries and AppSettings
 * flags. All drawing shares one Paint whose style, color, typeface and color filter each step
 * resets, so the order of steps matters.
 */
package com.seltavio.dalnolor.view.calendar.month.week;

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
import app.calendar2.WeekClickListener;
import app.backup2.SingletonHolder;
import com.seltavio.dalnolor.model.Cell;
import com.seltavio.dalnolor.model.Note;
import app.assetcache.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.joda.time.DateTime;

import dalnolor.pregnancy.ovulationtracker.R;

public class WeekView extends View {

    /**
     * Receives the date from selectDate before the new selection is stored. When it is null, taps
     * only change the selection and redraw.
     */
    private WeekClickListener clickListener;

    private Context context;
    /**
     * Mirrors the week: day i is drawn in column 6 - i, and a tapped column is flipped the same
     * way before it is turned into a date.
     */
    private boolean rightToLeft;
    /**
     * The selected year, zero-based month and day. drawCells compares only selectedDay with each
     * cell's day of month, so the year and month are not used when marking the cell.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Today's date, read once in setup from Calendar, with a zero-based month. drawCells compares
     * all three fields to find the today cell.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * The first day shown; the day in slot i is startDate.plusDays(i), for i from 0 to 6.
     */
    private DateTime startDate;
    /**
     * Per-day data keyed by AppSettings.dateHelper.toDateKey. A day with no entry is drawn as a
     * plain cell with only its number, today outline and selection fill. A null map is treated the
     * same way.
     */
    private HashMap<String, Cell> cellMap;
    private GestureDetector gestureDetector;
    private Paint paint;
    /**
     * Multiplied with density for every size drawn. It is an integer resource divided by 360, so a
     * resource value of 360 gives a scale of 1.
     */
    private float scale;
    /**
     * Set on each draw as getWidth() / 7 using integer division. For example, a width of 1080
     * gives cells 154 wide, leaving 2 pixels unused at the right edge.
     */
    private int cellWidth;
    private float density;
    /**
     * The full view height; every cell spans from y 0 down to this value.
     */
    private int cellHeight;
    /**
     * The color theme name read in setup. drawCellBorder compares it with two theme names to
     * choose the border color in light themes.
     */
    private String themeName;

    /**
     * Icon bitmaps loaded in setup. drawCells reloads any of them that is null or recycled just
     * before use. fertileIcon's width and height also set the grid step in iconX and iconY for
     * every icon.
     */
    private Bitmap fertileIcon, ovulationIcon, intimateIcon, masturbationIcon, condomIcon, pillAfterIcon;
    private Bitmap pregnancyIcon;
    private Bitmap pillIcon, injectionIcon, vringIcon, patchIcon, iudIcon, implantIcon;

	/**
	 * The context field must be assigned before setup, because setup and drawCells load bitmaps
	 * and read settings through it.
	 */
	public WeekView(Context context, TypedArray a, AttributeSet attrs, int defStyle, DateTime startDate) {
		super(context, attrs, defStyle);
		this.context = context;
		rightToLeft = AppSettings.isRtl(context);
		setup(startDate);
	}

	public WeekView(Context context, TypedArray a, AttributeSet attrs, DateTime startDate) {
		// Delegates with defStyle 0. setup has therefore already run when the two assignments
		// below execute.
		this(context, a, attrs, 0, startDate);

        this.context = context;
        rightToLeft = AppSettings.isRtl(context);
	}

	public WeekView(Context context, TypedArray a, DateTime startDate) {
		// Passes null attributes down the constructor chain, which ends in setup.
		this(context, a, null, startDate);

        this.context = context;
        rightToLeft = AppSettings.isRtl(context);
	}

	/**
	 * Converts a touch point into a day of this week and selects it through selectDate. Points
	 * below the view height are ignored.
	 */
	private void onCellTapped(int x, int y) {
        if (y > getHeight()) return;

        try {
            // The column is x / cellWidth, clamped to 6. For example, with cellWidth 154, x 500
            // gives column 3, and x 1079 gives 7, which is clamped to 6. Before the first draw,
            // cellWidth is 0 and the division throws; the catch below then drops the tap.
            int selectedIndex = Math.min(x/ cellWidth, 6);
            if (rightToLeft) {
                selectedIndex = 6 - selectedIndex;
            }

            org.joda.time.base.AbstractDateTime selectedDate = startDate.plusDays(selectedIndex);

            // Joda months run from 1 to 12, so one is subtracted to match the zero-based months
            // used by setSelection and the listener.
            selectDate(selectedDate.getYear(), selectedDate.getMonthOfYear()-1, selectedDate.getDayOfMonth());
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

    /**
     * Strokes the cell outline in a theme-dependent color. In light themes it then fills the area
     * inset by half a unit with the cell background color. The dark theme uses a fixed color. Any
     * light theme name other than the two tested falls back to the last border resource.
     */
    private void drawCellBorder(Canvas canvas, int left, int top, int right, int bottom) {

        // The dark-theme check decides both the outline color and whether the inner fill is drawn.
        boolean isNight = ThemeUtils.isDarkTheme(context);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f * density * scale);
        if (isNight) {
            paint.setColor(Color.parseColor("#362841"));
        } else {
            if (themeName.equals("skin.white.pink")) {
                paint.setColor(getResources().getColor(R.color.npc_white_cell_border_white_pink));
            } else if (themeName.equals("skin.white.yellow")) {
                paint.setColor(getResources().getColor(R.color.npc_white_cell_border_white_yellow));
            } else {
                paint.setColor(getResources().getColor(R.color.npc_white_cell_border_white_purple));
            }
        }
        Path linePath = new Path();
        linePath.moveTo(left, top);
        linePath.lineTo(right, top);
        linePath.lineTo(right, bottom);
        linePath.lineTo(left, bottom);
        linePath.close();
        canvas.drawPath(linePath, paint);

        // The inset of 0.5 units keeps the fill inside the 1-unit stroke, so the outline drawn
        // above stays visible.
        if (!isNight) {
            Path rectPath = new Path();
            rectPath.moveTo(left + 0.5f * density * scale, top + 0.5f * density * scale);
            rectPath.lineTo(right + (-0.5f) * density * scale, top + 0.5f * density * scale);
            rectPath.lineTo(right + (-0.5f) * density * scale, bottom - 0.5f * density * scale);
            rectPath.lineTo(left + 0.5f * density * scale, bottom - 0.5f * density * scale);
            rectPath.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.npc_calendar_cell_bg));

            canvas.drawPath(rectPath, paint);
        }
    }

	/**
	 * Paints all seven cells in slot order. For each cell it draws the border, then the background
	 * fill, today outline or selection fill, then the day number and count, then the icons and the
	 * note marker. Settings are read again on every draw, so changes show on the next invalidate
	 * without rebuilding the view.
	 */
	private void drawCells(Canvas canvas) {
        boolean showOvulation = AppSettings.showSpotIcons(context);
        boolean showMenses = AppSettings.showCellFill(context);
        boolean showNoAd = AppSettings.showLockedDays(context);
        boolean showPregnancy = AppSettings.showBleedColors(context);
        boolean showCount = AppSettings.showDayCounts(context);
        boolean showContraception = AppSettings.showPillAfter(context);
        boolean showNote = AppSettings.showNoteMarker(context);
        boolean showIntimacy = AppSettings.showIntimate(context);
        boolean showContraceptive = AppSettings.showPillStatus(context);

        {
            // The pack-type string is split on '#' and each token is parsed as an integer. A token
            // of 9 leaves showContraceptive as it was, and a token of -9 forces it to false. For
            // example, "3#-9" hides the contraceptive icons. Tokens that are not numbers are
            // skipped after their stack trace is printed, and an empty string skips the loop.
            String contraceptive = AppSettings.getPillPackTypes(context);
            if (!contraceptive.equals("")) {
                StringTokenizer st = new StringTokenizer(contraceptive, "#");
                while (st.hasMoreElements()) {
                    try {
                        int i = Integer.parseInt(st.nextElement().toString());
                        if (Math.abs(i) == 9) {
                            showContraceptive = showContraceptive && i > 0;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        for (int i = 0; i < 7; i++) {
            org.joda.time.base.AbstractDateTime date = startDate.plusDays(i);
            String text = String.valueOf(date.getDayOfMonth());

            // In right-to-left layouts the first day lands in the rightmost column.
            int cellIndex = i;
            if (rightToLeft) {
                cellIndex = 6 - cellIndex;
            }

            int left = cellIndex * cellWidth;
            int right = left + cellWidth;
            int top = 0;
            int bottom = cellHeight;

            // The border is drawn first so that menses, today and selection fills paint over its
            // inner area.
            drawCellBorder(canvas, left, top, right, bottom);

            // The key is built from the year, the zero-based month and the day, in the same form
            // the cellMap producer uses, through dateHelper.
            String key = AppSettings.dateHelper.toDateKey(AppSettings.dateHelper.toMillis(date.getYear(), date.getMonthOfYear()-1, date.getDayOfMonth()));

            Cell cell = null;
            if(cellMap != null && cellMap.containsKey(key)){
                cell = cellMap.get(key);
            }

            int month = date.getMonthOfYear() - 1;
            // Today requires the year, month and day to match. Selection matches on the day-number
            // text alone; for example, selectedDay 5 marks whichever cell shows 5.
            boolean istoday = date.getYear() == currentYear && month == currentMonth && date.getDayOfMonth() == currentDay;
            boolean isSelected = text.equals(String.valueOf(selectedDay));

            // This path is inset half a unit on each side and is shared by the menses fill and the
            // selection fill, so both cover the same area.
            Path cellPath = new Path();
            cellPath.moveTo(left + 0.5f*density*scale, top + 0.5f*density*scale);
            cellPath.lineTo(right - 0.5f*density*scale, top + 0.5f*density*scale);
            cellPath.lineTo(right - 0.5f*density*scale, bottom - 0.5f*density*scale);
            cellPath.lineTo(left + 0.5f*density*scale, bottom - 0.5f*density*scale);
            cellPath.close();
            if(cell != null) {
                int flow = cell.getFlowType();
                boolean inSelected = false;
                boolean noAD = false;
                // Recorded menses days always enter this branch. Predicted menses days enter only
                // when showNoAd is on.
                if ((!cell.isPrediction() || showNoAd) && cell.isMensesDay()) {
                        if (cell.isPrediction()) {
                            // A predicted day draws only a strip six units tall along the bottom
                            // of the cell. noAD then tints that day's text with the same color
                            // instead of the normal text color.
                            if ((showMenses) && showNoAd) {
                                noAD = true;

                                this.paint.setStyle(Paint.Style.FILL);
                                String color = "#FFACAD";
                                if (ThemeUtils.isDarkTheme(context)) {
                                    color = "#FEC2F2";
                                }
                                this.paint.setColor(Color.parseColor(color));
                                canvas.drawRect(new RectF(left + 1.0f * density * scale, bottom - 7f * density * scale, right - 1.0f * density * scale, bottom - 1.0f * density * scale), this.paint);
                            }
                        } else {
                            this.paint.setStyle(Paint.Style.FILL);
                            if ((showMenses)) {
                                // For recorded menses, a pregnancy cell uses its own color when
                                // showPregnancy is on. Otherwise, flow types 0 to 4 each select a
                                // menses color resource.
                                if (showPregnancy && cell.isPrenancy()) {
                                    this.paint.setColor(context.getResources().getColor(R.color.menses_color_p));
                                } else {
                                    switch (flow) {
                                        case 4:
                                            this.paint.setColor(context.getResources().getColor(R.color.menses_color_4));
                                            break;
                                        case 3:
                                            this.paint.setColor(context.getResources().getColor(R.color.menses_color_3));
                                            break;
                                        case 2:
                                            this.paint.setColor(context.getResources().getColor(R.color.menses_color_2));
                                            break;
                                        case 1:
                                            this.paint.setColor(context.getResources().getColor(R.color.menses_color_1));
                                            break;
                                        case 0:
                                            this.paint.setColor(context.getResources().getColor(R.color.menses_color_0));
                                            break;
                                    }
                                }
                                // On today's cell, unless it is selected, the fill uses the same
                                // rounded rectangle as the accent outline drawn next, so the two
                                // shapes line up.
                                if (istoday && !isSelected) {
                                    RectF todayOval= new RectF(left+1.0f*density*scale, top+1.0f*density*scale, right-1.0f*density*scale, bottom-1.0f*density*scale);
                                    canvas.drawRoundRect(todayOval, 7f*density*scale, 7f*density*scale, this.paint);
                                } else {
                                    canvas.drawPath(cellPath, this.paint);
                                }
                                // inSelected marks a filled background; it switches the text to
                                // white and the icons to a white tint.
                                inSelected = true;
                            }

                        }
                }


                    // The accent outline is 2 units wide. The stroke width is reset to 0
                    // afterwards so that later strokes do not inherit it.
                    if (istoday && !isSelected) {
                        this.paint.setColor(ThemeUtils.getAccentColor(context));
                        this.paint.setStyle(Paint.Style.STROKE);
                        this.paint.setStrokeWidth(2.0f * density * scale);

                        RectF todayOval= new RectF(left+1.0f*density*scale, top+1.0f*density*scale, right-1.0f*density*scale, bottom-1.0f*density*scale);
                        canvas.drawRoundRect(todayOval, 7f*density*scale, 7f*density*scale, this.paint);

                        this.paint.setStrokeWidth(0);
                    }

                    // The selection fill covers any menses fill. noAD is cleared so the text on
                    // the accent background is white rather than the prediction tint.
                    if (isSelected) {
                        this.paint.setColor(ThemeUtils.getAccentColor(context));
                        this.paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(cellPath, this.paint);

                        inSelected = true;
                        noAD = false;
                    }

                    this.paint.setStyle(Paint.Style.FILL);

                    Rect r = new Rect();
                    // The count shows the absolute value of getMenseNum, so a negative number is
                    // drawn without its sign.
                    int cycle_length = cell.getMenseNum();
                    String cycle_text = String.valueOf(Math.abs(cycle_length));

                    this.paint.setTypeface(SingletonHolder.getInstance().getSmallTextTypeface());
                    if (noAD) {
                        String color = "#FFACAD";
                        if (ThemeUtils.isDarkTheme(context)) {
                            color = "#99FEC2F2";
                        }
                        this.paint.setColor(Color.parseColor(color));
                    } else if (inSelected) {
                        this.paint.setColor(getResources().getColor(R.color.white_54));
                    } else {
                        this.paint.setColor(ThemeUtils.getSecondaryTextColor(context));
                    }
                    // The count text width is measured at its own size and typeface before the
                    // paint switches to the day-number font, so the layout test below can use both
                    // widths.
                    this.paint.setTextSize(10.0f * density * scale);
                    float cycle_length_text_width = this.paint.measureText(cycle_text);

                    this.paint.setTypeface(SingletonHolder.getInstance().getLargeTextTypeface());
                    this.paint.setTextSize(18.0f * density * scale);
                    if (noAD) {
                        String color = "#FFACAD";
                        if (ThemeUtils.isDarkTheme(context)) {
                            color = "#FEC2F2";
                        }
                        this.paint.setColor(Color.parseColor(color));
                    } else if (inSelected) {
                        this.paint.setColor(Color.WHITE);
                    } else {
                        this.paint.setColor(ThemeUtils.getTextColor(context));
                    }
                    this.paint.getTextBounds(text, 0, text.length(), r);
                    float text_width = this.paint.measureText(text);
                    // When the count has three digits, or when the centered day number plus a
                    // 3-unit gap plus the count would reach the right edge, the day number moves
                    // to the top left and the count is aligned to the right. Example with density
                    // 2, scale 1, left 0 and cellWidth 154: center 77, day width 20 and count
                    // width 12 give 77 + 10 + 12 + 6 = 105, which is less than 154, so both stay
                    // centered.
                    if (cycle_length > 99 || ((right - left)/2f+ left + text_width /2+ cycle_length_text_width + 3*density*scale) >= right) {
                        canvas.drawText(text, left + 5.0f * density * scale, top + 8.0f * density * scale + r.height(), this.paint);

                        this.paint.setTypeface(SingletonHolder.getInstance().getSmallTextTypeface());
                        if (noAD) {
                            String color = "#FFACAD";
                            if (ThemeUtils.isDarkTheme(context)) {
                                color = "#99FEC2F2";
                            }
                            this.paint.setColor(Color.parseColor(color));
                        } else if (inSelected) {
                            this.paint.setColor(getResources().getColor(R.color.white_54));
                        } else {
                            this.paint.setColor(ThemeUtils.getSecondaryTextColor(context));
                        }
                        this.paint.setTextSize(10.0f * density * scale);
                        // The count is drawn only when counts are enabled, the count is nonzero or
                        // the cell is a pregnancy cell, and the cell is not a prediction while
                        // predictions are hidden.
                        if (showCount && (cycle_length != 0 || cell.isPrenancy()) && !(cell.isPrediction() && !showNoAd)) {
                            this.paint.getTextBounds(cycle_text, 0, cycle_text.length(), r);
                            // The count baseline is measured from y 0, which is also the top of
                            // every cell, at the count's own height plus 14 units.
                            canvas.drawText(cycle_text, right - this.paint.measureText(cycle_text) - 4f * density * scale, r.height() + 14f * density * scale, this.paint);
                        }
                    } else {
                        // The day number is centered horizontally; its baseline sits 8 units below
                        // the top plus the height of its text bounds.
                        canvas.drawText(text, (right-left)/2f+ left - text_width /2, top +8.0f* density * scale + r.height(), this.paint);

                        this.paint.setTypeface(SingletonHolder.getInstance().getSmallTextTypeface());
                        if (noAD) {
                            String color = "#FFACAD";
                            if (ThemeUtils.isDarkTheme(context)) {
                                color = "#99FEC2F2";
                            }
                            this.paint.setColor(Color.parseColor(color));
                        } else if (inSelected) {
                            this.paint.setColor(getResources().getColor(R.color.white_54));
                        } else {
                            this.paint.setColor(ThemeUtils.getSecondaryTextColor(context));
                        }
                        this.paint.setTextSize(10.0f * density * scale);
                        if (showCount && (cycle_length != 0 || cell.isPrenancy()) && !(cell.isPrediction() && !showNoAd)) {
                            this.paint.getTextBounds(cycle_text, 0, cycle_text.length(), r);
                            // The count starts 3 units to the right of the centered day number.
                            canvas.drawText(cycle_text, (right-left)/2f+ left + text_width /2+3f*density*scale, r.height()+14f*density*scale, this.paint);
                        }
                    }

                    // Icons are drawn with a white fill paint. The current color filter is saved
                    // here and restored after the icons, because selected cells switch the paint
                    // to a white SRC_IN filter.
                    this.paint.setColor(Color.WHITE);
                    this.paint.setStyle(Paint.Style.FILL);
                    ColorFilter colorFilter = this.paint.getColorFilter();
                    // The next free slot in the icon grid. Each icon actually drawn advances it,
                    // and iconX and iconY turn it into a position.
                    int numberOfIcons = 0;

                    // The pregnancy icon appears only on the day a menses period starts within a
                    // pregnancy, and only when pregnancy display is on.
                    if (showPregnancy && cell.isPrenancy() && cell.isMensesStart()) {
                        if (pregnancyIcon == null || pregnancyIcon.isRecycled()) {
                            pregnancyIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_pregnancy);
                        }
                        if (inSelected) {
                            this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                        }
                        if (pregnancyIcon != null && !pregnancyIcon.isRecycled()) {
                            canvas.drawBitmap(pregnancyIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                            numberOfIcons += 1;
                        }
                    }

                    Note note = cell.getNote();
                    // true when the cell lies after the start of the last recorded period
                    int periodCount = AppSettings.getPeriods(context).size();
                    boolean lastPredictedPeriod = periodCount > 0 &&
                        cell.getNote().getDate() > AppSettings.getPeriods(context).get(periodCount-1).getMenses_start();

                    boolean showedOv = false;
                    // A recorded ovulation test draws the ovulation icon and sets showedOv, which
                    // then suppresses the fertile and predicted ovulation icons for this cell.
                    if (showOvulation && lastPredictedPeriod && !cell.isPrediction() && note.getOvulation_test() > 0) {
                        if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                            ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_ovulation);
                        }
                        if (inSelected) {
                            this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                        }
                        if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                            canvas.drawBitmap(ovulationIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                            numberOfIcons += 1;
                        }
                        showedOv = true;
                    }

                    // Fertile and ovulation markers can both appear on one cell, each in its own
                    // slot. Pregnancy cells show neither. Predicted cells show them only when
                    // showNoAd is on.
                    if (showOvulation && (!cell.isPrediction() || showNoAd)) {
                        if (!showedOv) {
                            if (cell.isFertile() && !cell.isPrenancy()) {
                                if (fertileIcon == null || fertileIcon.isRecycled()) {
                                    fertileIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_fertile);
                                }
                                if (inSelected) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (fertileIcon != null && !fertileIcon.isRecycled()) {
                                    canvas.drawBitmap(fertileIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                    numberOfIcons += 1;
                                }
                            }
                            if (cell.isOvulation() && !cell.isPrenancy()) {
                                if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                                    ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_ovulation);
                                }
                                if (inSelected) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                                    canvas.drawBitmap(ovulationIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                    numberOfIcons += 1;
                                }

                            }
                        }

                    }

                    // Only one intimacy icon is chosen, in this order: morning-after pill (when
                    // contraception display is on), condom value 1 (when contraception display is
                    // on), masturbation, and finally the plain intimate icon.
                    if (note.isIntimate() && showIntimacy) {
                        if (note.isPillAfter() && showContraception) {
                            if (pillAfterIcon == null || pillAfterIcon.isRecycled()) {
                                pillAfterIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_intimate_pill);
                            }
                            if (inSelected) {
                                this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                            }
                            if (pillAfterIcon != null && !pillAfterIcon.isRecycled()) {
                                canvas.drawBitmap(pillAfterIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                numberOfIcons += 1;
                            }
                        } else if (note.getCondom() == 1 && showContraception) {
                            if (condomIcon == null || condomIcon.isRecycled()) {
                                condomIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_intimate_condom);
                            }
                            if (inSelected) {
                                this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                            }
                            if (condomIcon != null && !condomIcon.isRecycled()) {
                                canvas.drawBitmap(condomIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                numberOfIcons += 1;
                            }
                        } else if (note.isMasturbation()) {
                            if (masturbationIcon == null || masturbationIcon.isRecycled()) {
                                masturbationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_masturbation);
                            }
                            if (inSelected) {
                                this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                            }
                            if (masturbationIcon != null && !masturbationIcon.isRecycled()) {
                                canvas.drawBitmap(masturbationIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                numberOfIcons += 1;
                            }
                        } else {
                            if (intimateIcon == null || intimateIcon.isRecycled()) {
                                intimateIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_calendar_intimate);
                            }
                            if (inSelected) {
                                this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                            }
                            if (intimateIcon != null && !intimateIcon.isRecycled()) {
                                canvas.drawBitmap(intimateIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                numberOfIcons += 1;
                            }
                        }
                    }

                    if (showContraceptive) {
                        // Icons are drawn only if at least one status entry is true. The groups
                        // map index ranges to icons: 0–1 pill, 2 injection, 3–4 ring, 5–8 patch,
                        // 9–11 IUD, 12–13 implant. The checks can read up to index 13, so a list
                        // with any true entry is expected to hold at least 14 values.
                        ArrayList<Boolean> status = note.getPillStatus();
                        boolean empty = true;
                        for (int k = 0; k < status.size(); k ++) {
                            if (status.get(k)) {
                                empty = false;
                                break;
                            }
                        }
                        if (!empty) {
                            if (status.get(0) || status.get(1)) {
                                if (pillIcon == null || pillIcon.isRecycled()) {
                                    pillIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_pill);
                                }
                                if (inSelected) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (pillIcon != null && !pillIcon.isRecycled()) {
                                    canvas.drawBitmap(pillIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                    numberOfIcons += 1;
                                }
                            }

                            if (status.get(2)) {
                                if (injectionIcon == null || injectionIcon.isRecycled()) {
                                    injectionIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_injection);
                                }
                                if (inSelected) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (injectionIcon != null && !injectionIcon.isRecycled()) {
                                    canvas.drawBitmap(injectionIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                    numberOfIcons += 1;
                                }
                            }

                            if (status.get(3) || status.get(4)) {
                                if (vringIcon == null || vringIcon.isRecycled()) {
                                    vringIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_vring);
                                }
                                if (inSelected) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (vringIcon != null && !vringIcon.isRecycled()) {
                                    canvas.drawBitmap(vringIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                    numberOfIcons += 1;
                                }
                            }

                            if (status.get(5) || status.get(6) || status.get(7) || status.get(8)) {
                                if (patchIcon == null || patchIcon.isRecycled()) {
                                    patchIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_patch);
                                }
                                if (inSelected) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (patchIcon != null && !patchIcon.isRecycled()) {
                                    canvas.drawBitmap(patchIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                    numberOfIcons += 1;
                                }
                            }

                            if (status.get(9) || status.get(10) || status.get(11)) {
                                if (iudIcon == null || iudIcon.isRecycled()) {
                                    iudIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_iud);
                                }
                                if (inSelected) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (iudIcon != null && !iudIcon.isRecycled()) {
                                    canvas.drawBitmap(iudIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                    numberOfIcons += 1;
                                }
                            }

                            if (status.get(12) || status.get(13)) {
                                if (implantIcon == null || implantIcon.isRecycled()) {
                                    implantIcon = BitmapCache.loadResourceBitmap(getContext(), R.drawable.ic_calendar_implant);
                                }
                                if (inSelected) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (implantIcon != null && !implantIcon.isRecycled()) {
                                    canvas.drawBitmap(implantIcon, iconX(left, numberOfIcons), iconY(bottom, numberOfIcons), this.paint);
                                    numberOfIcons += 1;
                                }
                            }
                        }
                    }

                    // Restoring the saved filter keeps the white icon tint from affecting the note
                    // marker and later cells.
                    this.paint.setColorFilter(colorFilter);

                    // The note marker is a right triangle in the bottom-right corner with 10-unit
                    // legs. It is light gray on a filled cell and a fixed color otherwise.
                    if (note.hasData(context, true) && (showNote)) {
                        Path notePath = new Path();
                        notePath.moveTo(right - 0.5f * density * scale, bottom - 10.5f * density * scale);
                        notePath.lineTo(right - 0.5f * density * scale, bottom - 0.5f * density * scale);
                        notePath.lineTo(right - 10.5f * density * scale, bottom - 0.5f * density * scale);
                        notePath.close();

                        if (inSelected) {
                            this.paint.setColor(0xFFE0E0E0);
                        } else {
                            this.paint.setColor(0xFFE0365B);
                        }

                        this.paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(notePath, this.paint);
                    }

            } else {
                // Without cell data, only the today outline, the selection fill and the centered
                // day number are drawn; there are no counts or icons.
                if (istoday && !isSelected) {
                    this.paint.setColor(ThemeUtils.getAccentColor(context));
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setStrokeWidth(2.0f * density * scale);

                    RectF todayOval= new RectF(left+1.0f*density*scale, top+1.0f*density*scale, right-1.0f*density*scale, bottom-1.0f*density*scale);
                    canvas.drawRoundRect(todayOval, 7f*density*scale, 7f*density*scale, this.paint);

                    this.paint.setStrokeWidth(0);
                }

                boolean inSelected = false;
                if (isSelected) {
                    this.paint.setColor(ThemeUtils.getAccentColor(context));
                    this.paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(cellPath, this.paint);

                    inSelected = true;
                }

                this.paint.setStyle(Paint.Style.FILL);

                Rect r = new Rect();
                this.paint.setTypeface(SingletonHolder.getInstance().getLargeTextTypeface());
                this.paint.setTextSize(18.0f * density * scale);
                if (inSelected) {
                    this.paint.setColor(Color.WHITE);
                } else {
                    this.paint.setColor(ThemeUtils.getTextColor(context));
                }
                this.paint.getTextBounds(text, 0, text.length(), r);
                float x = (right-left)/2f+left-this.paint.measureText(text)/2;
                float y = top + 8.0f * density * scale + r.height();
                canvas.drawText(text, x, y, this.paint);
            }
        }
    }

    /**
     * Places icon slots in three columns, where the slot number mod 3 picks the column.
     * fertileIcon's width plus 3.5 units sets the step. Example with density 2, scale 1 and a
     * 20-pixel icon: slot 1 is left + 11 + 20 + 7 = left + 38. Slots above 8 return 0, the left
     * edge of the view.
     */
    private float iconX(int left, int number) {
        switch (number) {
            case 0:
            case 3:
            case 6:
                return left + 5.5f * density * scale;
            case 1:
            case 4:
            case 7:
                return left + 5.5f * density * scale + fertileIcon.getWidth() + 3.5f * density * scale;
            case 2:
            case 5:
            case 8:
                return left + 5.5f * density * scale + fertileIcon.getWidth() * 2 + 7f * density * scale;
        }
        return 0;
    }

    /**
     * Places icon slots in three rows. Slots 3–5 sit lowest, slots 0–2 one row above them, and
     * slots 6–8 above that, so the first three icons fill the middle row. Example with density 2,
     * scale 1, an icon height of 20 and bottom 200: slot 3 gives 175, slot 0 gives 152 and slot 6
     * gives 129. Slots above 8 return 0.
     */
    private float iconY(int bottom, int number) {
        switch (number) {
            case 0:
            case 1:
            case 2:
                return bottom + 1.0f * density - 3.5f * density * scale - fertileIcon.getHeight() - 1.5f * density * scale - fertileIcon.getHeight();
            case 3:
            case 4:
            case 5:
                return bottom + 1.0f * density - 3.5f * density * scale - fertileIcon.getHeight();
            case 6:
            case 7:
            case 8:
                return bottom + 1.0f * density - 3.5f * density * scale - fertileIcon.getHeight() - 3.0f * density * scale - fertileIcon.getHeight()*2;
        }
        return 0;
    }

    /**
     * Runs once from the main constructor, after the context field is set. Every icon is loaded up
     * front and density, scale and the paint are prepared before the first draw.
     */
    private void setup(DateTime startDate){
        themeName = ThemeUtils.getColorTheme(getContext());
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

		this.startDate = startDate;
		this.density = getResources().getDisplayMetrics().density;
		this.scale = getResources().getInteger(R.integer.integer_1)/360.0f;

		paint = new Paint();
		paint.setAntiAlias(true);

		// Today is captured once here and is not refreshed, so a view kept past midnight keeps
		// marking the earlier day.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		currentYear = cal.get(Calendar.YEAR);
		currentMonth = cal.get(Calendar.MONTH);
		currentDay = cal.get(Calendar.DATE);

		// if today is in the week set today as date selected
		DateTime startDateOfWeek = this.startDate.plusDays(7);
		// Today counts as inside the week when the current time falls within the seven days from
		// startDate, including the start instant and excluding the end.
		if ((this.startDate.getMillis() <= System.currentTimeMillis())
				&& (startDateOfWeek.getMillis() > System.currentTimeMillis())) {

			// When the week crosses a month boundary, a day number smaller than the start day must
			// belong to the following month, and its year is taken from the end of the week.
			if (this.startDate.getMonthOfYear() != startDateOfWeek.getMonthOfYear()) {
				// Example: the week starts on day 29 and today is day 2. Since 2 < 29, today
				// belongs to the month and year of the week's end; otherwise it belongs to the
				// start month.
				if (currentDay < this.startDate.getDayOfMonth()) {
					setSelection(startDateOfWeek.getYear(), startDateOfWeek.getMonthOfYear() - 1, currentDay);
				} else {
					setSelection(this.startDate.getYear(), this.startDate.getMonthOfYear() - 1, currentDay);
				}
			} else {
				setSelection(this.startDate.getYear(), this.startDate.getMonthOfYear() - 1, currentDay);
			}


		} else {
			// When today is outside the week, the first day of the week is selected.
			setSelection(this.startDate.getYear(), this.startDate.getMonthOfYear() - 1, this.startDate.getDayOfMonth());
		}

		// onDown returns true so the detector keeps receiving the rest of the gesture. Both a
		// single tap and a long press select the day under the finger.
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);

				int x = (int) e.getX();
				int y = (int) e.getY();

				onCellTapped(x, y);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {

				int x = (int) e.getX();
				int y = (int) e.getY();
				onCellTapped(x, y);

				return true;
			}

		});
	}

	/**
	 * Recomputed on every draw so that the column math matches the latest layout; onCellTapped
	 * relies on this value.
	 */
	private void updateCellSize() {
		cellWidth = getWidth() / 7;
		cellHeight = getHeight();
	}

	/**
	 * The listener is notified before the selection changes, so a listener reading getSelectDay
	 * sees the previous day. invalidate then redraws with the new selection.
	 */
	public void selectDate(int year, int month, int day) {
		if (clickListener != null) {
			clickListener.onDayClick(year, month, day);
		}

		setSelection(year, month, day);
		invalidate();
	}

	public int getSelectDay() {
		return selectedDay;
	}

	public int getSelectMonth() {
		return selectedMonth;
	}

	public int getSelectYear() {
		return selectedYear;
	}

	/**
	 * Stores the selection without a redraw. setup uses it directly; callers outside a draw cycle
	 * must invalidate themselves.
	 */
	public void setSelection(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The cell size must be updated before drawCells, because every cell coordinate depends on
		// it.
		updateCellSize();
		drawCells(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if (widthMode == MeasureSpec.AT_MOST) {
			widthSize = Math.min(widthSize, (int) (300 * metrics.density));
		}
		if (heightMode == MeasureSpec.AT_MOST) {
			heightSize = Math.min(heightSize, (int) (200 * metrics.density));
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touch input goes to the gesture detector. Because onDown returns true, the view
		// keeps receiving the events of each gesture.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Stores the map reference without redrawing; the new data appears on the next invalidate.
	 */
	public void setCellMap(HashMap<String, Cell> map){
		this.cellMap = map;
	}

	/**
	 * Replaces any previous listener; passing null stops notifications from selectDate.
	 */
	public void setWeekClickListener(WeekClickListener listener) {
		this.clickListener = listener;
	}

}
