package app.chart2;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.seltavio.dalnolor.model.Period;

import app.backup2.CycleCalendarBuilder;
import app.backup2.SingletonHolder;
import app.common.AppSettings;
import app.model.DayRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public abstract class ChartData {
    protected Context context;
    protected String title;
    protected int columnWidth;
    protected long startMillis;
    protected long endMillis;
    protected int totalDays;
    protected LinkedHashMap<Integer, Float> values;
    protected LinkedHashMap<Long, Float> dateValues;
    protected LinkedHashMap<Integer, Integer> typeMap;
    protected int visibleDays;
    protected int todayIndex;
    protected int currentIndex;
    protected int selectedIndex;
    protected float yMin;
    protected float yMax;
    protected float yStep;
    protected float density;
    protected int columnCount;
    protected long periodStart = Long.MAX_VALUE;

    public ChartData(Context context, long startMillis, String title, boolean cycleEnabled) {
        this.context = context;
        this.title = title;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMillis);
        cal.add(Calendar.MONTH, -10);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        this.startMillis = cal.getTimeInMillis();
        cal = Calendar.getInstance();
        cal.setTimeInMillis(startMillis);
        cal.add(Calendar.MONTH, 2);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        this.endMillis = cal.getTimeInMillis();
        this.totalDays = AppSettings.DateMath.daysBetween(this.startMillis, this.endMillis) + 1;
        long todayMillis = AppSettings.DateMath.getTodayMillis();
        if (todayMillis >= this.startMillis && todayMillis <= this.endMillis) {
            Calendar todayCal = Calendar.getInstance();
            todayCal.setTimeInMillis(todayMillis);
            this.todayIndex = AppSettings.DateMath.daysBetween(this.startMillis, todayMillis) + 1;
        } else if (todayMillis < this.startMillis) {
            this.todayIndex = -2;
        } else {
            this.todayIndex = -1;
        }

        ArrayList<DayRecord> cycleDays = new ArrayList<>();
        CycleCalendarBuilder builder = new CycleCalendarBuilder();
        if (cycleEnabled) {
            cycleDays = builder.buildCalendarDays(context, AppSettings.DateMath, AppSettings.NoteRepository, this.startMillis, this.endMillis);
        }

        if (AppSettings.getPeriods(context).size() > 0) {
            Period lastPeriod = AppSettings.getPeriods(context).get(0);
            this.periodStart = AppSettings.DateMath.addDays(lastPeriod.getMenses_start(), lastPeriod.getPeriod_length());
        }

        // marker type per day index; days from periodStart on use the later codes
        this.typeMap = new LinkedHashMap<>();
        boolean showMarks = AppSettings.shouldShowMarks(context);
        boolean showTests = AppSettings.shouldShowTests(context);

        for (int i = 0; i < cycleDays.size(); ++i) {
            DayRecord day = cycleDays.get(i);
            long dayMillis = day.getNote().getDate();
            int dayIndex = AppSettings.DateMath.daysBetween(this.startMillis, dayMillis) + 1;
            if (day.isSkipped()) {
                if (dayMillis <= this.endMillis && dayMillis >= this.startMillis) {
                    if (day.isSexRecorded()) {
                        this.typeMap.put(dayIndex, 8);
                    } else {
                        this.typeMap.put(dayIndex, 9);
                    }
                }
            } else if ((day.isLocked() || day.isSexRecorded()) && dayMillis <= this.endMillis && dayMillis >= this.startMillis) {
                if (dayMillis < this.periodStart) {
                    if (day.isSexRecorded()) {
                        this.typeMap.put(dayIndex, 0);
                    } else {
                        this.typeMap.put(dayIndex, 1);
                    }
                } else if (showMarks) {
                    if (!day.isSexRecorded()) {
                        this.typeMap.put(dayIndex, 5);
                    } else {
                        this.typeMap.put(dayIndex, 4);
                    }
                }
            }

            if (day.isTested() && showTests && dayMillis <= this.endMillis && dayMillis >= this.startMillis) {
                if (dayMillis < this.periodStart) {
                    this.typeMap.put(dayIndex, 2);
                } else if (showMarks) {
                    this.typeMap.put(dayIndex, 6);
                }
            }

            if (day.isMarked() && showTests && dayMillis <= this.endMillis && dayMillis >= this.startMillis) {
                if (dayMillis < this.periodStart) {
                    this.typeMap.put(dayIndex, 3);
                } else if (showMarks) {
                    this.typeMap.put(dayIndex, 7);
                }
            }
        }

        this.visibleDays = 25;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.density = metrics.density;
        Paint paint = new Paint();
        paint.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
        paint.setTextSize(12.0F * this.density);
        float textWidth = paint.measureText(this.title);
        int labelPadding = (int) (7.0F * this.density + textWidth + 7.0F * this.density);
        int screenWidth = metrics.widthPixels;
        this.columnWidth = (screenWidth - labelPadding) / this.visibleDays;
        this.selectedIndex = -1;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public String getTitle() {
        return this.title;
    }

    public abstract LinkedHashMap<Integer, Float> getValueMap();

    public abstract LinkedHashMap<Integer, Integer> getTypeMap();

    public abstract long getStartMillis();

    public abstract long getEndMillis();

    public abstract int getTodayIndex();

    public abstract int getDayCount();

    public abstract float getMinValue();

    public abstract float getMaxValue();

    public abstract float getSelectedValue();

    public abstract int getStartOffset();

    public abstract float getDensity();

    public abstract int getColumnWidth();

    public abstract String formatValue(Context context, float value, boolean withUnit);

    public abstract String formatAxisLabel(float value);
}
