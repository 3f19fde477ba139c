/*
 * Predicts, day by day, how likely a note type is on coming days, using the symptom notes logged
 * during the first three or four completed, non-pregnancy entries returned by
 * AppSettings.getPeriodEntries. predictCalendar collects those entries and splits each into five
 * ascending boundary indices with buildCycleWindow. It turns each entry's notes into a weight
 * array with buildWeights. computeProbabilities stretches every past entry's weights onto the
 * window of the target span and sums them. buildDayEntry then turns each day's sum and its
 * DayRecord into a ReminderState, while getTypeResources and the two type checks describe the type
 * ids the predictor knows.
 */
package app.prediction;

import app.model.DayRecord;
import app.model.ReminderState;

import app.period.DateParts;

import app.period.NoteSymptoms;

import app.period.PeriodEntry;

import app.text.StringDecoder;

import android.content.Context;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.Period;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.common.AppSettings;
import com.seltavio.dalnolor.R;

/**
 * Every member is static and holds no fields, so each call reads dates, settings and period
 * entries afresh through AppSettings.
 */
public class PeriodPredictor {

    /**
     * Splits an entry of period_length days into ascending segment ends, each capped at the last
     * day index. dayCount is the absolute menses length, followed by weekCount, monthCount,
     * yearCount and offset. Example: period_length 28, menses_length 5 and cycleLength 14 give
     * dayCount 5, weekCount 13, monthCount 17, yearCount 20 and offset 27, so the segments are
     * days 0-5, 6-13, 14-17, 18-20 and 21-27.
     */
    private static DateParts buildCycleWindow(PeriodEntry periodEntry, int cycleLength) {
        DateParts dateParts = new DateParts();
        int period_length = periodEntry.getPeriod_length();
        dateParts.setDayCount(Math.abs(periodEntry.getMenses_length()));
        int tempWeekCount = 0;
        // weekCount is period_length minus cycleLength minus 1, kept only when period_length is at
        // least 21 and the value lands past dayCount, otherwise 0. Under 21 the assignment inside
        // the condition is short-circuited and never runs, so it stays 0.
        if (period_length >= 21 && (tempWeekCount = (period_length - cycleLength) - 1) <= dateParts.getDayCount()) {
            tempWeekCount = 0;
        }
        dateParts.setWeekCount(tempWeekCount);

        // A zero weekCount also makes monthCount 0, so the second and third segments vanish
        // together; otherwise monthCount sits four past weekCount, capped at lastDay.
        int monthStart = tempWeekCount != 0 ? tempWeekCount + 4 : 0;
        int lastDay = period_length - 1;
        dateParts.setMonthCount(Math.min(monthStart, lastDay));
        // This local is the candidate for yearCount: eight days before the end. When it does not
        // lie past monthStart it is pushed to just past monthStart, then to just past dayCount if
        // still needed. Example: period_length 20 with weekCount 0 gives candidate 12, above
        // monthStart 0, so yearCount is 12.
        int monthCount = period_length - 8;

        if (monthCount <= monthStart) {
            monthCount = monthStart + 1;
            if (monthCount <= dateParts.getDayCount()) {
                monthCount = dateParts.getDayCount() + 1;
            }
        }
        dateParts.setYearCount(Math.min(monthCount, lastDay));

        // offset becomes lastDay whenever lastDay is above dayCount; when the menses length
        // reaches the last index, nothing sets it here.
        if (lastDay <= dateParts.getDayCount()) {
            if (dateParts.getDayCount() + 1 <= lastDay) {
                dateParts.setOffset(dateParts.getDayCount() + 1);
            }
        } else {
            dateParts.setOffset(lastDay);
        }
        return dateParts;
    }

