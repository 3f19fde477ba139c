package calendar.view;

import java.util.Calendar;

/**
 * The span of months the calendar pages cover: monthRange months centred on the current month.
 */
public class CalendarConfig {

    public static int monthRange = 240;

    /** {year, month} of the last month the calendar shows. */
    public static int[] getMinDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthRange / 2 - 1);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH)};
    }

    /** {year, month} of the first month the calendar shows. */
    public static int[] getMaxDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -monthRange / 2);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH)};
    }
}
