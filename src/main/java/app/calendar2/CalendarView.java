package app.calendar2;

import app.text.StringDecoder;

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

import app.assetcache.ThemeUtils;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import app.backup2.SingletonHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.joda.time.DateTime;

import app.common.BitmapCache;
import app.common.AppSettings;
import app.model.DayRecord;
import app.period.PeriodEntry;
import calendar.view.CalendarConfig;

public class CalendarView extends View {
    private HashMap<String, DayRecord> cellMap;
    private DateTime startDate;
    private int cellWidth;
    private int cellHeight;
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private Paint paint;
    private WeekClickListener weekClickListener;
    private GestureDetector gestureDetector;
    private float density;
    private float scale;

    private Bitmap spotIcon;
    private Bitmap ovulationIcon;

    private Bitmap intimateIcon;
    private Bitmap masturbationIcon;
    private Bitmap condomIcon;
    private Bitmap pillAfterIcon;
    private String colorScheme;

    private Bitmap fertileIcon;

    private Bitmap pillIcon1;
    private Bitmap pillIcon2;
    private Bitmap pillIcon3;
    private Bitmap pillIcon4;
    private Bitmap pillIcon5;
    private Bitmap pillIcon6;
    private long rangeStart;
    private long rangeEnd;

    private Context context;
    private boolean isRtl;

    public CalendarView(Context context, TypedArray typedArray, DateTime startDate) {
        this(context, typedArray, null, startDate);
        this.context = context;
        isRtl = AppSettings.isRtlLayout(context);
    }

    public CalendarView(Context context, TypedArray typedArray, AttributeSet attrs, DateTime startDate) {
        this(context, typedArray, attrs, 0, startDate);
        this.context = context;
        isRtl = AppSettings.isRtlLayout(context);
    }

    public CalendarView(Context context, TypedArray typedArray, AttributeSet attrs, int defStyle, DateTime startDate) {
        super(context, attrs, defStyle);
        this.context = context;
        isRtl = AppSettings.isRtlLayout(context);
        initView(startDate);
    }