    /**
     * Maps per-day symptom data into probability weights.
     * Returns null when no usable data exists for the given type.
     */
    private static float[] buildWeights(PeriodEntry periodEntry, DateParts dateParts, int cycleCount, boolean lastPeriodAutoSkipped, int cycleIdx, int typeId, LinkedHashMap<String, Note> noteMap) {
        // Base weight per matching day is 1.0 for entries of 21 to 35 days, and 0.5 for shorter or
        // longer ones, so out-of-range entries count half.
        float val;
        int len = periodEntry.getPeriod_length();

        if (len < 21 || len > 35) {
            val = 0.5f;
        } else {
            val = 1.0f;
        }

        // One slot per day of the entry; days with no note of typeId stay 0.0, and hasData records
        // whether any day matched.
        float[] weights = new float[len];
        boolean hasData = false;

        // Keys are menses_start plus day, formatted with the same formatDateKey used for noteMap
        // keys, so notes are found by calendar date.
        for (int day = 0; day < len; ++day) {
            long milSec = AppSettings.dateMath.addDays(periodEntry.getMenses_start(), day);
            String date = AppSettings.dateMath.formatDateKey(milSec);
            if (noteMap.containsKey(date)) {
                NoteSymptoms noteSymptoms = new NoteSymptoms(noteMap.get(date));
                if (noteSymptoms.symptoms.containsKey(typeId)) {
                    boolean isCurrentIdx = false;
                    // Decides whether this cycle's match counts double. With four cycles the
                    // window splits at dayCount: up to it, index 0 is doubled, or index 1 once an
                    // earlier cycle was auto-skipped. After dayCount, index 1 is the doubled one.
                    if (cycleCount == 3) {
                        // With three cycles only the first one gets double weight
                        isCurrentIdx = (cycleIdx == 0);
                    } else if (day <= dateParts.getDayCount()) {
                        isCurrentIdx = (cycleIdx == (lastPeriodAutoSkipped ? 1 : 0));
                    } else {
                        isCurrentIdx = (cycleIdx == 1);
                    }

                    // Example: a 28-day entry gives 2.0 on matching days of the doubled cycle and
                    // 1.0 on matching days of the others; a 40-day entry gives 1.0 and 0.5.
                    if (isCurrentIdx) {
                        weights[day] = val * 2.0f;
                    } else {
                        weights[day] = val;
                    }
                    hasData = true;
                }
            }
        }

        // Returning null rather than an all-zero array is how predictCalendar learns this cycle
        // has no data for the type, and then skips it or aborts.
        if (!hasData) return null;
        return weights;
    }

    /**
     * The DayRecord for the date picks at most one flag, and the summed weight at dayIdx picks the
     * mode.
     */
    private static ReminderState buildDayEntry(long milSec, DayRecord daySymptom, float[] weights, int dayIdx, boolean isPregnancy) {
        ReminderState reminderState = new ReminderState();
        reminderState.setTimestamp(milSec);
        if (daySymptom != null) {
            // Flags are checked in priority order, so a locked day gets only enabled even if it is
            // also tested or pending; a missing record sets no flag.
            if (daySymptom.isLocked()) {
                reminderState.setEnabled(true);
            } else if (daySymptom.isTested() || daySymptom.isMarked()) {
                reminderState.setVibrate(true);
            } else if (daySymptom.isPending()) {
                reminderState.setSound(true);
            } else {
                reminderState.setNotify(true);
            }
        }
        // Pregnancy days and indices past the weight array get mode 0 instead of reading the
        // array.
        if (isPregnancy || dayIdx >= weights.length) {
            reminderState.setMode(0);
        } else {
            // Thresholds on the summed weight: 2.5 or more gives mode 2, 1.5 up to 2.5 gives mode
            // 1, and anything lower gives 0. Example: a sum of 3.0 gives mode 2, 2.0 gives mode 1,
            // 1.0 gives mode 0.
            float weight = Math.abs(weights[dayIdx]);
            if (weight >= 2.5f) {
                reminderState.setMode(2);
            } else if (weight >= 1.5f) {
                reminderState.setMode(1);
            } else {
                reminderState.setMode(0);
            }
        }
        return reminderState;
    }

