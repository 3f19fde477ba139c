package app.calendar.chart;

import app.text.StringDecoder;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.seltavio.dalnolor.model.Note;

import app.backup2.CycleCalendarBuilder;
import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.backup2.UnitConverter;
import app.common.AppSettings;
import app.model.DayRecord;
import app.period.PeriodEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ChartData {
    private LinkedHashMap<Integer, Float> dayWeights;
    private int dayCount;
    private int todayIndex;
    private float maxY = 65;
    private float minY = 51;
    private long startMillis;
    private long endMillis;
    private LinkedHashMap<Long, Float> weightsByMillis;
    private float goalWeight;
    private int leftAreaWidth;
    private int columnWidth;
    private int columnCount;
    private float density;
    private long predictionStartMillis = Long.MAX_VALUE;
    private LinkedHashMap<Integer, Integer> marks;

    public ChartData(android.content.Context context, long currentDate, boolean includeRecordData) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentDate);
        cal.add(Calendar.MONTH, -10);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.DATE, 1);
        startMillis = cal.getTimeInMillis();

        cal = Calendar.getInstance();
        cal.setTimeInMillis(currentDate);
        cal.add(Calendar.MONTH, 2);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        endMillis = cal.getTimeInMillis();

        dayCount = AppSettings.dateMath.daysBetween(startMillis, endMillis) + 1;

        int unitType = AppSettings.getWeightUnit(context);

        long todayTruncated = AppSettings.dateMath.getTodayMillis();

        if (todayTruncated >= startMillis && todayTruncated <= endMillis) {
            Calendar todayCal = Calendar.getInstance();
            todayCal.setTimeInMillis(todayTruncated);
            todayIndex = AppSettings.dateMath.daysBetween(startMillis, todayTruncated) + 1;
        } else if (todayTruncated < startMillis) {
            todayIndex = -2;
        } else {
            todayIndex = -1;
        }

        CycleCalendarBuilder buider = new CycleCalendarBuilder();

        ArrayList<DayRecord> records;
        if (includeRecordData) {
            records = buider.buildCalendarDays(context, AppSettings.dateMath, AppSettings.noteRepository, startMillis, endMillis);
        } else {
            records = new ArrayList<>();
        }
        if (AppSettings.getPeriods(context).size() > 0) {
            PeriodEntry lastPeriod = AppSettings.getPeriods(context).get(0);
            predictionStartMillis = AppSettings.dateMath.addDays(lastPeriod.getMenses_start(), lastPeriod.getPeriod_length());
        }

        marks = new LinkedHashMap<>();
        boolean pregnancyEnabled = AppSettings.isPregnancyEnabled(context);
        boolean sexRecordEnabled = AppSettings.isSexRecordEnabled(context);

        for (int i = 0; i < records.size(); i++) {
            DayRecord record = records.get(i);
            long timestamp = record.getNote().getDate();
            int dayIndex = AppSettings.dateMath.daysBetween(startMillis, timestamp) + 1;
            if (record.isSkipped()) {
                if (timestamp <= endMillis && timestamp >= startMillis) {
                    if (record.isSexRecorded()) {
                        marks.put(dayIndex, 8);
                    } else {
                        marks.put(dayIndex, 9);
                    }
                }
            } else if (record.isLocked() || record.isSexRecorded()) {
                if (timestamp <= endMillis && timestamp >= startMillis) {
                    if (timestamp >= predictionStartMillis) {
                        if (pregnancyEnabled) {
                            if (!record.isSexRecorded()) {
                                marks.put(dayIndex, 5);
                            } else {
                                marks.put(dayIndex, 4);
                            }
                        }
                    } else {
                        if (!record.isSexRecorded()) {
                            marks.put(dayIndex, 1);
                        } else {
                            marks.put(dayIndex, 0);
                        }
                    }
                }
            }
            if (record.isTested() && sexRecordEnabled && timestamp <= endMillis && timestamp >= startMillis) {
                if (timestamp >= predictionStartMillis) {
                    if (pregnancyEnabled) {
                        marks.put(dayIndex, 6);
                    }
                } else {
                    marks.put(dayIndex, 2);
                }
            }
            if (record.isMarked() && sexRecordEnabled && timestamp <= endMillis && timestamp >= startMillis) {
                if (timestamp >= predictionStartMillis) {
                    if (pregnancyEnabled) {
                        marks.put(dayIndex, 7);
                    }
                } else {
                    marks.put(dayIndex, 3);
                }
            }
        }

        goalWeight = UnitConverter.getClampedDisplayValue(context);
        float maxWeight = goalWeight;

        LinkedHashMap<Long, Float> weightsFromDb = loadWeights(context, endMillis);
        dayWeights = new LinkedHashMap<>();
        weightsByMillis = new LinkedHashMap<>();

        for (long millis : weightsFromDb.keySet()) {
            int dayIndex = AppSettings.dateMath.daysBetween(startMillis, millis) + 1;
            if (dayIndex >= 0) dayWeights.put(dayIndex, (float) UnitConverter.convertPoundsToKilograms(weightsFromDb.get(millis), AppSettings.getWeightUnit(context), 2));
            weightsByMillis.put(millis, (float) UnitConverter.convertPoundsToKilograms(weightsFromDb.get(millis), AppSettings.getWeightUnit(context), 2));
        }

        float minWeight = goalWeight;

        for (int day : dayWeights.keySet()) {
            float weight = dayWeights.get(day);
            if (maxWeight < weight) {
                maxWeight = weight;
            }
            if (minWeight > weight || minWeight == 0) {
                minWeight = weight;
            }
        }

        float spread = (maxWeight - minWeight) / 2.0f;
        float minSpread = (unitType == 0) ? 2.0f : 1.0f;
        spread = Math.max(spread, minSpread);

        if (maxWeight == 0) {
            maxY = (unitType == 0) ? 176 : 80;
            minY = (unitType == 0) ? 99 : 45;
        } else {
            maxY = maxWeight + spread * 2;
            minY = minWeight - spread * 2;
            minY = minY > 0 ? minY : 0;

            BigDecimal stepDecimal = new BigDecimal((maxY - minY) / 7);
            float step = stepDecimal.setScale(1, BigDecimal.ROUND_CEILING).floatValue();
            BigDecimal minYDecimal = new BigDecimal(minY);
            minY = minYDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            maxY = minY + step * 7;
        }

        columnCount = 6 * 7 - 7;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        Paint paint = new Paint();
        paint.setTypeface(SingletonHolder.getInstance().getValueTypeface());
        paint.setTextSize(DisplayUtil.spToPx(context, 10));
        String defaultUnitLabel = StringDecoder.decode("", "");
        leftAreaWidth = (int) (density * 7 + paint.measureText(AppSettings.getWeightUnit(context) == 0 ? StringDecoder.decode("", "") : defaultUnitLabel) + density * 9.5);
        columnWidth = (dm.widthPixels - leftAreaWidth) / columnCount;
    }

    private LinkedHashMap<Long, Float> loadWeights(Context context, long currentDate) {
        LinkedHashMap<Long, Float> weightMap = new LinkedHashMap<>();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentDate);
        cal.add(Calendar.MONTH, -11);
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        long rangeStart = cal.getTimeInMillis();

        long truncated = AppSettings.dateMath.startOfDay(currentDate);
        long rangeEnd = truncated + 86400000L;
        rangeStart = rangeStart - 86400000L;

        HashMap notesMap = AppSettings.noteRepository.getNotesMap(context, rangeStart, rangeEnd);

        for (Object key : notesMap.keySet()) {
            Note note = (Note) notesMap.get(key);
            String dateStr = AppSettings.dateMath.toDateString(note.getDate());

            long millis = AppSettings.dateMath.parseDateString(dateStr);
            if (note.getWeight() > 0) {
                weightMap.put(millis, (float) note.getWeight());
            }
        }

        return weightMap;
    }

    public LinkedHashMap<Integer, Float> getDayWeights() {
        return dayWeights;
    }

    public int getDayCount() {
        return dayCount;
    }

    public float getMaxY() {
        return maxY;
    }

    public float getMinY() {
        return minY;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public int getTodayIndex() {
        return todayIndex;
    }

    public float getGoalWeight() {
        return goalWeight;
    }

    public int getLeftAreaWidth() {
        return leftAreaWidth;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public float getDensity() {
        return density;
    }

    public LinkedHashMap<Long, Float> getWeightsInMonth(long monthTimestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(monthTimestamp);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long monthStart = cal.getTimeInMillis();

        cal.setTimeInMillis(monthTimestamp);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long monthEnd = cal.getTimeInMillis();

        LinkedHashMap<Long, Float> filtered = new LinkedHashMap<>();
        for (long timestamp : weightsByMillis.keySet()) {
            if (timestamp >= monthStart && timestamp <= monthEnd) {
                filtered.put(timestamp, weightsByMillis.get(timestamp));
            }
        }
        return filtered;
    }

    public LinkedHashMap<Integer, Integer> getMarks() {
        return marks;
    }
}
