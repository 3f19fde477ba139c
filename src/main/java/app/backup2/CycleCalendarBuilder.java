package app.backup2;

import android.content.Context;
import android.text.format.DateUtils;

import app.common.AppSettings;
import app.common.CycleCalculator;
import app.common.PeriodDao;
import app.model.DayRecord;
import app.period.PeriodEntry;
import com.seltavio.dalnolor.model.Note;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CycleCalendarBuilder {

    private HashMap<String, Integer> pregnancyDayByDate = new HashMap<String, Integer>();
    public HashMap<Integer, Integer> pregnancyDayByIndex = new HashMap<Integer, Integer>();

    private HashMap<String, Integer> periodDayByDate = new HashMap<String, Integer>();
    public HashMap<Integer, Integer> periodDayByIndex = new HashMap<Integer, Integer>();

    public LinkedHashMap<String, DayRecord> buildDayMap(
            Context context,
            CycleCalculator calculator,
            PeriodDao periodDao,
            long start,
            long end) {
        LinkedHashMap<String, DayRecord> cycles = new LinkedHashMap<String, DayRecord>();
        List<PeriodEntry> periods = new ArrayList<PeriodEntry>();
        List<PeriodEntry> filtered = new ArrayList<PeriodEntry>();

        for (int i=0; i < AppSettings.getPeriods(context).size(); i++) {
            periods.add(AppSettings.getPeriods(context).get(i));
        }

        if (AppSettings.getPeriods(context).size() == 0) {
            return cycles;
        }

        PeriodEntry lastPeriod = AppSettings.getPeriods(context).get(0);
        long diff = 0;

        if (lastPeriod.getPeriod_length() != 0) {
            diff = end - lastPeriod.getMenses_start();
            diff /= lastPeriod.getPeriod_length() * 86400000L;
        }

        if (!lastPeriod.isPregnancy()) {
            if (diff > 0) {
                int len = AppSettings.DateMath.getDefaultLength(context);
                PeriodEntry prev = null;
                for (int i = 0; i < diff; i++) {
                    prev = new PeriodEntry();

                    PeriodEntry e = periods.get(0);

                    long start_date = calculator.addDays(
                            e.getMenses_start(),
                            e.getPeriod_length());
                    prev.setMenses_start(start_date);
                    prev.setMenses_length(-len);
                    prev.setPeriod_length(e.getPeriod_length());

                    periods.add(0, prev);
                }
            }
        }

        for (int i=0, size=periods.size(); i<size; i++) {
            long firstDate = periods.get(i).getMenses_start();
            long lastDate = periods.get(i).getPeriodEnd();
            if (lastDate >= start && firstDate <= end) {
                filtered.add(periods.get(i));
            }

        }

        final long rangeStart = start;
        for (int i = 0; i < filtered.size(); i++) {
            PeriodEntry current = filtered.get(i);

            DayRecord cycleRec = new DayRecord();
            cycleRec.setCycleInfo(current);
            cycleRec.getNote().setDate(current.getMenses_start());
            cycleRec.getNote().setUid(AppSettings.currentUserId(context));

            cycleRec.setLocked(true);
            cycleRec.setSexRecorded(true);

            if (current.getMensesLength(true) == 0) {
                cycleRec.setPredicted(true);
            }
            if (current.isPregnancy()) {
                cycleRec.setSkipped(true);
            } else {
                cycleRec.setSkipped(false);
            }

            boolean isInferred = false;

            if (current.getMenses_start() > lastPeriod.getMenses_start()) {
                isInferred = true;
                cycleRec.setFlagged(true);
            }
            cycles.put(calculator.toDateKey(current.getMenses_start()), cycleRec);

            int length = Math.abs(current.getMensesLength(true));
            for (int j = 0; j < length; j++) {
                DayRecord day = new DayRecord();
                day.setCycleInfo(current);
                day.setLocked(true);
                day.setFlagged(isInferred);

                if (current.isPregnancy()) {
                    day.setSkipped(true);
                } else {
                    day.setSkipped(false);
                }

                long itemDate = calculator.addDays(current.getMenses_start(), j + 1);
                if (current.getMensesLength(true) > 0 && j == (length - 1)) {
                    day.setPredicted(true);
                }
                day.getNote().setDate(itemDate);
                day.getNote().setUid(AppSettings.currentUserId(context));
                cycles.put(calculator.toDateKey(itemDate), day);
            }
            long periodStart = current.getMenses_start();
            long periodEnd = calculator.addDays(periodStart, current.getPeriod_length());

            // the lower bound is five days before the requested start
            start = rangeStart - DateUtils.DAY_IN_MILLIS * 5;

            if (periodEnd >= start && periodStart <= end) {// specified date in within a period
                int len = current.getPeriod_length();
                int start_index = 0;
                if (periodStart <= start) {
                    start_index += AppSettings.DateMath.daysBetween(periodStart, start);
                }

                if (periodEnd >= end) {
                    len = AppSettings.DateMath.daysBetween(periodStart, end);
                }

                if (current.isPregnancy()) {
                    for (int k=start_index; k < len; k++) {
                        long d = calculator.addDays(current.getMenses_start(), k);
                        if (d >= start && d <= end) {
                            if ((k + 1 - current.getPregnancyDate()) > 0) {
                                String key = calculator.toDateKeyAt(current.getMenses_start(), k);
                                if (!pregnancyDayByDate.containsKey(key)) {
                                    pregnancyDayByDate.put(key, (k - current.getPregnancyDate()));
                                }
                            }
                        }
                    }
                } else {
                    for (int k=start_index; k < len; k++) {
                        long d = calculator.addDays(current.getMenses_start(), k);
                        if (d >= start && d <= end) {
                            String key = calculator.toDateKeyAt(current.getMenses_start(), k);
                            if (!pregnancyDayByDate.containsKey(key)) {
                                pregnancyDayByDate.put(key, k+1);
                            }
                        }
                    }
                }

                for (int k=start_index; k < len; k++) {
                    long d = calculator.addDays(current.getMenses_start(), k);
                    if (d >= start && d <= end) {
                        String key = calculator.toDateKeyAt(current.getMenses_start(), k);
                        if (!periodDayByDate.containsKey(key)) {
                            periodDayByDate.put(key, k+1);
                        }
                    }
                }
            }

            if (!current.isPregnancy()) {
                int leadingDays = calculator.getLeadingDays(context, periodDao, current);
                int abs_leadingDays = Math.abs(leadingDays);
                int sumLength = current.getPeriod_length();
                int cycleLength = Math.abs(current.getMensesLength(true));
                int beforeItems = sumLength - abs_leadingDays;

                for (int k = 0; k < beforeItems; k++) {
                    long d = calculator.addDays(current.getMenses_start(), k);
                    DayRecord prevDay;
                    String key = calculator.toDateKey(d);
                    if (cycles.containsKey(key)) {
                        prevDay = cycles.get(key);
                    } else {
                        prevDay = new DayRecord();
                        prevDay.setCycleInfo(current);
                        prevDay.getNote().setDate(d);
                        prevDay.getNote().setUid(AppSettings.currentUserId(context));
                        prevDay.setSkipped(current.isPregnancy());
                        prevDay.setFlagged(isInferred);
                    }

                    if (!prevDay.isLocked() && sumLength >= 21) {
                        if (beforeItems >= cycleLength + 1) {
                            prevDay.setPending(true);
                        }
                    }

                    cycles.put(key, prevDay);
                }

                for (int k = 0; k < abs_leadingDays-1; k++) {
                    long d = calculator.addDays(current.getMenses_start(), sumLength-(1+k));
                    DayRecord ovlRec;
                    String key = calculator.toDateKey(d);
                    if (cycles.containsKey(key)) {
                        ovlRec = cycles.get(key);
                    } else {
                        ovlRec = new DayRecord();
                        ovlRec.setCycleInfo(current);
                        ovlRec.getNote().setDate(d);
                        ovlRec.getNote().setUid(AppSettings.currentUserId(context));
                        ovlRec.setSkipped(current.isPregnancy());
                        ovlRec.setFlagged(isInferred);
                    }

                    cycles.put(key, ovlRec);
                }

                if (sumLength >= 21 && beforeItems >= cycleLength + 1) {
                    long beforeFinalDate = calculator.addDays(current.getMenses_start(), beforeItems + 1);

                    int startIndex = 0;

                    if (beforeFinalDate > calculator.addDays(current.getMenses_start(), sumLength-1)) {
                        startIndex = 1;
                    }


                    for (int k = startIndex; k < 7; k++) {
                        long d = calculator.addDays(current.getMenses_start(), beforeItems + 1 - k);

                        if (d < current.getMenses_start()) {
                            break;
                        } else {
                            DayRecord ovlRec;
                            if (cycles.containsKey(calculator.toDateKey(d))) {
                                ovlRec = cycles.get(calculator.toDateKey(d));
                            } else {
                                ovlRec = new DayRecord();
                                ovlRec.setCycleInfo(current);
                                ovlRec.getNote().setDate(d);
                                ovlRec.getNote().setUid(AppSettings.currentUserId(context));
                                ovlRec.setSkipped(current.isPregnancy());
                                ovlRec.setFlagged(isInferred);
                            }

                            if (k == 1) {
                                if (leadingDays < 0) {
                                    ovlRec.setTested(true);
                                    ovlRec.setPhase(1);
                                } else {
                                    ovlRec.setMarked(true);
                                    ovlRec.setPhase(2);
                                }
                                cycles.put(calculator.toDateKey(d), ovlRec);

                                int m_len = (abs_leadingDays > 5) ? 4 : abs_leadingDays - 1;
                                for (int m=0; m < m_len; m++) {
                                    long ovl_d = calculator.addDays(beforeFinalDate, m);
                                    DayRecord ovl_pre;
                                    if (cycles.containsKey(calculator.toDateKey(ovl_d))) {
                                        ovl_pre = cycles.get(calculator.toDateKey(ovl_d));
                                    } else {
                                        ovl_pre = new DayRecord();
                                        ovl_pre.setCycleInfo(current);
                                        ovl_pre.getNote().setDate(ovl_d);
                                        ovl_pre.getNote().setUid(AppSettings.currentUserId(context));
                                        ovl_pre.setSkipped(current.isPregnancy());
                                        ovl_pre.setFlagged(isInferred);
                                    }

                                    ovl_pre.setPhase(1);
                                    cycles.put(calculator.toDateKey(ovl_d), ovl_pre);
                                }

                            } else {
                                if (k <= beforeItems - cycleLength) {
                                    ovlRec.setTested(true);
                                    if ((k == 2 || k ==3) && leadingDays > 0) {
                                        ovlRec.setPhase(2);
                                    } else {
                                        ovlRec.setPhase(1);
                                    }
                                    cycles.put(calculator.toDateKey(d), ovlRec);
                                }
                            }
                        }
                    }
                } else {
                    long d = calculator.addDays(current.getMenses_start(), beforeItems);
                    DayRecord ovlRec;
                    String key = calculator.toDateKey(d);
                    if (cycles.containsKey(key)) {
                        ovlRec = cycles.get(key);
                    } else {
                        ovlRec = new DayRecord();
                        ovlRec.setCycleInfo(current);
                        ovlRec.getNote().setDate(d);
                        ovlRec.getNote().setUid(AppSettings.currentUserId(context));
                        ovlRec.setSkipped(current.isPregnancy());
                        ovlRec.setFlagged(isInferred);
                    }

                    cycles.put(key, ovlRec);
                }
            }
        }
        return cycles;
    }

    public ArrayList<DayRecord> buildCalendarDays(
            Context context,
            CycleCalculator calculator,
            PeriodDao periodDao,
            long start,
            long end) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(start);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        start = cal.getTimeInMillis();

        cal = Calendar.getInstance();
        cal.setTimeInMillis(end);
        end = cal.getTimeInMillis();
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        end = cal.getTimeInMillis();


        HashMap<String, DayRecord> cycles = new HashMap<String, DayRecord>();
        int size = AppSettings.getPeriods(context).size();

        if (size > 0 && end >= AppSettings.getPeriods(context).get(size - 1).getMenses_start()) {
            if (start - (DateUtils.DAY_IN_MILLIS * 2) <= AppSettings.getPeriods(context).get(size - 1).getMenses_start()) {
                cycles = buildDayMap(
                        context,
                        calculator,
                        periodDao,
                        start - (DateUtils.DAY_IN_MILLIS * 2),
                        end);
            } else {
                long cyc_start = calculator.findCycleStart(
                        context,
                        start - (DateUtils.DAY_IN_MILLIS * 2),
                        end);
                cycles = buildDayMap(
                        context,
                        calculator,
                        periodDao,
                        cyc_start,
                        end);

            }
        }

        ArrayList<DayRecord> list = new ArrayList<DayRecord>();

        Map<String, Note> noteMap = periodDao.getNotesMap(
                context,
                start - (DateUtils.DAY_IN_MILLIS * 2),
                end);

        pregnancyDayByIndex.clear();
        periodDayByIndex.clear();

        long scheduled = 0;
        if (AppSettings.getPeriods(context).size() > 0) {
            scheduled = calculator.addDays(AppSettings.getPeriods(context).get(0).getMenses_start(), AppSettings.getPeriods(context).get(0).getPeriod_length());
        }

        int days = calculator.daysBetween(start, end) + 1;


        boolean beforeOvulation = false;
        for (int i = 0; i < days; i++) {

            int dd = (i + 1);
            DayRecord rec;

            long dateTime = calculator.addDays(start, i);

            String key = calculator.toDateKey(dateTime);
            if (cycles.containsKey(key)) {
                rec = cycles.get(key);
                for (int k = (AppSettings.getPeriods(context).size() - 1); k >= 0; k--) {

                    PeriodEntry period = AppSettings.getPeriods(context).get(k);
                    long pregnancyEndDate = AppSettings.DateMath.addDays(
                            period.getMenses_start(),
                            period.getPeriod_length());
                    if (dateTime >= period.getMenses_start() && dateTime < pregnancyEndDate) {
                        rec.setSkipped(period.isPregnancy());
                        if (period.isPregnancy()) {
                            rec.setMood(Math.max(0, AppSettings.DateMath.daysBetween(period.getMenses_start(),
                                    dateTime) - period.getPregnancyDate()));
                        }
                    }
                }
            } else {
                rec = new DayRecord();
                rec.getNote().setDate(dateTime);
                rec.getNote().setUid(AppSettings.currentUserId(context));
                for (int k = (AppSettings.getPeriods(context).size() - 1); k >= 0; k--) {

                    PeriodEntry period = AppSettings.getPeriods(context).get(k);
                    long pregnancyEndDate = AppSettings.DateMath.addDays(
                            period.getMenses_start(),
                            period.getPeriod_length());
                    if (dateTime >= period.getMenses_start() && dateTime < pregnancyEndDate) {
                        rec.setSkipped(period.isPregnancy());
                        if (period.isPregnancy()) {
                            rec.setMood(Math.max(
                                    0,
                                    AppSettings.DateMath.daysBetween(
                                            period.getMenses_start(),
                                            dateTime)
                                            - period.getPregnancyDate()));
                        }
                    }
                }
            }
            if (noteMap.containsKey(key)) {
                rec.setNote(noteMap.get(key));
            }

            if (beforeOvulation) {
                rec.setPhase(2);
                beforeOvulation = false;
            }

            if (i == 0) {
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(dateTime);
                time.add(Calendar.DATE, -1);
                Note prevNote = noteMap.get(calculator.toDateKey(time.getTimeInMillis()));
                if (prevNote != null && prevNote.isOvulationTestPeak()) {
                    rec.setPhase(2);
                }
            }

            Note ovl_note = noteMap.get(key);
            if (ovl_note != null && ovl_note.isOvulationTestPeak()) {
                rec.setPhase(2);
                beforeOvulation = true;
            }


            rec.setDayNumber(dd);


            list.add(rec);

            if (scheduled != 0) {
                if (scheduled < dateTime) {
                    rec.setFlagged(true);
                }
            } else {
                rec.setFlagged(true);
            }

            if (pregnancyDayByDate.containsKey(key)) {
                pregnancyDayByIndex.put(AppSettings.DateMath.daysBetween(start, rec.getNote().getDate()) + 1, pregnancyDayByDate.get(key));
            }

            if (periodDayByDate.containsKey(key)) {
                periodDayByIndex.put(AppSettings.DateMath.daysBetween(start, rec.getNote().getDate()) + 1, periodDayByDate.get(key));
            }

        }

        pregnancyDayByDate.clear();
        periodDayByDate.clear();

        return list;
    }

    public ArrayList<DayRecord> buildMonthDays(
            Context context,
            CycleCalculator calculator,
            PeriodDao periodDao,
            long start) {
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(start);

        int days = calculator.daysInMonth(min.get(Calendar.YEAR), min.get(Calendar.MONTH));

        HashMap<String, DayRecord> cycles = new HashMap<String, DayRecord>();

        long end = start + (days - 1) * DateUtils.DAY_IN_MILLIS + DateUtils.DAY_IN_MILLIS * 2;
        long scheduled = 0;
        int size = AppSettings.getPeriods(context).size();
        if (size > 0) {
            PeriodEntry rec = AppSettings.getPeriods(context).get(0);
            scheduled = calculator.addDays(rec.getMenses_start(), rec.getPeriod_length());
        }
        if (size > 0 && end >= AppSettings.getPeriods(context).get(size - 1).getMenses_start()) {
            if (start - (DateUtils.DAY_IN_MILLIS * 2) <= AppSettings.getPeriods(context).get(size - 1).getMenses_start()) {
                cycles = buildDayMap(
                        context,
                        calculator,
                        periodDao,
                        start - (DateUtils.DAY_IN_MILLIS * 2),
                        end);
            } else {
                long cyc_date = calculator.findCycleStart(context, start - (DateUtils.DAY_IN_MILLIS * 2), end);
                cycles = buildDayMap(
                        context,
                        calculator,
                        periodDao,
                        cyc_date,
                        end);
            }
        }
        ArrayList<DayRecord> list = new ArrayList<DayRecord>();

        Map<String, Note> noteMap = periodDao.getNotesMap(
                context,
                start - (DateUtils.DAY_IN_MILLIS * 2),
                end);

        pregnancyDayByIndex.clear();
        periodDayByIndex.clear();

        boolean beforeOvulation = false;

        for (int i = 0; i < days; i++) {

            int y = min.get(Calendar.YEAR);
            int m = min.get(Calendar.MONTH);
            int dd = (i + 1);
            DayRecord rec;

            long dateTime = calculator.dateOf(
                    y,
                    m,
                    dd);

            String key = calculator.toDateKey(dateTime);
            if (cycles.containsKey(key)) {
                rec = cycles.get(key);
            } else {
                rec = new DayRecord();
                rec.getNote().setDate(dateTime);
                rec.getNote().setUid(AppSettings.currentUserId(context));
            }
            if (noteMap.containsKey(key)) {
                rec.setNote(noteMap.get(key));
            }

            if (beforeOvulation) {
                rec.setPhase(2);
                beforeOvulation = false;
            }

            if (i == 0) {
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(dateTime);
                time.add(Calendar.DATE, -1);
                Note prevNote = noteMap.get(calculator.toDateKey(time.getTimeInMillis()));
                if (prevNote != null && prevNote.isOvulationTestPeak()) {
                    rec.setPhase(2);
                }
            }

            Note ovl_note = noteMap.get(key);
            if (ovl_note != null && ovl_note.isOvulationTestPeak()) {
                rec.setPhase(2);
                beforeOvulation = true;
            }

            rec.setDayNumber(dd);


            list.add(rec);

            if (scheduled != 0) {
                if (scheduled < dateTime) {
                    rec.setFlagged(true);
                }
            } else {
                rec.setFlagged(true);
            }

            if (pregnancyDayByDate.containsKey(key)) {
                pregnancyDayByIndex.put(dd, pregnancyDayByDate.get(key));
            }

            if (periodDayByDate.containsKey(key)) {
                periodDayByIndex.put(dd, periodDayByDate.get(key));
            }

        }

        pregnancyDayByDate.clear();
        periodDayByDate.clear();

        return list;
    }

}