    /**
     * Returns up to two rows of ReminderState. Either the days of entry 0 are followed by
     * predictDays days after its period end, or two rows of predictDays days start at the period
     * containing today. Every early exit returns the empty list, never null.
     */
    public static ArrayList<ArrayList<ReminderState>> predictCalendar(Context context, int typeId, int predictDays, LinkedHashMap<String, DayRecord> symptomMap, LinkedHashMap<String, Note> noteMap) {
        ArrayList<ArrayList<ReminderState>> predictions = new ArrayList<>();
        // Types 24 and 62 are never predicted, and the app setting can turn prediction off for all
        // types.
        if (typeId == 24 || typeId == 62 || AppSettings.isPredictionDisabled(context)) {
            return predictions;
        }

        int periodIndex = 0;
        int periodCount = AppSettings.getPeriodEntries(context).size();
        long today = AppSettings.dateMath.getToday();
        ArrayList<PeriodEntry> completedPeriods = new ArrayList<>();
        ArrayList<DateParts> datePartsList = new ArrayList<>();
        ArrayList<float[]> weightsList = new ArrayList<>();
        int completedCount = 0;
        int cycleLength = 0;

        // Takes, in list order, the first four non-pregnancy entries whose menses ended before
        // today; the entries after them are not read.
        for (int i = 0; i < periodCount; ++i) {
            PeriodEntry dayPeriodEntry = AppSettings.getPeriodEntries(context).get(i);
            if (!dayPeriodEntry.isPregnancy() && dayPeriodEntry.getMensesEnd() < today) {
                completedCount++;
                cycleLength = Math.max(dayPeriodEntry.getPeriod_length(), cycleLength);
                completedPeriods.add(dayPeriodEntry);
                if (completedCount == 4) {
                    break;
                }
            }
        }

        int cycleCount = 4;
        // Four cycles are kept only while today is still within the first completed entry's period
        // end. Once today is past it, or when nothing is completed, the fourth is dropped and
        // three are used.
        if (completedPeriods.size() <= 0 || today > completedPeriods.get(0).getPeriodEnd()) {
            if (completedPeriods.size() == 4) {
                completedPeriods.remove(3);
            }
            cycleCount = 3;
        }

        // completedCount is not lowered by the removal above, so three cycles need at least three
        // completed entries and four cycles need four.
        if (completedCount < cycleCount) {
            return predictions;
        }

        // The configured cycle length is passed to buildCycleWindow for every history window and
        // to computeProbabilities for the target window, so all boundaries are derived from the
        // same value.
        int cycleLength2 = AppSettings.dateMath.getCycleLengthSetting(context, AppSettings.noteRepository);
        boolean lastPeriodAutoSkipped = false;
        boolean hasWeightData = false;

        // Each cycle adds a window to datePartsList, but only cycles with data add to weightsList,
        // so a skipped cycle leaves the two lists one apart until the correction below.
        for (int j = 0; j < cycleCount; ++j) {
            PeriodEntry daySymptomEntry = completedPeriods.get(j);
            DateParts datePart = buildCycleWindow(daySymptomEntry, cycleLength2);
            datePartsList.add(datePart);

            float[] weights = buildWeights(daySymptomEntry, datePart, cycleCount, lastPeriodAutoSkipped, j, typeId, noteMap);
            if (weights != null) {
                weightsList.add(weights);
                hasWeightData = true;
                continue;
            }

            // A cycle without data aborts the whole prediction unless four cycles are in use and
            // today has not passed this entry's period end. In that one case it is skipped, and
            // lastPeriodAutoSkipped moves the doubled index for the cycles read after it.
            boolean lastPeriodComplete = today > daySymptomEntry.getPeriodEnd();
            boolean hasExtraCycle = cycleCount == 4;
            if (lastPeriodComplete || !hasExtraCycle) {
                return predictions;
            }
            lastPeriodAutoSkipped = true;
        }

        if (hasWeightData) {
            // Drops the first entry and window so that all three lists have equal size;
            // computeProbabilities leaves every day at zero when they differ.
            if (lastPeriodAutoSkipped) {
                completedPeriods.remove(0);
                datePartsList.remove(0);
            }

            // Entry 0 of the full list, which may be a pregnancy or still running, is the period
            // the rows are built around.
            PeriodEntry nextPeriodEntry = AppSettings.getPeriodEntries(context).get(0);
            int newPeriodCount = AppSettings.dateMath.getPeriodCount(context);

            // Nothing is shown while entry 0 has not started yet.
            if (today < nextPeriodEntry.getMenses_start()) {
                return predictions;
            }

            // With today inside entry 0, the first row covers its period_length days. That row
            // uses the entry's absolute menses length plus one as the first-segment size, and
            // pregnancy days get mode 0.
            if (today <= nextPeriodEntry.getPeriodEnd()) {
                float[] activeWeights = computeProbabilities(
                        nextPeriodEntry.getPeriod_length(),
                        Math.abs(nextPeriodEntry.getMenses_length()) + 1,
                        cycleLength2, completedPeriods, datePartsList, weightsList);

                ArrayList<ReminderState> activeRow = new ArrayList<>();
                for (int d = 0; d < nextPeriodEntry.getPeriod_length(); ++d) {
                    long milSec = AppSettings.dateMath.addDays(nextPeriodEntry.getMenses_start(), d);
                    activeRow.add(buildDayEntry(milSec,
                            symptomMap.get(AppSettings.dateMath.formatDateKey(milSec)),
                            activeWeights, d, nextPeriodEntry.isPregnancy()));
                }
                predictions.add(activeRow);

                // The second row passes the period count plus one as the periodLength argument and
                // predictDays as the span length, so its window and weights are laid out over
                // predictDays days.
                newPeriodCount++;
                float[] nextWeights = computeProbabilities(predictDays, newPeriodCount, cycleLength2, completedPeriods, datePartsList, weightsList);
                ArrayList<ReminderState> nextRow = new ArrayList<>();
                // periodIndex starts at 0, so dates begin one day after entry 0's period end, and
                // each date reads nextWeights at the same index.
                while (periodIndex < predictDays) {
                    long milSec = AppSettings.dateMath.addDays(nextPeriodEntry.getPeriodEnd(), periodIndex + 1);
                    nextRow.add(buildDayEntry(milSec,
                            symptomMap.get(AppSettings.dateMath.formatDateKey(milSec)),
                            nextWeights, periodIndex, false));
                    ++periodIndex;
                }
                predictions.add(nextRow);
                return predictions;
            }

            // With today past entry 0's period end, one weight array of predictDays length serves
            // both rows below.
            float[] futureWeights = computeProbabilities(predictDays, newPeriodCount + 1, cycleLength2, completedPeriods, datePartsList, weightsList);
            // Without a period covering today no rows are produced.
            Period dayPeriod = AppSettings.dateMath.getPeriodOn(context, today);
            if (dayPeriod != null) {
                long periodStart = dayPeriod.getMenses_start();

                ArrayList<ReminderState> firstRow = new ArrayList<>();
                for (int d = 0; d < predictDays; ++d) {
                    long milSec = AppSettings.dateMath.addDays(periodStart, d);
                    firstRow.add(buildDayEntry(milSec,
                            symptomMap.get(AppSettings.dateMath.formatDateKey(milSec)),
                            futureWeights, d, false));
                }
                predictions.add(firstRow);

                // This row starts predictDays days after the first but reads the same weights from
                // index 0. Its modes therefore repeat the first row's, and only the DayRecord
                // flags differ.
                ArrayList<ReminderState> secondRow = new ArrayList<>();
                for (int d = 0; d < predictDays; ++d) {
                    long milSec = AppSettings.dateMath.addDays(periodStart, predictDays + d);
                    secondRow.add(buildDayEntry(milSec,
                            symptomMap.get(AppSettings.dateMath.formatDateKey(milSec)),
                            futureWeights, d, false));
                }
                predictions.add(secondRow);
                return predictions;
            }
        }
        // Reached when no cycle had weight data or no period covers today; the list is still empty
        // here.
        return predictions;
    }

