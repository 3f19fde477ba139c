package app.model;

import app.period.PeriodEntry;

/**
 * Where a day stands: the day and the saved period whose cycle holds it (null before the first).
 */
public class DayStatus {
    private final long day;
    private final PeriodEntry period;

    public DayStatus(long day, PeriodEntry period) {
        this.day = day;
        this.period = period;
    }
}