    private void initView(DateTime startDate) {
        this.colorScheme = ThemeUtils.getColorScheme(getContext());

        this.spotIcon = BitmapCache.loadResourceBitmap(context, R.drawable.forum_icon_calendar_spot);
        this.ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.forum_icon_calendar_ovulation);
        this.intimateIcon = BitmapCache.loadResourceBitmap(context, R.drawable.calender_intimate);
        this.masturbationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.calender_masturbation);
        this.condomIcon = BitmapCache.loadResourceBitmap(context, R.drawable.calender_condom);
        this.pillAfterIcon = BitmapCache.loadResourceBitmap(context, R.drawable.calender_pill_after);
        this.fertileIcon = BitmapCache.loadResourceBitmap(context, R.drawable.calender_fertile);

        this.pillIcon1 = BitmapCache.loadResourceBitmap(context, R.drawable.calender_pill_1);
        this.pillIcon2 = BitmapCache.loadResourceBitmap(context, R.drawable.calender_pill_2);
        this.pillIcon3 = BitmapCache.loadResourceBitmap(context, R.drawable.calender_pill_3);
        this.pillIcon4 = BitmapCache.loadResourceBitmap(context, R.drawable.calender_pill_4);
        this.pillIcon5 = BitmapCache.loadResourceBitmap(context, R.drawable.calender_pill_5);
        this.pillIcon6 = BitmapCache.loadResourceBitmap(context, R.drawable.calender_pill_6);

        this.startDate = startDate;
        this.density = getResources().getDisplayMetrics().density;
        this.scale = (float) getResources().getInteger(R.integer.screen_width) / 360.0f;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppSettings.calculator.getTodayMillis());
        this.todayYear = calendar.get(Calendar.YEAR);
        this.todayMonth = calendar.get(Calendar.MONTH);
        this.todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -CalendarConfig.monthRange / 2);
        this.rangeStart = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, CalendarConfig.monthRange);
        this.rangeEnd = calendar.getTimeInMillis();

        DateTime week_end = this.startDate.plusDays(7);
        if (this.startDate.getMillis() <= System.currentTimeMillis() && week_end.getMillis() > System.currentTimeMillis()) {
            if (this.startDate.getMonthOfYear() == week_end.getMonthOfYear()) {
                setSelectedDate(this.startDate.getYear(), this.startDate.getMonthOfYear() - 1, this.todayDay);
            } else if (this.todayDay < this.startDate.getDayOfMonth()) {
                setSelectedDate(this.todayYear, week_end.getMonthOfYear() - 1, this.todayDay);
            } else {
                setSelectedDate(this.todayYear, this.startDate.getMonthOfYear() - 1, this.todayDay);
            }
        } else {
            setSelectedDate(this.startDate.getYear(), this.startDate.getMonthOfYear() - 1, this.startDate.getDayOfMonth());
        }
        this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                dispatchTap(CalendarView.this, (int) event.getX(), (int) event.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                super.onLongPress(event);
                dispatchTap(CalendarView.this, (int) event.getX(), (int) event.getY());
            }
        });
    }

    static void dispatchTap(CalendarView cv, int x, int y) {
        cv.selectDayAt(x, y);
    }

    private void updateCellSize() {
        this.cellWidth = getWidth() / 7;
        this.cellHeight = getHeight();
    }

    public void selectDate(int year, int month, int day) {
        if (this.weekClickListener != null) {
            this.weekClickListener.onDayClick(year, month, day);
        }
        setSelectedDate(year, month, day);
        invalidate();
    }

    private void selectDayAt(int x, int y) {
        if (y > getHeight()) {
            return;
        }
        try {
            int pos = Math.min(x / this.cellWidth, 6);
            if (isRtl) {
                pos = 6 - pos;
            }
            DateTime day = startDate.plusDays(pos);
            if (day.getMillis() >= rangeStart && day.getMillis() < rangeEnd) {
                selectDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getSelectDay() {
        return this.selectDay;
    }

    public int getSelectMonth() {
        return this.selectMonth;
    }

    public int getSelectYear() {
        return this.selectYear;
    }

    public void setSelectedDate(int year, int month, int day) {
        this.selectYear = year;
        this.selectMonth = month;
        this.selectDay = day;
    }

    private void drawCells(Canvas canvas) {
        boolean showSpotIcons = AppSettings.showSpotIcons(context);
        boolean showCellFill = AppSettings.showCellFill(context);
        boolean showLockedDays = AppSettings.showLockedDays(context);
        boolean showBleedColors = AppSettings.showBleedColors(context);
        boolean showDayCounts = AppSettings.showDayCounts(context);
        boolean showPillAfter = AppSettings.showPillAfter(context);
        boolean showNoteMarker = AppSettings.showNoteMarker(context);
        boolean showIntimate = AppSettings.showIntimate(context);
        boolean showPillStatus = AppSettings.showPillStatus(context);
        String pillPackTypes = AppSettings.getPillPackTypes(context);
        if (!pillPackTypes.equals("")) {
            StringTokenizer stringTokenizer = new StringTokenizer(pillPackTypes, StringDecoder.decode("", ""));
            while (stringTokenizer.hasMoreElements()) {
                try {
                    int pillType = Integer.parseInt(stringTokenizer.nextElement().toString());
                    // an entry of -9 hides the pill icons
                    if (Math.abs(pillType) == 9) {
                        showPillStatus = showPillStatus && pillType > 0;
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }

        for (int i = 0; i < 7; i++) {
            int xPos;
            DayRecord dayRecord = null;
            DateTime day = startDate.plusDays(i);
            String dayText = String.valueOf(day.getDayOfMonth());

            if (isRtl) {
                xPos = (6 - i) * this.cellWidth;
            } else {
                xPos = i * this.cellWidth;
            }

            int yPos = 0;
            int rightPos = xPos + this.cellWidth;
            int bottomPos = this.cellHeight;

            drawCellBackground(canvas, xPos, yPos, rightPos, bottomPos);

            String dayKey = AppSettings.calculator.formatDateKey(AppSettings.calculator.toDateMillis(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth()));
            if (this.cellMap != null && this.cellMap.containsKey(dayKey)) {
                dayRecord = this.cellMap.get(dayKey);
            }
            boolean isToday = (day.getYear() == this.todayYear && day.getMonthOfYear() - 1 == this.todayMonth && day.getDayOfMonth() == this.todayDay);
            boolean isSelected = dayText.equals(String.valueOf(this.selectDay));

            Path path = new Path();
            path.moveTo(((float) xPos) + ((0.5f * this.density) * this.scale), ((float) yPos) + ((0.5f * this.density) * this.scale));
            path.lineTo(((float) rightPos) - ((0.5f * this.density) * this.scale), ((float) yPos) + ((0.5f * this.density) * this.scale));
            path.lineTo(((float) rightPos) - ((0.5f * this.density) * this.scale), ((float) bottomPos) - ((0.5f * this.density) * this.scale));
            path.lineTo(((float) xPos) + ((0.5f * this.density) * this.scale), ((float) bottomPos) - ((0.5f * this.density) * this.scale));
            path.close();

            int iconCount = 0;

            if (day.getMillis() >= this.rangeStart && day.getMillis() < this.rangeEnd) {

                if (dayRecord != null) {
                    int flow = dayRecord.getWeight();
                    boolean lockedMask = false;
                    boolean dayMask = false;
                    // A period day is locked and a predicted one also flagged (CycleCalendarBuilder).
                    if ((!dayRecord.isFlagged() || showLockedDays) && dayRecord.isLocked()) {
                        if (dayRecord.isFlagged()) {
                            if (showCellFill && showLockedDays) {
                                lockedMask = true;
                                this.paint.setStyle(Paint.Style.FILL);
                                this.paint.setColor(Color.parseColor(ThemeUtils.isNightTheme(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
                                canvas.drawRect(new RectF(((float) xPos) + ((1.0f * this.density) * this.scale), ((float) bottomPos) - ((7.0f * this.density) * this.scale), ((float) rightPos) - ((1.0f * this.density) * this.scale), ((float) bottomPos) - ((1.0f * this.density) * this.scale)), this.paint);
                            }
                        } else {
                            this.paint.setStyle(Paint.Style.FILL);
                            if (showCellFill) {
                                dayMask = true;
                                if (showBleedColors && dayRecord.isSkipped()) {
                                    this.paint.setColor(context.getResources().getColor(R.color.bleeding_no_bleeding));
                                } else {
                                    switch (flow) {
                                        case 0:
                                            this.paint.setColor(context.getResources().getColor(R.color.bleeding_none));
                                            break;
                                        case 1:
                                            this.paint.setColor(context.getResources().getColor(R.color.bleeding_spotting));
                                            break;
                                        case 2:
                                            this.paint.setColor(context.getResources().getColor(R.color.bleeding_light));
                                            break;
                                        case 3:
                                            this.paint.setColor(context.getResources().getColor(R.color.bleeding_medium));
                                            break;
                                        case 4:
                                            this.paint.setColor(context.getResources().getColor(R.color.bleeding_heavy));
                                            break;
                                    }
                                }
                                if (!isToday || isSelected) {
                                    canvas.drawPath(path, this.paint);
                                } else {
                                    canvas.drawRoundRect(new RectF(((float) xPos) + ((1.0f * this.density) * this.scale), ((float) yPos) + ((1.0f * this.density) * this.scale), ((float) rightPos) - ((1.0f * this.density) * this.scale), ((float) bottomPos) - ((1.0f * this.density) * this.scale)), (this.density * 7.0f) * this.scale, (this.density * 7.0f) * this.scale, this.paint);
                                }
                            }
                        }
                    }
                    if (isToday && !isSelected) {
                        this.paint.setColor(ThemeUtils.getAccentColor(context));
                        this.paint.setStyle(Paint.Style.STROKE);
                        this.paint.setStrokeWidth((this.density * 2.0f) * this.scale);
                        canvas.drawRoundRect(new RectF(((float) xPos) + ((1.0f * this.density) * this.scale), ((float) yPos) + ((1.0f * this.density) * this.scale), ((float) rightPos) - ((1.0f * this.density) * this.scale), ((float) bottomPos) - ((1.0f * this.density) * this.scale)), (this.density * 7.0f) * this.scale, (this.density * 7.0f) * this.scale, this.paint);
                        this.paint.setStrokeWidth(0.0f);
                    }
                    if (isSelected) {
                        this.paint.setColor(ThemeUtils.getAccentColor(context));
                        this.paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(path, this.paint);
                        dayMask = true;
                        lockedMask = false;
                    }
                    this.paint.setStyle(Paint.Style.FILL);
                    Rect bounds = new Rect();
                    int mood = dayRecord.getMood();
                    String moodText = String.valueOf(Math.abs(mood));
                    this.paint.setTypeface(SingletonHolder.getInstance().getSmallTextTypeface());
                    if (lockedMask) {
                        this.paint.setColor(Color.parseColor(ThemeUtils.isNightTheme(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
                    } else if (dayMask) {
                        this.paint.setColor(getResources().getColor(R.color.action_bar_pill));
                    } else {
                        this.paint.setColor(ThemeUtils.getSecondaryTextColor(context));
                    }
                    this.paint.setTextSize((this.density * 10.0f) * this.scale);
                    float moodXOffset = this.paint.measureText(moodText);
                    this.paint.setTypeface(SingletonHolder.getInstance().getLargeTextTypeface());
                    this.paint.setTextSize((this.density * 18.0f) * this.scale);
                    if (lockedMask) {
                        this.paint.setColor(Color.parseColor(ThemeUtils.isNightTheme(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
                    } else if (dayMask) {
                        this.paint.setColor(Color.WHITE);
                    } else {
                        this.paint.setColor(ThemeUtils.getPrimaryTextColor(context));
                    }
                    this.paint.getTextBounds(dayText, 0, dayText.length(), bounds);
                    float dayXOffset = this.paint.measureText(dayText);
                    if (mood <= 99 && ((float) xPos) + (((float) (rightPos - xPos)) / 2.0f) + (dayXOffset / 2.0f) + ((this.density * 3.0f) * this.scale) + moodXOffset < ((float) rightPos)) {
                        canvas.drawText(dayText, (((float) xPos) + (((float) (rightPos - xPos)) / 2.0f)) - (dayXOffset / 2.0f), ((float) yPos) + ((8.0f * this.density) * this.scale) + ((float) bounds.height()), this.paint);
                        this.paint.setTypeface(SingletonHolder.getInstance().getSmallTextTypeface());
                        if (lockedMask) {
                            this.paint.setColor(Color.parseColor(ThemeUtils.isNightTheme(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
                        } else if (dayMask) {
                            this.paint.setColor(getResources().getColor(R.color.action_bar_pill));
                        } else {
                            this.paint.setColor(ThemeUtils.getSecondaryTextColor(context));
                        }
                        this.paint.setTextSize((this.density * 10.0f) * this.scale);
                        if (showDayCounts && ((mood != 0 || dayRecord.isSkipped()) && (!dayRecord.isFlagged() || showLockedDays))) {
                            this.paint.getTextBounds(moodText, 0, moodText.length(), bounds);
                            float x = (((float) xPos) + (((float) (rightPos - xPos)) / 2.0f)) + (dayXOffset / 2.0f);
                            canvas.drawText(moodText, ((this.density * 3.0f) * this.scale) + x, ((float) bounds.height()) + ((this.density * 14.0f) * this.scale), this.paint);
                        }
                    } else {
                        canvas.drawText(dayText, ((float) xPos) + ((5.0f * this.density) * this.scale), ((float) yPos) + ((8.0f * this.density) * this.scale) + ((float) bounds.height()), this.paint);
                        this.paint.setTypeface(SingletonHolder.getInstance().getSmallTextTypeface());
                        if (lockedMask) {
                            this.paint.setColor(Color.parseColor(ThemeUtils.isNightTheme(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
                        } else if (dayMask) {
                            this.paint.setColor(getResources().getColor(R.color.action_bar_pill));
                        } else {
                            this.paint.setColor(ThemeUtils.getSecondaryTextColor(context));
                        }
                        this.paint.setTextSize((this.density * 10.0f) * this.scale);
                        if (showDayCounts && ((mood != 0 || dayRecord.isSkipped()) && (!dayRecord.isFlagged() || showLockedDays))) {
                            this.paint.getTextBounds(moodText, 0, moodText.length(), bounds);
                            canvas.drawText(moodText, (((float) rightPos) - this.paint.measureText(moodText)) - ((4.0f * this.density) * this.scale), ((float) bounds.height()) + ((this.density * 14.0f) * this.scale), this.paint);
                        }
                    }

                    this.paint.setColor(Color.WHITE);
                    this.paint.setStyle(Paint.Style.FILL);
                    ColorFilter colorFilter = this.paint.getColorFilter();

                    if (showBleedColors && dayRecord.isSkipped() && dayRecord.isSexRecorded()) {
                        if (fertileIcon == null || fertileIcon.isRecycled()) {
                            fertileIcon = BitmapCache.loadResourceBitmap(context, R.drawable.calender_fertile);
                        }
                        if (dayMask) {
                            this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                        }
                        if (fertileIcon != null && !fertileIcon.isRecycled()) {
                            canvas.drawBitmap(this.fertileIcon, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                            iconCount++;
                        }
                    }

                    Note note=dayRecord.getNote();

                    int lastMenstruationStartIndex = AppSettings.getPeriodList(context).size();

                    boolean showMarkerPillDay = false;
                    if (lastMenstruationStartIndex > 0) {
                        long day2 = dayRecord.getNote().getDate();
                        ArrayList<PeriodEntry> menstruationStartArray = AppSettings.getPeriodList(context);
                        if (day2 <= menstruationStartArray.get(lastMenstruationStartIndex - 1).getMenses_start()) {
                            showMarkerPillDay = true;
                        }
                    } else {
                        showMarkerPillDay = true;
                    }

                    if (AppSettings.ignoreOvulationTests(context)) {
                        if (showSpotIcons && (!dayRecord.isFlagged() || showLockedDays)) {
                            if (dayRecord.isTested() && !dayRecord.isSkipped()) {
                                if (this.spotIcon == null || this.spotIcon.isRecycled()) {
                                    this.spotIcon = BitmapCache.loadResourceBitmap(context, R.drawable.forum_icon_calendar_spot);
                                }
                                if (dayMask) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                                }
                                if (spotIcon != null && !spotIcon.isRecycled()) {
                                    canvas.drawBitmap(this.spotIcon, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                    iconCount++;
                                }
                            }
                            if (dayRecord.isMarked() &&  !dayRecord.isSkipped()) {
                                if (this.ovulationIcon == null || this.ovulationIcon.isRecycled()) {
                                    this.ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.forum_icon_calendar_ovulation);
                                }
                                if (dayMask) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                                }
                                if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                                    canvas.drawBitmap(this.ovulationIcon, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                    iconCount++;
                                }
                            }
                        }
                    } else {
                        boolean ovulationIconDrawn = false;
                        if (showSpotIcons && !showMarkerPillDay && !dayRecord.isFlagged() && note.isOvulationTestPeak()) {
                            ovulationIconDrawn = true;
                            if (this.ovulationIcon == null || this.ovulationIcon.isRecycled()) {
                                this.ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.forum_icon_calendar_ovulation);
                            }
                            if (dayMask) {
                                this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                            }
                            if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                                canvas.drawBitmap(this.ovulationIcon, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                iconCount++;
                            }
                        }
                        if (showSpotIcons && (!dayRecord.isFlagged() || showLockedDays) && !ovulationIconDrawn) {
                            if (dayRecord.isTested() && !dayRecord.isSkipped()) {
                                if (this.spotIcon == null || this.spotIcon.isRecycled()) {
                                    this.spotIcon = BitmapCache.loadResourceBitmap(context, R.drawable.forum_icon_calendar_spot);
                                }
                                if (dayMask) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                                }
                                if (spotIcon != null && !spotIcon.isRecycled()) {
                                    canvas.drawBitmap(this.spotIcon, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                    iconCount++;
                                }
                            }
                            if (dayRecord.isMarked() && !dayRecord.isSkipped()) {
                                if (this.ovulationIcon == null || this.ovulationIcon.isRecycled()) {
                                    this.ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.forum_icon_calendar_ovulation);
                                }
                                if (dayMask) {
                                    this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                                }
                                if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                                    canvas.drawBitmap(this.ovulationIcon, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                    iconCount++;
                                }
                            }
                        }

                    }

                    if (note.isIntimate() && showIntimate) {
                        if (note.isPillAfter() && showPillAfter) {
                            if (this.pillAfterIcon == null || this.pillAfterIcon.isRecycled()) {
                                this.pillAfterIcon = BitmapCache.loadResourceBitmap(context, R.drawable.calender_pill_after);
                            }
                            if (dayMask) {
                                this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                            }
                            if (pillAfterIcon != null && !pillAfterIcon.isRecycled()) {
                                canvas.drawBitmap(this.pillAfterIcon, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                iconCount++;
                            }
                        } else if (note.getCondom() == 1 && showPillAfter) {
                            if (this.condomIcon == null || this.condomIcon.isRecycled()) {
                                this.condomIcon = BitmapCache.loadResourceBitmap(context, R.drawable.calender_condom);
                            }
                            if (dayMask) {
                                this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                            }
                            if (condomIcon != null && !condomIcon.isRecycled()) {
                                canvas.drawBitmap(this.condomIcon, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                iconCount++;
                            }
                        } else if (note.isMasturbation()) {
                            if (this.masturbationIcon == null || this.masturbationIcon.isRecycled()) {
                                this.masturbationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.calender_masturbation);
                            }
                            if (dayMask) {
                                this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                            }
                            if (masturbationIcon != null && !masturbationIcon.isRecycled()) {
                                canvas.drawBitmap(this.masturbationIcon, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                iconCount++;
                            }
                        } else {
                            if (this.intimateIcon == null || this.intimateIcon.isRecycled()) {
                                this.intimateIcon = BitmapCache.loadResourceBitmap(context, R.drawable.calender_intimate);
                            }
                            if (dayMask) {
                                this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                            }
                            if (intimateIcon != null && !intimateIcon.isRecycled()) {
                                canvas.drawBitmap(this.intimateIcon, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                iconCount++;
                            }
                        }
                    }
                    if (showPillStatus) {
                        ArrayList<Boolean> pillStatus = note.getPillStatus();
                        for (int k = 0; k < pillStatus.size(); k++) {
                            if (pillStatus.get(k)) {
                                if (pillStatus.get(0) || pillStatus.get(1)) {
                                    if (this.pillIcon1 == null || this.pillIcon1.isRecycled()) {
                                        this.pillIcon1 = BitmapCache.loadResourceBitmap(getContext(), R.drawable.calender_pill_1);
                                    }
                                    if (dayMask) {
                                        this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                                    }
                                    if (pillIcon1 != null && !pillIcon1.isRecycled()) {
                                        canvas.drawBitmap(this.pillIcon1, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                        iconCount++;
                                    }
                                }
                                if (pillStatus.get(2)) {
                                    if (this.pillIcon2 == null || this.pillIcon2.isRecycled()) {
                                        this.pillIcon2 = BitmapCache.loadResourceBitmap(getContext(), R.drawable.calender_pill_2);
                                    }
                                    if (dayMask) {
                                        this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                                    }
                                    if (pillIcon2 != null && !pillIcon2.isRecycled()) {
                                        canvas.drawBitmap(this.pillIcon2, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                        iconCount++;
                                    }
                                }
                                if (pillStatus.get(3) || pillStatus.get(4)) {
                                    if (this.pillIcon3 == null || this.pillIcon3.isRecycled()) {
                                        this.pillIcon3 = BitmapCache.loadResourceBitmap(getContext(), R.drawable.calender_pill_3);
                                    }
                                    if (dayMask) {
                                        this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                                    }
                                    if (pillIcon3 != null && !pillIcon3.isRecycled()) {
                                        canvas.drawBitmap(this.pillIcon3, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                        iconCount++;
                                    }
                                }
                                if (pillStatus.get(5) || pillStatus.get(6) || pillStatus.get(7) || pillStatus.get(8)) {
                                    if (this.pillIcon4 == null || this.pillIcon4.isRecycled()) {
                                        this.pillIcon4 = BitmapCache.loadResourceBitmap(getContext(), R.drawable.calender_pill_4);
                                    }
                                    if (dayMask) {
                                        this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                                    }
                                    if (pillIcon4 != null && !pillIcon4.isRecycled()) {
                                        canvas.drawBitmap(this.pillIcon4, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                        iconCount++;
                                    }
                                }
                                if (pillStatus.get(9) || pillStatus.get(10) || pillStatus.get(11)) {
                                    if (this.pillIcon5 == null || this.pillIcon5.isRecycled()) {
                                        this.pillIcon5 = BitmapCache.loadResourceBitmap(getContext(), R.drawable.calender_pill_5);
                                    }
                                    if (dayMask) {
                                        this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                                    }
                                    if (pillIcon5 != null && !pillIcon5.isRecycled()) {
                                        canvas.drawBitmap(this.pillIcon5, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                        iconCount++;
                                    }
                                }
                                if (pillStatus.get(12) || pillStatus.get(13)) {
                                    if (this.pillIcon6 == null || this.pillIcon6.isRecycled()) {
                                        this.pillIcon6 = BitmapCache.loadResourceBitmap(getContext(), R.drawable.calender_pill_6);
                                    }
                                    if (dayMask) {
                                        this.paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                                    }
                                    if (pillIcon6 != null && !pillIcon6.isRecycled()) {
                                        canvas.drawBitmap(this.pillIcon6, getIconX(xPos, iconCount), getIconY(bottomPos, iconCount), this.paint);
                                        iconCount++;
                                    }
                                }
                                // the pill icons are drawn once, for the first taken pill
                                break;
                            }
                        }
                    }
                    this.paint.setColorFilter(colorFilter);
                    if (note.hasData(context, true) && showNoteMarker) {
                        Path pathCorner = new Path();
                        pathCorner.moveTo(((float) rightPos) - ((0.5f * this.density) * this.scale), ((float) bottomPos) - ((10.5f * this.density) * this.scale));
                        pathCorner.lineTo(((float) rightPos) - ((0.5f * this.density) * this.scale), ((float) bottomPos) - ((0.5f * this.density) * this.scale));
                        pathCorner.lineTo(((float) rightPos) - ((10.5f * this.density) * this.scale), ((float) bottomPos) - ((0.5f * this.density) * this.scale));
                        pathCorner.close();
                        if (dayMask) {
                            this.paint.setColor(-2039584);
                        } else {
                            this.paint.setColor(-2083237);
                        }

                        this.paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(pathCorner, this.paint);
                    }
                } else {
                    if (isToday && !isSelected) {
                        this.paint.setColor(ThemeUtils.getAccentColor(context));
                        this.paint.setStyle(Paint.Style.STROKE);
                        this.paint.setStrokeWidth((this.density * 2.0f) * this.scale);
                        canvas.drawRoundRect(new RectF(((float) xPos) + ((1.0f * this.density) * this.scale), ((float) yPos) + ((1.0f * this.density) * this.scale), ((float) rightPos) - ((1.0f * this.density) * this.scale), ((float) bottomPos) - ((1.0f * this.density) * this.scale)), (this.density * 7.0f) * this.scale, (this.density * 7.0f) * this.scale, this.paint);
                        this.paint.setStrokeWidth(0.0f);
                    }
                    boolean dayMask = false;
                    if (isSelected) {
                        this.paint.setColor(ThemeUtils.getAccentColor(context));
                        this.paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(path, this.paint);
                        dayMask = true;
                    }
                    this.paint.setStyle(Paint.Style.FILL);
                    Rect bounds2 = new Rect();
                    this.paint.setTypeface(SingletonHolder.getInstance().getLargeTextTypeface());
                    this.paint.setTextSize((this.density * 18.0f) * this.scale);
                    if (dayMask) {
                        this.paint.setColor(Color.WHITE);
                    } else {
                        this.paint.setColor(ThemeUtils.getPrimaryTextColor(context));
                    }
                    this.paint.getTextBounds(dayText, 0, dayText.length(), bounds2);
                    canvas.drawText(dayText, (((float) xPos) + (((float) (rightPos - xPos)) / 2.0f)) - (this.paint.measureText(dayText) / 2.0f), ((float) yPos) + ((8.0f * this.density) * this.scale) + ((float) bounds2.height()), this.paint);
                }
            }
        }
    }

    // icons are laid out in rows of three, sized after the spot icon
    private float getIconX(int xPos, int i) {
        switch (i) {
            case 0:
            case 3:
            case 6:
                return ((float) xPos) + ((5.5f * this.density) * this.scale);
            case 1:
            case 4:
            case 7:
                return (((((float) xPos) + ((5.5f * this.density) * this.scale)) + ((float) this.spotIcon.getWidth())) + ((3.5f * this.density) * this.scale));
            case 2:
            case 5:
            case 8:
                return (((((float) xPos) + ((5.5f * this.density) * this.scale)) + ((float) (this.spotIcon.getWidth() * 2))) + ((7.0f * this.density) * this.scale));
            default:
                return 0.0f;
        }
    }

    private float getIconY(int bottomPos, int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
                return ((((((float) bottomPos) + this.density) - ((3.5f * this.density) * this.scale)) - ((float) this.spotIcon.getHeight())) - ((1.5f * this.density) * this.scale)) - ((float) this.spotIcon.getHeight());
            case 3:
            case 4:
            case 5:
                return ((((float) bottomPos) + this.density) - ((3.5f * this.density) * this.scale)) - ((float) this.spotIcon.getHeight());
            case 6:
            case 7:
            case 8:
                return ((((((float) bottomPos) + this.density) - ((3.5f * this.density) * this.scale)) - ((float) this.spotIcon.getHeight())) - ((3.0f * this.density) * this.scale)) - ((float) (this.spotIcon.getHeight() * 2));
            default:
                return 0.0f;
        }
    }

    private void drawCellBackground(Canvas canvas, int left, int top, int right, int bottom) {
        boolean isNightTheme = ThemeUtils.isNightTheme(context);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((1.0f * this.density) * this.scale);
        if (isNightTheme) {
            this.paint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        } else if (this.colorScheme.equals(StringDecoder.decode("", ""))) {
            this.paint.setColor(getResources().getColor(R.color.forum_calendar_border_blue));
        } else if (this.colorScheme.equals(StringDecoder.decode("", ""))) {
            this.paint.setColor(getResources().getColor(R.color.forum_calendar_border_pink));
        } else {
            this.paint.setColor(getResources().getColor(R.color.forum_calendar_border));
        }

        Path path = new Path();
        path.moveTo((float) left, (float) top);
        path.lineTo((float) right, (float) top);
        path.lineTo((float) right, (float) bottom);
        path.lineTo((float) left, (float) bottom);
        path.close();
        canvas.drawPath(path, this.paint);
        if (!isNightTheme) {
            Path cornerPath = new Path();
            cornerPath.moveTo(((float) left) + ((this.density * 0.5f) * this.scale), ((float) top) + ((this.density * 0.5f) * this.scale));
            cornerPath.lineTo(((float) right) + ((-0.5f * this.density) * this.scale), ((float) top) + ((this.density * 0.5f) * this.scale));
            cornerPath.lineTo(((float) right) + ((-0.5f * this.density) * this.scale), ((float) bottom) - ((this.density * 0.5f) * this.scale));
            cornerPath.lineTo(((float) left) + ((this.density * 0.5f) * this.scale), ((float) bottom) - ((this.density * 0.5f) * this.scale));
            cornerPath.close();

            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(getResources().getColor(R.color.forum_calendar_first_day_color));
            canvas.drawPath(cornerPath, this.paint);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateCellSize();
        drawCells(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (heightMode == Integer.MIN_VALUE) {
            height = Math.min((int) (metrics.density * 200), heightSize);
        } else {
            height = heightSize;
        }
        if (widthMode == Integer.MIN_VALUE) {
            width = Math.min((int) (metrics.density * 300), width);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    public void setCellMap(HashMap<String, DayRecord> map) {
        this.cellMap = map;
    }

    public void setOnWeekClickListener(WeekClickListener weekClickListener) {
        this.weekClickListener = weekClickListener;
    }
}
