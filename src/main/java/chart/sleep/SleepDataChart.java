/*
 * Builds a sleep-duration chart dataset from notes. It collects minutes slept per day over roughly
 * the last twelve months, indexes them by day offset from startMillis, and picks a rounded-up axis
 * ceiling from the sleep goal and the largest value. The constructor fills the inherited ChartData
 * fields and the overridden getters hand them out, with values in minutes and axis labels in
 * hours.
 */
package chart.sleep;

import android.content.Context;
import android.graphics.Color;

import app.backup2.LocaleStrings;
import app.text.StringDecoder;
import app.common.AppSettings;
import app.chart2.ChartData;
import com.seltavio.dalnolor.model.Note;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SleepDataChart extends ChartData {
    public SleepDataChart(Context context, long endMillis, boolean isCjkLayout) {
        super(context, endMillis, LocaleStrings.getLocalizedDefaultLabel(context), isCjkLayout);
        // The sleep goal is kept in minutes, so a goal of 8 hours gives 480. It also seeds the
        // maximum search below, so the goal line always fits under the ceiling.
        this.yStep = AppSettings.getSleepGoalHours(context) * 60.0F;

        LinkedHashMap<Long, Float> valueMap = buildSleepMap(context, this.endMillis);

        this.values = new LinkedHashMap<>();
        this.dateValues = new LinkedHashMap<>();

        for (Long timeInMillis: valueMap.keySet()) {
            // The day index counts from startMillis plus one. Keys whose index comes out negative
            // go only into dateValues, which keeps every day keyed by its millis.
            int i = AppSettings.DateMath.daysBetween(this.startMillis, timeInMillis) + 1;
            if (i >= 0) {
                this.values.put(i, valueMap.get(timeInMillis));
            }

            this.dateValues.put(timeInMillis, valueMap.get(timeInMillis));
        }

        // Takes the larger of the goal and the biggest indexed value; days held only in dateValues
        // are not considered.
        float yValue = this.yStep;
        for (Integer count: this.values.keySet()) {
            float value = this.values.get(count);
            if (yValue < value) {
                yValue = value;
            }
        }

        // Each tier's ceiling is 7/6 of its bound, leaving headroom above the highest bar. A goal
        // of 480 with no larger value falls in the 540 tier and gets 630 minutes (10.5 h);
        // anything above 2520 gets 3360.
        if (yValue <= 360) {
            this.yMin = 7*60;
        } else if (yValue <= 540) {
            this.yMin = 10.5f*60;
        } else if (yValue <= 720) {
            this.yMin = 14*60;
        } else if (yValue <= 1080) {
            this.yMin = 21*60;
        } else if (yValue <= 1440) {
            this.yMin = 28*60;
        } else if (yValue <= 1800) {
            this.yMin = 35*60;
        } else if (yValue <= 2160) {
            this.yMin = 42*60;
        } else if (yValue <= 2520) {
            this.yMin = 49*60;
        } else {
            this.yMin = 56*60;
        }

        // Both decoded strings are parsed as colors and stored in the inherited columnCount and
        // currentIndex fields.
        this.columnCount = Color.parseColor(StringDecoder.decode("eTc5MypDQw==", "oUDjNATt"));
        this.currentIndex = Color.parseColor(StringDecoder.decode("eTcFNzBGRg==", "qgZDuRY4"));
    }

    /**
     * The range starts on the first day of the month eleven months before lastDate, keeping
     * lastDate's time of day, and ends at lastDate's normalized day. Notes are fetched with one
     * extra day on each side.
     */
    private LinkedHashMap<Long, Float> buildSleepMap(Context context, long lastDate) {
        LinkedHashMap<Long, Float> sleeps = new LinkedHashMap<>();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastDate);
        cal.add(Calendar.MONTH, -11);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        long start = cal.getTimeInMillis();

        long end = AppSettings.DateMath.normalizeDay(lastDate);
        HashMap noteHashMap = AppSettings.NoteRepository.getNotesMap(context, start - 24*3600*1000, end + 24*3600*1000);
        for (Object noteKey: noteHashMap.keySet()) {
            Note note = (Note) noteHashMap.get(noteKey);
            // Formatting and then parsing the note date turns its timestamp into a day key. Two
            // notes on the same day therefore share a key, and the one iterated later overwrites
            // the other.
            String date = AppSettings.DateMath.formatDate(note.getDate());
            long d = AppSettings.DateMath.parseDate(date);
            int totalMinutes = note.getTotalSleepMinutes();
            // Days with zero or negative sleep are left out entirely rather than stored as zero.
            if (totalMinutes > 0) {
                sleeps.put(d, (float)totalMinutes);
            }
        }

        return sleeps;
    }

    @Override
    public float getDensity() {
        return this.density;
    }

    @Override
    public long getEndMillis() {
        return this.endMillis;
    }

    @Override
    public LinkedHashMap<Integer, Float> getValueMap() {
        return this.values;
    }

    @Override
    public int getStartOffset() {
        return this.visibleDays;
    }

    @Override
    public int getColumnWidth() {
        return this.columnWidth;
    }

    @Override
    public float getMaxValue() {
        // Reports yMin, the tier ceiling chosen in the constructor.
        return this.yMin;
    }

    @Override
    public float getMinValue() {
        return this.yMax;
    }

    @Override
    public LinkedHashMap<Integer, Integer> getTypeMap() {
        return this.typeMap;
    }

    @Override
    public long getStartMillis() {
        return this.startMillis;
    }

    @Override
    public float getSelectedValue() {
        return this.yStep;
    }

    @Override
    public int getTodayIndex() {
        return this.todayIndex;
    }

    @Override
    public int getDayCount() {
        return this.totalDays;
    }

    @Override
    public String formatValue(Context context, float value, boolean isChart) {
        return LocaleStrings.formatDuration(this.context, value);
    }

    @Override
    public String formatAxisLabel(float value) {
        // Converts minutes to hours, rounded half up to one decimal: 450 gives "7.5" and 500 gives
        // "8.3".
        return String.valueOf(new BigDecimal(value / 60).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
    }
}