    /**
     * Combines the weights of the historical cycles, each mapped phase by phase
     * onto the layout of a cycle with the given lengths, then raises the start
     * and the end of the result when the other end has data.
     */
    private static float[] computeProbabilities(int cycleLength, int periodLength,
                                               int maxPeriodLength,
                                               ArrayList<PeriodEntry> historicalEntries,
                                               ArrayList<DateParts> historicalDateParts,
                                               ArrayList<float[]> historicalWeights) {
        // One slot per day of the target span; cycleLength here is that span's length, while the
        // configured cycle length arrives as maxPeriodLength.
        float[] probabilities = new float[cycleLength];

        for (int day = 0; day < cycleLength; ++day) {
            probabilities[day] = 0.0f;
        }

        int historyCycleCount = historicalDateParts.size();
        if (!(historicalEntries.size() != historyCycleCount || historicalWeights.size() != historyCycleCount)) {
            long today = AppSettings.dateMath.getToday();
            int latestCycleIdx = -1;
            int latestCycleLateIdx = -1;
            // With four history cycles, one cycle is left out of the first-segment sums: index 3
            // while today is past entry 0's menses end, otherwise index 0. A second cycle is
            // chosen the same way for the later segments, using entry 0's period end. With three
            // cycles both stay -1 and no cycle is left out.
            if (historyCycleCount == 4) {
                PeriodEntry latestHistEntry = historicalEntries.get(0);
                latestCycleIdx = 3;
                if (today <= latestHistEntry.getMensesEnd()) {
                    latestCycleIdx = 0;
                }
                latestCycleLateIdx = 3;
                if (today <= latestHistEntry.getPeriodEnd()) {
                    latestCycleLateIdx = 0;
                }
            }

            // A scratch entry gives the target span its window: menses_length periodLength-1 makes
            // dayCount periodLength-1. Example: periodLength 5, cycleLength 28 and maxPeriodLength
            // 14 give boundaries 4, 13, 17, 20 and 27.
            PeriodEntry dummyPeriodEntry = new PeriodEntry();
            dummyPeriodEntry.setMenses_length(periodLength - 1);
            dummyPeriodEntry.setPeriod_length(cycleLength);
            DateParts currentDateParts = buildCycleWindow(dummyPeriodEntry, maxPeriodLength);

            // Each target day j sums, over the history cycles, the weights of the proportionally
            // matching range in the same segment of that cycle's window. A history cycle with
            // weekCount or monthCount 0 adds nothing to that segment.
            for (int j = 0; j < cycleLength; ++j) {
                float daySum = 0.0f;
                for (int k = 0; k < historyCycleCount; k++) {
                    PeriodEntry histEntry = historicalEntries.get(k);
                    DateParts histDateParts = historicalDateParts.get(k);
                    float[] weights = historicalWeights.get(k);

                    if (j <= currentDateParts.getDayCount()) {
                        if (k != latestCycleIdx) {
                            // fStep is the target's share of the segment per day, rounded to two
                            // decimals, e.g. 0.33 for three days. The history range from j*fStep
                            // to (j+1)*fStep is summed inclusively, so neighbouring target days
                            // can share a boundary day.
                            double fStep = BigDecimal.valueOf(1.0f / (float) (currentDateParts.getDayCount() + 1)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            // Example: target dayCount 4 gives fStep 0.2, and history dayCount 6
                            // spans 7 days. j=0 sums weights 0-1 (round 0 to round 1.4) and j=1
                            // sums 1-3 (1.4 to 2.8). j=4 sums only weight 6, since round 7 is
                            // capped at dayCount 6.
                            int startShift = Double.valueOf(Math.round((double) (histDateParts.getDayCount() + 1) * Math.min(1.0d, (double) j * fStep))).intValue();
                            int from = Math.min(startShift, histDateParts.getDayCount());
                            int endShift = Double.valueOf(Math.round((double) (histDateParts.getDayCount() + 1) * Math.min(1.0d, fStep * (double) (j + 1)))).intValue();
                            int to = Math.min(endShift, histDateParts.getDayCount());
                            // The length check skips indices beyond the history weight array,
                            // which has the history entry's period_length slots.
                            while (from <= to) {
                                if (from < weights.length) {
                                    daySum += weights[from];
                                }
                                ++from;
                            }
                        }
                    } else if (k != latestCycleLateIdx) {
                        if (currentDateParts.getWeekCount() != 0 && j <= currentDateParts.getWeekCount()) {
                            double fStep = BigDecimal.valueOf(1.0f / (float) (currentDateParts.getWeekCount() - currentDateParts.getDayCount())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                            if (histDateParts.getWeekCount() != 0) {
                                // The same mapping, measured from the segment start: the target
                                // day j-dayCount-1 over weekCount-dayCount days maps into history
                                // days dayCount+1 to weekCount. Example: target 4 and 13 give
                                // fStep 0.11; with history 6 and 14, j=5 sums weights 7-8.
                                int startShift = Double.valueOf(Math.round((double) (histDateParts.getWeekCount() - histDateParts.getDayCount()) * Math.min(1.0d, (double) (j - currentDateParts.getDayCount() - 1) * fStep))).intValue();
                                int from = Math.min(histDateParts.getDayCount() + 1 + startShift, histDateParts.getWeekCount());
                                int endShift = Double.valueOf(Math.round((double) (histDateParts.getWeekCount() - histDateParts.getDayCount()) * Math.min(1.0d, fStep * (double) (j - currentDateParts.getDayCount())))).intValue();
                                int to = Math.min(histDateParts.getDayCount() + 1 + endShift, histDateParts.getWeekCount());
                                while (from <= to) {
                                    if (from < weights.length) {
                                        daySum += weights[from];
                                    }
                                    ++from;
                                }
                            }
                        } else if (currentDateParts.getMonthCount() != 0 && j <= currentDateParts.getMonthCount()) {
                            double fStep = BigDecimal.valueOf(1.0f / (float) (currentDateParts.getMonthCount() - currentDateParts.getWeekCount())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                            if (histDateParts.getMonthCount() != 0) {
                                int startShift = Double.valueOf(Math.round((double) (histDateParts.getMonthCount() - histDateParts.getWeekCount()) * Math.min(1.0d, (double) (j - currentDateParts.getWeekCount() - 1) * fStep))).intValue();
                                int from = Math.min(histDateParts.getWeekCount() + 1 + startShift, histDateParts.getMonthCount());
                                int endShift = Double.valueOf(Math.round((double) (histDateParts.getMonthCount() - histDateParts.getWeekCount()) * Math.min(1.0d, fStep * (double) (j - currentDateParts.getWeekCount())))).intValue();
                                int to = Math.min(histDateParts.getWeekCount() + 1 + endShift, histDateParts.getMonthCount());
                                while (from <= to) {
                                    if (from < weights.length) {
                                        daySum += weights[from];
                                    }
                                    ++from;
                                }
                            }
                        } else if (currentDateParts.getYearCount() != 0 && j <= currentDateParts.getYearCount()) {
                            double fStep = 0.0d;

                            // When the target has no monthCount, its fourth segment starts after
                            // dayCount instead, and both fStep and yearBase follow that start.
                            int yearBase = currentDateParts.getMonthCount();
                            if (currentDateParts.getMonthCount() != 0) {
                                fStep = BigDecimal.valueOf(1.0f / (float) (currentDateParts.getYearCount() - currentDateParts.getMonthCount())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            } else {
                                fStep = BigDecimal.valueOf(1.0f / (float) (currentDateParts.getYearCount() - currentDateParts.getDayCount())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                yearBase = currentDateParts.getDayCount();
                            }

                            // The history side picks its own start the same way: after its
                            // monthCount when nonzero, else after its dayCount.
                            if (histDateParts.getMonthCount() != 0) {
                                int startShift = Double.valueOf(Math.round((double) (histDateParts.getYearCount() - histDateParts.getMonthCount()) * Math.min(1.0d, (double) (j - yearBase - 1) * fStep))).intValue();
                                int from = Math.min(histDateParts.getMonthCount() + 1 + startShift, histDateParts.getYearCount());
                                int endShift = Double.valueOf(Math.round((double) (histDateParts.getYearCount() - histDateParts.getMonthCount()) * Math.min(1.0d, fStep * (double) (j - yearBase)))).intValue();
                                int to = Math.min(histDateParts.getMonthCount() + 1 + endShift, histDateParts.getYearCount());
                                while (from <= to) {
                                    if (from < weights.length) {
                                        daySum += weights[from];
                                    }
                                    ++from;
                                }
                            } else {
                                int startShift = Double.valueOf(Math.round((double) (histDateParts.getYearCount() - histDateParts.getDayCount()) * Math.min(1.0d, (double) (j - yearBase - 1) * fStep))).intValue();
                                int from = Math.min(histDateParts.getDayCount() + 1 + startShift, histDateParts.getYearCount());
                                int endShift = Double.valueOf(Math.round((double) (histDateParts.getYearCount() - histDateParts.getDayCount()) * Math.min(1.0d, fStep * (double) (j - yearBase)))).intValue();
                                int to = Math.min(histDateParts.getDayCount() + 1 + endShift, histDateParts.getYearCount());
                                while (from <= to) {
                                    if (from < weights.length) {
                                        daySum += weights[from];
                                    }
                                    ++from;
                                }
                            }
                        } else if (currentDateParts.getOffset() != 0 && j <= currentDateParts.getOffset()) {
                            double fStep = 0.0d;

                            if (currentDateParts.getYearCount() != 0) {
                                fStep = BigDecimal.valueOf(1.0f / (float) (currentDateParts.getOffset() - currentDateParts.getYearCount())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            } else if (currentDateParts.getMonthCount() != 0) {
                                fStep = BigDecimal.valueOf(1.0f / (float) (currentDateParts.getOffset() - currentDateParts.getMonthCount())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            } else {
                                fStep = BigDecimal.valueOf(1.0f / (float) (currentDateParts.getOffset() - currentDateParts.getDayCount())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }

                            if (histDateParts.getYearCount() != 0) {
                                int startShift = Double.valueOf(Math.round((double) (histDateParts.getOffset() - histDateParts.getYearCount()) * Math.min(1.0d, (double) (j - currentDateParts.getYearCount() - 1) * fStep))).intValue();
                                int from = Math.min(histDateParts.getYearCount() + 1 + startShift, histDateParts.getOffset());
                                int endShift = Double.valueOf(Math.round((double) (histDateParts.getOffset() - histDateParts.getYearCount()) * Math.min(1.0d, fStep * (double) (j - currentDateParts.getYearCount())))).intValue();
                                int to = Math.min(histDateParts.getYearCount() + 1 + endShift, histDateParts.getOffset());
                                while (from <= to) {
                                    if (from < weights.length) {
                                        daySum += weights[from];
                                    }
                                    ++from;
                                }
                            } else if (histDateParts.getMonthCount() != 0) {
                                int startShift = Double.valueOf(Math.round((double) (histDateParts.getOffset() - histDateParts.getMonthCount()) * Math.min(1.0d, (double) (j - currentDateParts.getYearCount() - 1) * fStep))).intValue();
                                int from = Math.min(histDateParts.getMonthCount() + 1 + startShift, histDateParts.getOffset());
                                int endShift = Double.valueOf(Math.round((double) (histDateParts.getOffset() - histDateParts.getMonthCount()) * Math.min(1.0d, fStep * (double) (j - currentDateParts.getYearCount())))).intValue();
                                int to = Math.min(histDateParts.getMonthCount() + 1 + endShift, histDateParts.getOffset());
                                while (from <= to) {
                                    if (from < weights.length) {
                                        daySum += weights[from];
                                    }
                                    ++from;
                                }
                            } else {
                                int startShift = Double.valueOf(Math.round((double) (histDateParts.getOffset() - histDateParts.getDayCount()) * Math.min(1.0d, (double) (j - currentDateParts.getYearCount() - 1) * fStep))).intValue();
                                int from = Math.min(histDateParts.getDayCount() + 1 + startShift, histDateParts.getOffset());
                                int endShift = Double.valueOf(Math.round((double) (histDateParts.getOffset() - histDateParts.getDayCount()) * Math.min(1.0d, fStep * (double) (j - currentDateParts.getYearCount())))).intValue();
                                int to = Math.min(histDateParts.getDayCount() + 1 + endShift, histDateParts.getOffset());
                                while (from <= to) {
                                    if (from < weights.length) {
                                        daySum += weights[from];
                                    }
                                    ++from;
                                }
                            }
                        }
                    }
                }
                // The raw sum across cycles and mapped days, before the end adjustment below.
                probabilities[j] = daySum;
            }

            // Raise each end of the array when the other end has data
            int smoothHalf = (currentDateParts.getDayCount() + 1) / 2 - 1;
            // smoothHalf is the last index of the first half of the first segment, and tailStart
            // is the middle of the last segment. Example: dayCount 4, yearCount 20 and offset 27
            // give smoothHalf 1 and tailStart 3+20+1 = 24, so days 0-1 and 24-27 are the ends
            // compared. With dayCount 0, smoothHalf is -1 and the head scan finds nothing.
            int tailStart;

            if (currentDateParts.getYearCount() != 0) {
                tailStart = (((currentDateParts.getOffset() - currentDateParts.getYearCount()) / 2) + currentDateParts.getYearCount()) + 1;
            } else {
                // Without yearCount, tailStart is the midpoint of the span after monthCount, or
                // after dayCount when monthCount is 0, with no extra 1 added.
                int halfSpan = (currentDateParts.getMonthCount() != 0) ? (currentDateParts.getOffset() - currentDateParts.getMonthCount()) / 2 : (currentDateParts.getOffset() - currentDateParts.getDayCount()) / 2;
                int spanStart = (currentDateParts.getMonthCount() != 0) ? currentDateParts.getMonthCount() : currentDateParts.getDayCount();
                tailStart = halfSpan + spanStart;
            }

            // isEarlyPeriod is decided before anything is raised, so the head boost below cannot
            // trigger the tail boost.
            boolean isEarlyPeriod = false;
            int m = 0;
            while (true) {
                if (m > smoothHalf) {
                    break;
                }
                if (probabilities[m] != 0.0f) {
                    isEarlyPeriod = true;
                    break;
                }
                ++m;
            }

            // Any nonzero day from tailStart to the end raises each head day up to smoothHalf by
            // 1.0, once, however many tail days are nonzero.
            int scan = tailStart;
            while (scan < cycleLength) {
                if (probabilities[scan] != 0.0f) {
                    for (int j4 = 0; j4 <= smoothHalf; ++j4) {
                        probabilities[j4] += 1.0f;
                    }
                    break;
                }
                ++scan;
            }

            // A nonzero head day likewise raises each tail day by 1.0. With the mode thresholds
            // this lifts a zero tail day to 1.0 (still mode 0) and a 1.0 day to 2.0 (mode 1).
            if (isEarlyPeriod) {
                for (int s = tailStart; s < cycleLength; ++s) {
                    probabilities[s] += 1.0f;
                }
            }
        }
        return probabilities;
    }

    /**
     * Builds a new map on each call, from each known type id to an inner map of three entries. The
     * entries hold a string resource id, a drawable resource id and an integer, and each of 0 to
     * 14 is used once across the fifteen ids. Inner keys come from StringDecoder.decode, and the
     * LinkedHashMap keeps insertion order, from id 26 to id 42.
     */
    public static LinkedHashMap<Integer, HashMap<String, Integer>> getTypeResources() {
        LinkedHashMap<Integer, HashMap<String, Integer>> hashMap = new LinkedHashMap<>();

        HashMap<String, Integer> train = new HashMap<>();
        train.put(StringDecoder.decode("CGE6ZQ==", "mpfW7WUq"), R.string.period_predictor_train);
        train.put(StringDecoder.decode("BW1n", "SqjRLWNF"), R.drawable.ic_train);
        train.put(StringDecoder.decode("LWURZwd0", "TVLoUmrl"), 3);
        hashMap.put(26, train);

        HashMap<String, Integer> impact = new HashMap<>();
        impact.put(StringDecoder.decode("NGEVZQ==", "frrMEpmU"), R.string.period_predictor_impact);
        impact.put(StringDecoder.decode("M21n", "HNZ6Gij3"), R.drawable.ic_impact);
        impact.put(StringDecoder.decode("HWVaZx90", "X9j3wI7X"), 4);
        hashMap.put(2, impact);

        HashMap<String, Integer> next = new HashMap<>();
        next.put(StringDecoder.decode("AmEGZQ==", "IHMSDMv0"), R.string.period_predictor_next);
        next.put(StringDecoder.decode("BW1n", "N52LPTKC"), R.drawable.ic_next);
        next.put(StringDecoder.decode("LWURZwd0", "kuNFbOA3"), 2);
        hashMap.put(10, next);

        HashMap<String, Integer> sleep = new HashMap<>();
        sleep.put(StringDecoder.decode("NGEVZQ==", "BRdLBYCL"), R.string.period_predictor_sleep);
        sleep.put(StringDecoder.decode("M21n", "Ynf8bLOJ"), R.drawable.ic_sleep_2);
        sleep.put(StringDecoder.decode("O2UiZyB0", "8gLKH9Um"), 5);
        hashMap.put(61, sleep);

        HashMap<String, Integer> period = new HashMap<>();
        period.put(StringDecoder.decode("NGEVZQ==", "j3mBPoPg"), R.string.period_predictor_period);
        period.put(StringDecoder.decode("M21n", "VGyPDktn"), R.drawable.ic_period);
        period.put(StringDecoder.decode("G2UCZwp0", "w3OJ5Byk"), 0);
        // Ids 24 and 62 have entries here even though predictCalendar returns an empty list for
        // them.
        hashMap.put(24, period);

        HashMap<String, Integer> stickOn = new HashMap<>();
        stickOn.put(StringDecoder.decode("AmEGZQ==", "L8QDT5Nq"), R.string.period_predictor_stick_on);
        stickOn.put(StringDecoder.decode("M21n", "bPkfEEvm"), R.drawable.ic_stick_on);
        stickOn.put(StringDecoder.decode("O2UDZyl0", "X7LjAXCN"), 6);
        hashMap.put(39, stickOn);

        HashMap<String, Integer> ovulation = new HashMap<>();
        ovulation.put(StringDecoder.decode("NGEVZQ==", "cT4weL8Z"), R.string.period_predictor_ovulation);
        ovulation.put(StringDecoder.decode("M21n", "1iftRywX"), R.drawable.ic_ovulation);
        ovulation.put(StringDecoder.decode("G2UCZwp0", "JFSU03tS"), 1);
        hashMap.put(1, ovulation);

        HashMap<String, Integer> pms = new HashMap<>();
        pms.put(StringDecoder.decode("AmEGZQ==", "0XbLBhN1"), R.string.period_predictor_pms);
        pms.put(StringDecoder.decode("BW1n", "NDTHx01l"), R.drawable.ic_pms);
        pms.put(StringDecoder.decode("G2UCZwp0", "hiSkddTY"), 7);
        hashMap.put(23, pms);

        HashMap<String, Integer> sex = new HashMap<>();
        sex.put(StringDecoder.decode("AmEGZQ==", "n58flIIP"), R.string.period_predictor_sex);
        sex.put(StringDecoder.decode("Gm1n", "tLsf9lHG"), R.drawable.ic_sex);
        sex.put(StringDecoder.decode("G2UCZwp0", "dTQ4acgc"), 9);
        hashMap.put(30, sex);

        HashMap<String, Integer> exercise = new HashMap<>();
        exercise.put(StringDecoder.decode("NGEVZQ==", "fLYwbzd1"), R.string.period_predictor_exercise);
        exercise.put(StringDecoder.decode("BW1n", "d6lt22W5"), R.drawable.ic_exercise);
        exercise.put(StringDecoder.decode("LWURZwd0", "vTvnWQZu"), 8);
        hashMap.put(5, exercise);

        HashMap<String, Integer> mood = new HashMap<>();
        mood.put(StringDecoder.decode("WWEDZQ==", "mw7nqxnu"), R.string.period_predictor_mood);
        mood.put(StringDecoder.decode("BW1n", "AztDilaC"), R.drawable.ic_mood);
        mood.put(StringDecoder.decode("A2UsZz90", "NHtEWUQ7"), 10);
        hashMap.put(20, mood);

        HashMap<String, Integer> diet = new HashMap<>();
        diet.put(StringDecoder.decode("AmEGZQ==", "mlyRyLaW"), R.string.period_predictor_diet);
        diet.put(StringDecoder.decode("M21n", "murQwzYF"), R.drawable.ic_diet);
        diet.put(StringDecoder.decode("G2UCZwp0", "Ik7aL4Zl"), 11);
        hashMap.put(7, diet);

        HashMap<String, Integer> medicine = new HashMap<>();
        medicine.put(StringDecoder.decode("NGEVZQ==", "zuIfKjVk"), R.string.period_predictor_medicine);
        medicine.put(StringDecoder.decode("BW1n", "SUD6tlx8"), R.drawable.ic_medicine);
        medicine.put(StringDecoder.decode("G2UCZwp0", "LS60NT7F"), 12);
        hashMap.put(62, medicine);

        HashMap<String, Integer> group = new HashMap<>();
        group.put(StringDecoder.decode("JWE_ZQ==", "jPKRMNqN"), R.string.period_predictor_group);
        group.put(StringDecoder.decode("M21n", "wU1hTo4p"), R.drawable.ic_group);
        group.put(StringDecoder.decode("DmUoZyB0", "evyAHcZB"), 13);
        hashMap.put(25, group);

        HashMap<String, Integer> weight = new HashMap<>();
        weight.put(StringDecoder.decode("KmEYZQ==", "uqDuL1iM"), R.string.period_predictor_weight);
        weight.put(StringDecoder.decode("A21n", "ofjlpXqG"), R.drawable.ic_weight_2);
        weight.put(StringDecoder.decode("G2UCZwp0", "uY5lSxKH"), 14);
        hashMap.put(42, weight);

        return hashMap;
    }

    /**
     * Only id 62 matches; it is also one of the two ids predictCalendar never predicts.
     */
    public static boolean isSpecialType(int i) {
        return i == 62;
    }

    /**
     * True for exactly the fifteen ids used as keys in getTypeResources, so both lists need the
     * same edits when an id is added or removed.
     */
    public static boolean isTrackedType(int i) {
        return i == 1 || i == 2 || i == 10 || i == 23 || i == 24 || i == 26 || i == 39 || i == 61 || i == 30 || i == 5 || i == 20 || i == 7 || i == 62 || i == 25 || i == 42;
    }
}
