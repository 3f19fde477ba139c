/*
 * Shows one report item as a chart over three back-to-back date windows, built from the user's
 * notes and recorded periods. onCreate sets the layout, reads the CycleStats passed in the launch
 * intent, and hands buildChart's result plus the fixed period indexes 0 and 1 to a
 * ReportDetailAdapter. buildChart fills that CycleStats in place: window bounds, per-window counts
 * from collectDays, and, where a window is backed by a recorded period, a per-day map of marks 1
 * to 4. When a result with request code 0 arrives, onActivityResult re-reads the last 30 days of
 * notes, swaps in the item with the same getCycleLength value, and pushes a rebuilt chart to the
 * existing adapter.
 */
package com.seltavio.dalnolor.report.symp;

import app.period.CycleStats;
import app.period.PeriodEntry;

import app.text.StringDecoder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.Period;

import app.base2.BaseActivity2;

import app.backup2.CycleCalendarBuilder;

import app.chart.ReportDetailAdapter;

import app.model.DayRecord;

import app.common.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ChartSympActivity extends BaseActivity2 {

    /**
     * Intent extra key under which the caller puts the Serializable CycleStats that loadArguments
     * reads back.
     */
    public static final String EXTRA_KEY = StringDecoder.decode("", "");

    private RecyclerView recyclerView;
    /**
     * Always [0, 1], built in loadArguments and passed unchanged to the adapter.
     */
    private ArrayList<Integer> periodIndexes;

    private final int defaultIndex = 0;
    /**
     * The item being shown: read from the intent, filled in place by buildChart, and replaced by a
     * fresh matching item in onActivityResult.
     */
    private CycleStats chartState;
    /**
     * Created once in setupAdapter; onActivityResult reuses it through setDay, so setupAdapter
     * must have run first.
     */
    private ReportDetailAdapter adapter;

    /**
     * Fills chartItem and returns the same object. The setters hold window bounds, newest first:
     * NextOvulationTime and StartTime are the newest window's end and start, NextFertileTime and
     * EndTime the middle window's end and start, OvulationTime and NextPeriodTime the oldest
     * window's end and start. Each older window ends the day before the next newer one starts, so
     * the windows never overlap.
     */
    private CycleStats buildChart(CycleStats chartItem) {
        Calendar calendar = Calendar.getInstance();

        // Only the count drives the switch; the period list is fetched again from AppSettings
        // wherever an element is needed below.
        int size = AppSettings.getPeriods(this).size();

        // The number of recorded periods decides how the three shown cycles are taken;
        // missing cycles are filled with 30-day windows
        switch (size) {
            // No periods: all three windows are 30-day blocks ending today. With today = T the
            // windows are T-29..T, T-59..T-30 and T-89..T-60, because adding -29 days gives a
            // 30-day inclusive span and each -1 step moves to the day before.
            case 0: {
                long today = AppSettings.dateMath.getToday();
                chartItem.setNextOvulationTime(today);
                calendar.setTimeInMillis(today);
                calendar.add(Calendar.DAY_OF_MONTH, -29);
                long startTime = calendar.getTimeInMillis();
                chartItem.setStartTime(startTime);
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long nextFertileTime = calendar.getTimeInMillis();
                chartItem.setNextFertileTime(nextFertileTime);
                calendar.add(Calendar.DAY_OF_MONTH, -29);
                long endTime = calendar.getTimeInMillis();
                chartItem.setEndTime(endTime);
                calendar.setTimeInMillis(endTime);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long ovulationTime = calendar.getTimeInMillis();
                chartItem.setOvulationTime(ovulationTime);
                calendar.add(Calendar.DAY_OF_MONTH, -29);
                long nextPeriodTime = calendar.getTimeInMillis();
                chartItem.setNextPeriodTime(nextPeriodTime);
                // Each window's notes are fetched on their own so collectDays can count days from
                // that window's own start.
                LinkedHashMap<String, Note> recentList = AppSettings.repository.getNotesMap(this, startTime, today);
                LinkedHashMap<String, Note> olderList = AppSettings.repository.getNotesMap(this, endTime, nextFertileTime);
                LinkedHashMap<String, Note> latestList = AppSettings.repository.getNotesMap(this, nextPeriodTime, ovulationTime);

                // getCycleLength() is passed as collectDays' flag, the value that picks the
                // counted item; onActivityResult matches on the same value. Newest window goes to
                // moodCounts, middle to symptomCounts, oldest to flowCounts.
                chartItem.setMoodCounts(collectDays(recentList, chartItem.getCycleLength(), startTime));
                chartItem.setSymptomCounts(collectDays(olderList, chartItem.getCycleLength(), endTime));
                chartItem.setFlowCounts(collectDays(latestList, chartItem.getCycleLength(), nextPeriodTime));
                // No per-day maps are set in this case, so chartItem keeps whatever it already
                // held for them.
                break;
            }
            // One period: the newest window runs from its menses start to getPeriodEnd(), and the
            // two older windows are 30-day blocks before it. With start S, the middle window is
            // S-30..S-1 and the oldest S-60..S-31.
            case 1: {
                PeriodEntry latestPeriod = AppSettings.getPeriods(this).get(0);
                long periodEnd = latestPeriod.getPeriodEnd();
                chartItem.setNextOvulationTime(periodEnd);
                long startTime = latestPeriod.getMenses_start();
                chartItem.setStartTime(startTime);
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long nextFertileTime = calendar.getTimeInMillis();
                chartItem.setNextFertileTime(nextFertileTime);
                calendar.add(Calendar.DAY_OF_MONTH, -29);
                long endTime = calendar.getTimeInMillis();
                chartItem.setEndTime(endTime);
                calendar.setTimeInMillis(endTime);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long ovulationTime = calendar.getTimeInMillis();
                chartItem.setOvulationTime(ovulationTime);
                calendar.add(Calendar.DAY_OF_MONTH, -29);
                long nextPeriodTime = calendar.getTimeInMillis();
                chartItem.setNextPeriodTime(nextPeriodTime);
                LinkedHashMap<String, Note> list1 = AppSettings.repository.getNotesMap(this, startTime, periodEnd);
                LinkedHashMap<String, Note> list2 = AppSettings.repository.getNotesMap(this, endTime, nextFertileTime);
                LinkedHashMap<String, Note> list3 = AppSettings.repository.getNotesMap(this, nextPeriodTime, ovulationTime);

                chartItem.setMoodCounts(collectDays(list1, chartItem.getCycleLength(), startTime));
                chartItem.setSymptomCounts(collectDays(list2, chartItem.getCycleLength(), endTime));
                chartItem.setFlowCounts(collectDays(list3, chartItem.getCycleLength(), nextPeriodTime));

                // Day records span from the oldest window's start to the newest window's end; only
                // the newest window is backed by a period here, so only moodsByDay is filled and
                // other days are ignored.
                HashMap<String, DayRecord> dayMap = new CycleCalendarBuilder().buildDayMap(this, AppSettings.dateMath, AppSettings.repository, nextPeriodTime, periodEnd);
                LinkedHashMap<Integer, Integer> moodsByDay = new LinkedHashMap<>();
                for (String day : dayMap.keySet()) {
                    DayRecord dayRecord = dayMap.get(day);
                    long dayValue = dayRecord.getNote().getDate();
                    // A skipped day never gets marks 1 to 3; it can only get mark 4, and only
                    // inside the window with isSexRecorded() set, then the loop moves to the next
                    // day.
                    if (dayRecord.isSkipped()) {
                        if (dayValue <= periodEnd && dayValue >= startTime && dayRecord.isSexRecorded()) {
                            // Keys count days from the window start, so a day three days after
                            // startTime lands at key 3.
                            int index = AppSettings.dateMath.daysBetween(startTime, dayValue);
                            moodsByDay.put(index, 4);
                            // Finds the period whose stored start equals this day's stored date;
                            // if it is a pregnancy, its next getPeriod_length()-1 days also get
                            // mark 4, e.g. length 5 at key 2 fills keys 2 through 6. The first
                            // match ends the search.
                            for (int i = 0; i < AppSettings.getPeriods(this).size(); i++) {
                                Period period = AppSettings.getPeriods(this).get(i);
                                if (period.getDBMenses_start() == dayRecord.getNote().getDBDate()) {
                                    if (period.isPregnancy()) {
                                        for (int j = 1; j < period.getPeriod_length(); j++) {
                                            moodsByDay.put(index + j, 4);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        continue;
                    }
                    // Marks 1, 2 and 3 are written in that order with put, so a later one replaces
                    // an earlier one on the same day: a day both tested and marked ends as 3.
                    // Flagged days get none of these.
                    if (dayRecord.isLocked() && !dayRecord.isFlagged() && dayValue <= periodEnd && dayValue >= startTime) {
                        moodsByDay.put(AppSettings.dateMath.daysBetween(startTime, dayValue), 1);
                    }
                    if (dayRecord.isTested() && !dayRecord.isFlagged() && dayValue <= periodEnd && dayValue >= startTime) {
                        moodsByDay.put(AppSettings.dateMath.daysBetween(startTime, dayValue), 2);
                    }
                    if (dayRecord.isMarked() && !dayRecord.isFlagged() && dayValue <= periodEnd && dayValue >= startTime) {
                        moodsByDay.put(AppSettings.dateMath.daysBetween(startTime, dayValue), 3);
                    }
                }
                // Only moodsByDay is set here; chartItem keeps any symptom and flag maps it
                // already held.
                chartItem.setMoodsByDay(moodsByDay);
                break;
            }
            // Two periods: the newest window is the period at index 0 from start to end, the
            // middle window runs from the start of index 1 to the day before index 0 starts, and
            // only the oldest window is a 30-day block ending the day before index 1 starts. The
            // code takes index 0 as the latest period.
            case 2: {
                PeriodEntry latestPeriod = AppSettings.getPeriods(this).get(0);
                long periodEnd = latestPeriod.getPeriodEnd();
                chartItem.setNextOvulationTime(periodEnd);
                long startTime = latestPeriod.getMenses_start();
                chartItem.setStartTime(startTime);
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long nextFertileTime = calendar.getTimeInMillis();
                chartItem.setNextFertileTime(nextFertileTime);
                long endTime = AppSettings.getPeriods(this).get(1).getMenses_start();
                chartItem.setEndTime(endTime);
                calendar.setTimeInMillis(endTime);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long ovulationTime = calendar.getTimeInMillis();
                chartItem.setOvulationTime(ovulationTime);
                calendar.add(Calendar.DAY_OF_MONTH, -29);
                long nextPeriodTime = calendar.getTimeInMillis();
                chartItem.setNextPeriodTime(nextPeriodTime);
                LinkedHashMap<String, Note> list1 = AppSettings.repository.getNotesMap(this, startTime, periodEnd);
                LinkedHashMap<String, Note> list2 = AppSettings.repository.getNotesMap(this, endTime, nextFertileTime);
                LinkedHashMap<String, Note> list3 = AppSettings.repository.getNotesMap(this, nextPeriodTime, ovulationTime);

                chartItem.setMoodCounts(collectDays(list1, chartItem.getCycleLength(), startTime));
                chartItem.setSymptomCounts(collectDays(list2, chartItem.getCycleLength(), endTime));
                chartItem.setFlowCounts(collectDays(list3, chartItem.getCycleLength(), nextPeriodTime));

                // One pass over the full span fills two maps: days in the newest window go to
                // moodsByDay, days in the middle window to symptomsByDay, and days in the oldest,
                // period-less window are ignored.
                HashMap<String, DayRecord> dayMap = new CycleCalendarBuilder().buildDayMap(this, AppSettings.dateMath, AppSettings.repository, nextPeriodTime, periodEnd);
                LinkedHashMap<Integer, Integer> moodsByDay = new LinkedHashMap<>();
                LinkedHashMap<Integer, Integer> symptomsByDay = new LinkedHashMap<>();
                for (String day : dayMap.keySet()) {
                    DayRecord dayRecord = dayMap.get(day);
                    long dayValue = dayRecord.getNote().getDate();
                    if (dayRecord.isSkipped()) {
                        // Range checks are tried newest first; a day matching neither window gets
                        // no mark.
                        if (dayValue <= periodEnd && dayValue >= startTime) {
                            if (dayRecord.isSexRecorded()) {
                                int index = AppSettings.dateMath.daysBetween(startTime, dayValue);
                                moodsByDay.put(index, 4);
                                for (int i = 0; i < AppSettings.getPeriods(this).size(); i++) {
                                    Period period = AppSettings.getPeriods(this).get(i);
                                    if (period.getDBMenses_start() == dayRecord.getNote().getDBDate()) {
                                        if (period.isPregnancy()) {
                                            for (int j = 1; j < period.getPeriod_length(); j++) {
                                                moodsByDay.put(index + j, 4);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        } else if (dayValue < startTime && dayValue >= endTime && dayRecord.isSexRecorded()) {
                            int index = AppSettings.dateMath.daysBetween(endTime, dayValue);
                            symptomsByDay.put(index, 4);
                            for (int i = 0; i < AppSettings.getPeriods(this).size(); i++) {
                                Period period = AppSettings.getPeriods(this).get(i);
                                if (period.getDBMenses_start() == dayRecord.getNote().getDBDate()) {
                                    if (period.isPregnancy()) {
                                        for (int j = 1; j < period.getPeriod_length(); j++) {
                                            symptomsByDay.put(index + j, 4);
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                    } else {
                        // Same order and replacement as the mark-4 branch's counterpart: 1, then
                        // 2, then 3, each written into the map of the window the day falls in, and
                        // only when the day is not flagged.
                        if (dayRecord.isLocked() && !dayRecord.isFlagged()) {
                            if (dayValue <= periodEnd && dayValue >= startTime) {
                                int index = AppSettings.dateMath.daysBetween(startTime, dayValue);
                                moodsByDay.put(index, 1);
                            } else if (dayValue < startTime && dayValue >= endTime) {
                                int index = AppSettings.dateMath.daysBetween(endTime, dayValue);
                                symptomsByDay.put(index, 1);
                            }
                        }
                        if (dayRecord.isTested() && !dayRecord.isFlagged()) {
                            if (dayValue <= periodEnd && dayValue >= startTime) {
                                int index = AppSettings.dateMath.daysBetween(startTime, dayValue);
                                moodsByDay.put(index, 2);
                            } else if (dayValue < startTime && dayValue >= endTime) {
                                int index = AppSettings.dateMath.daysBetween(endTime, dayValue);
                                symptomsByDay.put(index, 2);
                            }
                        }
                        if (dayRecord.isMarked() && !dayRecord.isFlagged()) {
                            if (dayValue <= periodEnd && dayValue >= startTime) {
                                int index = AppSettings.dateMath.daysBetween(startTime, dayValue);
                                moodsByDay.put(index, 3);
                            } else if (dayValue < startTime && dayValue >= endTime) {
                                int index = AppSettings.dateMath.daysBetween(endTime, dayValue);
                                symptomsByDay.put(index, 3);
                            }
                        }
                    }
                }
                // Both period-backed windows get their maps; the flag map is not set in this case.
                chartItem.setMoodsByDay(moodsByDay);
                chartItem.setSymptomsByDay(symptomsByDay);
                break;
            }
            // Three or more periods: the three windows start at the starts of periods 0, 1 and 2,
            // and each ends the day before the next newer start, except the newest, which ends at
            // period 0's end. Later periods are read only in the pregnancy lookups.
            default: {
                PeriodEntry latestPeriod = AppSettings.getPeriods(this).get(0);
                long periodEnd = latestPeriod.getPeriodEnd();
                chartItem.setNextOvulationTime(periodEnd);
                long startTime = latestPeriod.getMenses_start();
                chartItem.setStartTime(startTime);
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long nextFertileTime = calendar.getTimeInMillis();
                chartItem.setNextFertileTime(nextFertileTime);
                long endTime = AppSettings.getPeriods(this).get(1).getMenses_start();
                chartItem.setEndTime(endTime);
                calendar.setTimeInMillis(endTime);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long ovulationTime = calendar.getTimeInMillis();
                chartItem.setOvulationTime(ovulationTime);
                // The oldest window ends at ovulationTime, the day before period 1 starts.
                long nextPeriodTime = AppSettings.getPeriods(this).get(2).getMenses_start();
                chartItem.setNextPeriodTime(nextPeriodTime);
                LinkedHashMap<String, Note> list1 = AppSettings.repository.getNotesMap(this, startTime, periodEnd);
                LinkedHashMap<String, Note> list2 = AppSettings.repository.getNotesMap(this, endTime, nextFertileTime);
                LinkedHashMap<String, Note> list3 = AppSettings.repository.getNotesMap(this, nextPeriodTime, ovulationTime);

                chartItem.setMoodCounts(collectDays(list1, chartItem.getCycleLength(), startTime));
                chartItem.setSymptomCounts(collectDays(list2, chartItem.getCycleLength(), endTime));
                chartItem.setFlowCounts(collectDays(list3, chartItem.getCycleLength(), nextPeriodTime));

                // One pass fills three maps, one per window, each keyed by days from its own
                // window start.
                HashMap<String, DayRecord> dayMap2 = new CycleCalendarBuilder().buildDayMap(this, AppSettings.dateMath, AppSettings.repository, nextPeriodTime, periodEnd);
                LinkedHashMap<Integer, Integer> moodsByDay2 = new LinkedHashMap<>();
                LinkedHashMap<Integer, Integer> symptomsByDay2 = new LinkedHashMap<>();
                LinkedHashMap<Integer, Integer> flagsByDay2 = new LinkedHashMap<>();
                for (String day : dayMap2.keySet()) {
                    DayRecord dayRecord = dayMap2.get(day);
                    long dayValue = dayRecord.getNote().getDate();
                    if (dayRecord.isSkipped()) {
                        if (dayValue <= periodEnd && dayValue >= startTime) {
                            if (dayRecord.isSexRecorded()) {
                                int index = AppSettings.dateMath.daysBetween(startTime, dayValue);
                                moodsByDay2.put(index, 4);
                                for (int i = 0; i < AppSettings.getPeriods(this).size(); i++) {
                                    Period period = AppSettings.getPeriods(this).get(i);
                                    if (period.getDBMenses_start() == dayRecord.getNote().getDBDate()) {
                                        if (period.isPregnancy()) {
                                            for (int j = 1; j < period.getPeriod_length(); j++) {
                                                moodsByDay2.put(index + j, 4);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        } else if (dayValue < startTime && dayValue >= endTime) {
                            if (dayRecord.isSexRecorded()) {
                                int index = AppSettings.dateMath.daysBetween(endTime, dayValue);
                                symptomsByDay2.put(index, 4);
                                for (int i = 0; i < AppSettings.getPeriods(this).size(); i++) {
                                    Period period = AppSettings.getPeriods(this).get(i);
                                    if (period.getDBMenses_start() == dayRecord.getNote().getDBDate()) {
                                        if (period.isPregnancy()) {
                                            for (int j = 1; j < period.getPeriod_length(); j++) {
                                                symptomsByDay2.put(index + j, 4);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        } else if (dayValue < endTime && dayValue >= nextPeriodTime && dayRecord.isSexRecorded()) {
                            int index = AppSettings.dateMath.daysBetween(nextPeriodTime, dayValue);
                            flagsByDay2.put(index, 4);
                            for (int i = 0; i < AppSettings.getPeriods(this).size(); i++) {
                                Period period = AppSettings.getPeriods(this).get(i);
                                if (period.getDBMenses_start() == dayRecord.getNote().getDBDate()) {
                                    if (period.isPregnancy()) {
                                        for (int j = 1; j < period.getPeriod_length(); j++) {
                                            flagsByDay2.put(index + j, 4);
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                    } else {
                        // Marks 1, 2 and 3 are written in that order, so the highest that applies
                        // to a day wins; flagged days are skipped.
                        if (dayRecord.isLocked() && !dayRecord.isFlagged()) {
                            if (dayValue <= periodEnd && dayValue >= startTime) {
                                int index = AppSettings.dateMath.daysBetween(startTime, dayValue);
                                moodsByDay2.put(index, 1);
                            } else if (dayValue < startTime && dayValue >= endTime) {
                                int index = AppSettings.dateMath.daysBetween(endTime, dayValue);
                                symptomsByDay2.put(index, 1);
                            } else if (dayValue < endTime && dayValue >= nextPeriodTime) {
                                int index = AppSettings.dateMath.daysBetween(nextPeriodTime, dayValue);
                                flagsByDay2.put(index, 1);
                            }
                        }
                        if (dayRecord.isTested() && !dayRecord.isFlagged()) {
                            if (dayValue <= periodEnd && dayValue >= startTime) {
                                int index = AppSettings.dateMath.daysBetween(startTime, dayValue);
                                moodsByDay2.put(index, 2);
                            } else if (dayValue < startTime && dayValue >= endTime) {
                                int index = AppSettings.dateMath.daysBetween(endTime, dayValue);
                                symptomsByDay2.put(index, 2);
                            } else if (dayValue < endTime && dayValue >= nextPeriodTime) {
                                int index = AppSettings.dateMath.daysBetween(nextPeriodTime, dayValue);
                                flagsByDay2.put(index, 2);
                            }
                        }
                        if (dayRecord.isMarked() && !dayRecord.isFlagged()) {
                            if (dayValue <= periodEnd && dayValue >= startTime) {
                                int index = AppSettings.dateMath.daysBetween(startTime, dayValue);
                                moodsByDay2.put(index, 3);
                            } else if (dayValue < startTime && dayValue >= endTime) {
                                int index = AppSettings.dateMath.daysBetween(endTime, dayValue);
                                symptomsByDay2.put(index, 3);
                            } else if (dayValue < endTime && dayValue >= nextPeriodTime) {
                                int index = AppSettings.dateMath.daysBetween(nextPeriodTime, dayValue);
                                flagsByDay2.put(index, 3);
                            }
                        }
                    }
                }
                // All three per-day maps are set only when at least three periods exist.
                chartItem.setMoodsByDay(moodsByDay2);
                chartItem.setSymptomsByDay(symptomsByDay2);
                chartItem.setFlagsByDay(flagsByDay2);
                break;
            }
        }


        // The same object that was passed in, now filled; callers use the return value and the
        // mutated argument interchangeably.
        return chartItem;
    }

    /** The days the item was logged in the notes, by day from start (ChartBreastActivity: breast checks). */
    protected LinkedHashMap<Integer, Integer> collectDays(LinkedHashMap<String, Note> notes, int flag, long start) {
        // buildChart calls this three times, once per window, with that window's notes and start.
        return AppSettings.repository.collectSymptomDays(notes, flag, start);
    }

    /** The report's items over the last 30 days' notes, to find the shown item again after a log. */
    protected ArrayList<CycleStats> collectStats(LinkedHashMap<String, Note> notes, long now) {
        // Used only by onActivityResult here, to rebuild the item list over the last 30 days.
        return AppSettings.repository.collectSymptomsStats(this, notes, now);
    }

    @Override
    public void setActivityTag() {
        // Sets the tag field inherited from BaseActivity2.
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        // Needs setContentView to have run, since it looks up the list view in the inflated
        // layout.
        super.applyToolbarAndBackground();
        recyclerView = (RecyclerView) findViewById(R.id.symp_chart_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, data swapped in by setDay replaces rows without change
        // animations.
        recyclerView.setItemAnimator(null);
    }

    public void loadArguments() {
        Intent intent = getIntent();
        // The caller must have put a CycleStats under EXTRA_KEY; setupAdapter reads its label and
        // builds the chart from it.
        chartState = (CycleStats) intent.getSerializableExtra(EXTRA_KEY);
        // Always the two indexes 0 and 1, handed to the adapter unchanged.
        periodIndexes = new ArrayList<>();
        periodIndexes.add(0);
        periodIndexes.add(1);
    }

    public void setupAdapter() {
        setTitle(chartState.getLabel());
        // buildChart fills chartState before the adapter sees it, so the adapter gets the filled
        // item.
        adapter = new ReportDetailAdapter(ChartSympActivity.this, periodIndexes, buildChart(chartState));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0 triggers a rebuild; any other code just passes through to the base
        // class.
        switch (requestCode) {
            case 0:
                Calendar calendar = Calendar.getInstance();
                long now = AppSettings.dateMath.getToday();
                calendar.setTimeInMillis(now);
                // Same 30-day span as the list screen: with today = T, notes from T-29 through T.
                calendar.add(Calendar.DAY_OF_MONTH, -29);
                long startTime = calendar.getTimeInMillis();
                LinkedHashMap<String, Note> data = AppSettings.repository.buildNoteMap(this, AppSettings.getNotes(this), startTime, now);
                ArrayList<CycleStats> cycles = collectStats(data, now);
                int count = cycles.size();

                for (int i = 0; i < count; i++) {
                    // Items are matched by getCycleLength(), the same value buildChart uses as the
                    // counted item; if none matches, chartState keeps the old object and is
                    // rebuilt from it.
                    if (cycles.get(i).getCycleLength() == chartState.getCycleLength()) {
                        chartState = cycles.get(i);
                        break;
                    }
                }
                // buildChart runs again on the chosen item and the result goes to the existing
                // adapter rather than a new one.
                adapter.setDay(buildChart(chartState));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before applyToolbarAndBackground finds the list,
        // and loadArguments must set chartState before setupAdapter uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_symp);
        applyToolbarAndBackground();
        loadArguments();
        setupAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the shared menu before the base class adds its own items.
        getMenuInflater().inflate(R.menu.main_src, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case R.id.action_add_note:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Built from today's year, month and day only, so the value depends on the
                // calendar date and not the current time of day.
                long date = AppSettings.dateMath.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Opens the entry screen for today; the handled case returns true below to consume
                // the menu event.
                EntryActivity.launch(ChartSympActivity.this, 1, date, 31, 4, StringDecoder.decode("", ""), 0);
                break;
            default:
                // Any other menu item is left to the base class.
                return super.onOptionsItemSelected(menu);
        }
        return true;
    }

}
