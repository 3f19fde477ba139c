/*
 * Keeps a list of period entries and a copy sorted by ascending menses start, plus an extra list
 * and a ListState data source. Each call to setPeriods or setExtraPeriods rebuilds the sorted copy
 * from periods.
 */
package app.period;

import app.chart.ListState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 经期列表
 */
public class PeriodList {
    private ArrayList<PeriodEntry> periods;
    private ArrayList<PeriodEntry> extraPeriods;
    private ArrayList<PeriodEntry> sortedPeriods;
    private ListState dataSource;

    public PeriodList() {
        periods = new ArrayList<PeriodEntry>();
        extraPeriods = new ArrayList<PeriodEntry>();
        sortedPeriods = new ArrayList<PeriodEntry>();
    }

    /**
     * 排序经期
     */
    private void sortPeriods() {
        // Clearing first stops sortedPeriods from gathering duplicates across repeated setter
        // calls; a sort failure is printed and the method returns with whatever order the list
        // has.
        sortedPeriods.clear();
        sortedPeriods.addAll(periods);
        if (periods.size() > 0) {
            try {
                Collections.sort(sortedPeriods, new MensesStartComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ListState getDataSource() {
        return dataSource;
    }

    public ArrayList<PeriodEntry> getPeriods() {
        return periods;
    }

    public ArrayList<PeriodEntry> getSortedPeriods() {
        return sortedPeriods;
    }

    public void setDataSource(ListState dataSource) {
        this.dataSource = dataSource;
    }

    public void setPeriods(ArrayList<PeriodEntry> periods) {
        // The list is kept by reference, so later changes to it do not reach sortedPeriods until a
        // setter runs again.
        this.periods = periods;
        sortPeriods();
    }

    public void setExtraPeriods(ArrayList<PeriodEntry> extraPeriods) {
        this.extraPeriods = extraPeriods;
        sortPeriods();
    }

    class MensesStartComparator implements Comparator<PeriodEntry> {
        @Override
        public int compare(PeriodEntry a, PeriodEntry b) {
            // Long.compareTo avoids the overflow that subtracting two start values could hit, and
            // equal starts keep their relative order because Collections.sort is stable.
            return Long.valueOf(a.getMenses_start()).compareTo(
                    Long.valueOf(b.getMenses_start()));
        }

    }
}
