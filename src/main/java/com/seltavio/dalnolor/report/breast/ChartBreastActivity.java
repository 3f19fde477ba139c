package com.seltavio.dalnolor.report.breast;

import app.period.CycleStats;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.report.symp.ChartSympActivity;

import app.common.AppSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One breast-check item of the breast report (its flag in cycleLength): the days it was logged in
 * the last three cycles, shown as ChartSympActivity shows a symptom.
 */
public class ChartBreastActivity extends ChartSympActivity {

    @Override
    protected LinkedHashMap<Integer, Integer> collectDays(LinkedHashMap<String, Note> notes, int flag, long start) {
        return AppSettings.repository.collectBreastDays(notes, flag, start);
    }

    @Override
    protected ArrayList<CycleStats> collectStats(LinkedHashMap<String, Note> notes, long now) {
        return AppSettings.repository.getCategoryItems(this, AppSettings.dateMath.addDays(now, -29), now);
    }
}
