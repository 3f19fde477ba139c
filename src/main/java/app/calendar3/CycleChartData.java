package app.calendar3;

import app.text.StringDecoder;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.Period;

import app.backup2.CycleCalendarBuilder;
import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.backup2.UnitConverter;
import app.common.AppSettings;
import app.model.DayRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CycleChartData {

    private float maxY = 65;
    private float minY = 51;
    private long firstPeriodDate = Long.MAX_VALUE;
    private long rangeStart, rangeEnd;
    private int dayCount;
    private int currentDay;
    private HashMap<Integer, Integer> cycleMarks;
    private LinkedHashMap<Integer, Integer> periodMarks;
    private LinkedHashMap<Integer, Integer> eventValues;
    private LinkedHashMap<Integer, Float> temperatures;
    private LinkedHashMap<Integer, Note> notes;
    private ArrayList<Integer> intimateDays, symptomDaysOne, symptomDaysTwo;
    private ArrayList<Integer> symptomDaysThree, symptomDaysFour, symptomDaysFive;
    private ArrayList<Integer> cervicalDays;
    private ArrayList<Integer> cervicalTextureDays;
    private ArrayList<Integer> ovulationTestDays;
    private float baseTemp;
    private int columnCount;
    private float density;
    private int labelWidth, columnWidth;

    public CycleChartData(Context context, long contextDate, boolean readNote) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(contextDate);
        cal.add(Calendar.MONTH, -10);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        rangeStart = cal.getTimeInMillis();

        cal = Calendar.getInstance();
        cal.setTimeInMillis(contextDate);
        cal.add(Calendar.MONTH, 2);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DAY_OF_YEAR, -1);

        rangeEnd = cal.getTimeInMillis();

        dayCount = AppSettings.dateMath.daysBetween(rangeStart, rangeEnd) + 1;

        int unitP = AppSettings.getTemperatureUnit(context);

        long currentDate = AppSettings.dateMath.getToday();
        if (currentDate >= rangeStart && currentDate <= rangeEnd) {
            cal = Calendar.getInstance();
            cal.setTimeInMillis(currentDate);
            currentDay = AppSettings.dateMath.daysBetween(rangeStart, currentDate) + 1;
        } else if (currentDate < rangeStart) {
            currentDay = -2;
        } else {
            currentDay = -1;
        }

        CycleCalendarBuilder builder = new CycleCalendarBuilder();

        ArrayList<DayRecord> list = new ArrayList<DayRecord>();
        if (readNote)
            list = builder.buildCalendarDays(context,
                    AppSettings.dateMath, AppSettings.noteRepository, rangeStart, rangeEnd);

        if (AppSettings.getPeriods(context).size() > 0) {
            Period predictPeriod = AppSettings.getPeriods(context).get(0);
            firstPeriodDate = AppSettings.dateMath.getPeriodEndDate(predictPeriod.getMenses_start(), predictPeriod.getPeriod_length());
        }
        cycleMarks = builder.periodDayByIndex;

        periodMarks = new LinkedHashMap<>();
        eventValues = new LinkedHashMap<>();
        temperatures = new LinkedHashMap<>();
        notes = new LinkedHashMap<>();
        intimateDays = new ArrayList<>();
        symptomDaysOne = new ArrayList<>();
        symptomDaysTwo = new ArrayList<>();
        symptomDaysThree = new ArrayList<>();
        symptomDaysFour = new ArrayList<>();
        symptomDaysFive = new ArrayList<>();
        cervicalDays = new ArrayList<>();
        cervicalTextureDays = new ArrayList<>();
        ovulationTestDays = new ArrayList<>();


        boolean recordHideEnabled = AppSettings.isRecordHideEnabled(context);
        boolean markRecordEnabled = AppSettings.isMarkRecordEnabled(context);

        for (int i = 0; i < list.size(); i++) {
            DayRecord dayRecord = list.get(i);
            long date = dayRecord.getNote().getDate();
            int index = AppSettings.dateMath.daysBetween(rangeStart, date) + 1;

            if (dayRecord.isSkipped()) {
                if (date <= rangeEnd && date >= rangeStart) {
                    if (dayRecord.isSexRecorded()) {
                        periodMarks.put(index, 8);
                    } else {
                        periodMarks.put(index, 9);
                    }
                    eventValues.put(index, dayRecord.getMood());
                }
            } else if (dayRecord.isLocked() || dayRecord.isSexRecorded()) {
                if (date <= rangeEnd && date >= rangeStart) {
                    if (date >= firstPeriodDate) {
                        if (recordHideEnabled) {
                            if (!dayRecord.isSexRecorded())
                                periodMarks.put(index, 5);
                            else
                                periodMarks.put(index, 4);
                        }
                    } else {
                        if (!dayRecord.isSexRecorded())
                            periodMarks.put(index, 1);
                        else
                            periodMarks.put(index, 0);
                    }
                }
            }
            if (dayRecord.isTested() && markRecordEnabled) {
                if (date <= rangeEnd && date >= rangeStart) {
                    if (date >= firstPeriodDate) {
                        if (recordHideEnabled)
                            periodMarks.put(index, 6);
                    } else {
                        periodMarks.put(index, 2);
                    }
                }
            }
            if (dayRecord.isMarked() && markRecordEnabled) {
                if (date <= rangeEnd && date >= rangeStart) {
                    if (date >= firstPeriodDate) {
                        if (recordHideEnabled)
                            periodMarks.put(index, 7);
                    } else {
                        periodMarks.put(index, 3);
                    }
                }
            }
        }

        HashMap<String, Note> resultSet = loadNotes(context, rangeEnd);

        for (String dateKey : resultSet.keySet()) {
            Note noteItem = resultSet.get(dateKey);
            long date = noteItem.getDate();
            date = AppSettings.dateMath.parseDate(AppSettings.dateMath.formatDate(date));
            int index = AppSettings.dateMath.daysBetween(rangeStart, date) + 1;

            if (noteItem.getTemperature() != 0) {
                temperatures.put(index,
                        (float) UnitConverter.convertCelsiusToFahrenheit(noteItem.getTemperature(), unitP, AppSettings.getTemperatureOption(context)));
            }
            if (noteItem.isIntimate()) {
                intimateDays.add(index);
            }

            if (noteItem.getLastCMSympInput().startsWith(StringDecoder.decode("", ""))) {
                symptomDaysOne.add(index);
            } else if (noteItem.getLastCMSympInput().startsWith(StringDecoder.decode("", ""))) {
                symptomDaysTwo.add(index);
            } else if (noteItem.getLastCMSympInput().startsWith(StringDecoder.decode("", ""))) {
                symptomDaysThree.add(index);
            } else if (noteItem.getLastCMSympInput().startsWith(StringDecoder.decode("", ""))) {
                symptomDaysFour.add(index);
            } else if (noteItem.getLastCMSympInput().startsWith(StringDecoder.decode("", ""))) {
                symptomDaysFive.add(index);
            }

            if (noteItem.getCervicalPosition() != 0 || noteItem.getCervix() != 0) {
                cervicalDays.add(index);
            }
            if (noteItem.getCervicalTexture() != 0) {
                cervicalTextureDays.add(index);
            }
            if (!noteItem.getOvulationTestRecordsWithOld().isEmpty()) {
                ovulationTestDays.add(index);
            }

            notes.put(index, noteItem);
        }

        float midY = (unitP == 0) ? 36.7f : 98;

        baseTemp = midY;
        float maxY = midY;
        float minY = midY;

        float t;
        for (Integer key : temperatures.keySet()) {
            t = temperatures.get(key);
            if (maxY < t) maxY = t;
            if (minY > t || minY == 0) minY = t;
        }

        float halfY = (maxY - minY) / 2;

        if (unitP == 0) {
            halfY = Math.max(halfY, 0.3f);
        } else {
            halfY = Math.max(halfY, 1);
        }

        if (maxY == 0) {
            this.maxY = (unitP == 0) ? 40.2f : 104;
            this.minY = (unitP == 0) ? 36 : 97;
        } else {
            this.maxY = maxY + halfY * 2;
            this.minY = minY - halfY * 2;


            float step = (this.maxY - this.minY) / 7f;
            BigDecimal big = new BigDecimal(step);
            BigDecimal bd = big.setScale(1, BigDecimal.ROUND_CEILING);
            step = bd.floatValue(); // round to 1 decimal

            bd = new BigDecimal(this.minY);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            this.minY = bd.floatValue(); // round to 1 decimal

            this.maxY = this.minY + step * 7;
        }

        columnCount = 35;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;

        Paint paint = new Paint();
        paint.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
        paint.setTextSize(DisplayUtil.spToPx(context, 10));

        labelWidth = (int) (paint.measureText(StringDecoder.decode("", "")) + 7 * density + 9.5 * density);

        columnWidth = (metrics.widthPixels - labelWidth) / columnCount;
    }

    private HashMap<String, Note> loadNotes(Context context, long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        cal.add(Calendar.MONTH, -11);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));

        long actualMinTimestamp = cal.getTimeInMillis();

        long actualMaxTimestamp = AppSettings.dateMath.getEndOfDay(date);

        return AppSettings.noteRepository.getNotesMap(context, actualMinTimestamp - 1000 * 60 * 60 * 24, actualMaxTimestamp + 1000 * 60 * 60 * 24);
    }

    public float getMaxY() {
        return maxY;
    }

    public float getMinY() {
        return minY;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public float getDensity() {
        return density;
    }

    public float getBaseTemp() {
        return baseTemp;
    }

    public LinkedHashMap<Integer, Float> getTemperatures() {
        return temperatures;
    }

    public LinkedHashMap<Integer, Note> getNotes() {
        return notes;
    }

    public ArrayList<Integer> getIntimateDays() {
        return intimateDays;
    }

    public ArrayList<Integer> getSymptomDaysOne() {
        return symptomDaysOne;
    }

    public ArrayList<Integer> getSymptomDaysTwo() {
        return symptomDaysTwo;
    }

    public ArrayList<Integer> getSymptomDaysThree() {
        return symptomDaysThree;
    }

    public ArrayList<Integer> getSymptomDaysFour() {
        return symptomDaysFour;
    }

    public ArrayList<Integer> getSymptomDaysFive() {
        return symptomDaysFive;
    }

    public ArrayList<Integer> getCervicalDays() {
        return cervicalDays;
    }

    public ArrayList<Integer> getCervicalTextureDays() {
        return cervicalTextureDays;
    }

    public ArrayList<Integer> getOvulationTestDays() {
        return ovulationTestDays;
    }

    public HashMap<Integer, Integer> getCycleMarks() {
        return cycleMarks;
    }

    public LinkedHashMap<Integer, Integer> getPeriodMarks() {
        return periodMarks;
    }

    public LinkedHashMap<Integer, Integer> getEventValues() {
        return eventValues;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public int getDayCount() {
        return dayCount;
    }
}
