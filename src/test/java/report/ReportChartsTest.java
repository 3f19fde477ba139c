package report;

import com.seltavio.dalnolor.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

import app.calendar3.CycleChartData;
import app.common.AppSettings;
import app.period.PeriodEntry;
import chart2.ChartData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportChartsTest {

    private static void logTemperature(long day, double celsius) {
        Note note = AppSettings.dateMath.loadDayRecord(RuntimeEnvironment.getApplication(), AppSettings.noteRepository, day).getNote();
        note.setTemperature(celsius);
        AppSettings.dateMath.saveNote(RuntimeEnvironment.getApplication(), AppSettings.noteRepository, note, false);
    }

    @Test
    public void temperaturesLoggedOnSeveralDaysShowInTheChart() {
        long today = AppSettings.dateMath.getTodayMillis();
        logTemperature(AppSettings.dateMath.addDays(today, -2), 36.4);
        logTemperature(AppSettings.dateMath.addDays(today, -1), 36.5);
        logTemperature(today, 36.9);

        // the data ChartTempActivity draws (its TemperatureChart then stops at a hidden colour)
        Map<Integer, Float> shown = new CycleChartData(RuntimeEnvironment.getApplication(), today, true).getTemperatures();
        assertEquals(3, shown.size());
        ArrayList<Integer> days = new ArrayList<>(shown.keySet());
        // consecutive days, in order, each with its value
        assertEquals(days.get(0) + 2, (int) days.get(2));
        assertEquals(36.4f, shown.get(days.get(0)), 0.01f);
        assertEquals(36.9f, shown.get(days.get(2)), 0.01f);
    }

    @Test
    public void temperaturesShowInTheUnitTheUserChose() {
        AppSettings.setTemperatureUnit(RuntimeEnvironment.getApplication(), 1);
        long today = AppSettings.dateMath.getTodayMillis();
        logTemperature(today, 37.0);

        Map<Integer, Float> shown = new CycleChartData(RuntimeEnvironment.getApplication(), today, true).getTemperatures();
        // stored in Celsius, charted in Fahrenheit
        assertEquals(98.6f, shown.values().iterator().next(), 0.01f);
    }

    /** The days a chart's day marks show as period days (marks 0 and 1): one run of five. */
    private static void assertFiveDayPeriodShown(Map<Integer, Integer> marks) {
        TreeSet<Integer> days = new TreeSet<>();
        for (Map.Entry<Integer, Integer> mark : marks.entrySet()) {
            if (mark.getValue() <= 1) days.add(mark.getKey());
        }
        assertEquals(5, days.size());
        assertEquals(days.first() + 4, (int) days.last());
    }

    @Test
    public void chartsMarkTheSavedPeriodDaysAsPeriod() {
        long today = AppSettings.dateMath.getTodayMillis();
        // a five-day period (its length counts the days after the first)
        AppSettings.dateMath.addPeriod(RuntimeEnvironment.getApplication(), AppSettings.noteRepository,
                new PeriodEntry(AppSettings.dateMath.addDays(today, -10), 4, 28, 0, false, 0, 0, ""), true, false);

        // the day bars of the intercourse and temperature reports (ChartSexActivity's and
        // ChartTempActivity's data; their views then stop at hidden colours)
        assertFiveDayPeriodShown(new ChartData(RuntimeEnvironment.getApplication(), today, true).getDayStatuses());
        assertFiveDayPeriodShown(new CycleChartData(RuntimeEnvironment.getApplication(), today, true).getPeriodMarks());
    }
}
