package app.calendar;

import android.content.Context;

import app.common.AppSettings;

import java.util.Calendar;

/**
 * Month and week arithmetic for the calendar pages, the week starting on the day the user set.
 */
public class CalendarUtils {

    public static int getDaysInMonth(int year, int month) {
        return AppSettings.dateMath.getDaysInMonth(year, month);
    }

    public static int daysInMonth(int year, int month) {
        return getDaysInMonth(year, month);
    }

    /** The column (1 = the first day of the week) of the month's first day. */
    public static int getStartOffset(Context context, int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        int first = AppSettings.getWeekStart(context) == 0 ? Calendar.SUNDAY : Calendar.MONDAY;
        return (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7 + 1;
    }

    public static long getWeekStart(Context context, long time) {
        return AppSettings.dateMath.weekStartMillis(context, time);
    }

    /** Whole weeks from the week starting at from to the week starting at to. */
    public static int countWeeks(long to, long from) {
        return AppSettings.dateMath.daysBetween(from, to) / 7;
    }
}
