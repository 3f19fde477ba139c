package app.common;

import android.content.Context;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.User;

import app.model.DayRecord;
import app.model.DayStatus;
import app.model.SettingsRecord;
import app.period.PeriodEntry;
import app.prediction.UpcomingTips;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Day arithmetic on dates as the database stores them, and the cycle and period lengths worked
 * out from the saved periods. AppSettings hands out one instance under the names the screens use.
 *
 * The app keeps a day as the local millisecond time of its start, and the database the same
 * value. Menses lengths are stored as the index of the last menses day (days - 1).
 */
public class CycleCalculator {

    private static final CycleCalculator INSTANCE = new CycleCalculator();

    /** Length of a cycle, and of the luteal phase, when nothing else is known. */
    static final int DEFAULT_CYCLE_LENGTH = 28;
    static final int DEFAULT_LUTEAL_LENGTH = 14;
    static final int FERTILE_WINDOW_DAYS = 6;

    private long currentTime;

    public static CycleCalculator getInstance() {
        return INSTANCE;
    }

    // ---- days ----

    public long now() {
        return System.currentTimeMillis();
    }

    public long getCurrentTime() {
        return now();
    }

    public void setCurrentTime(long time) {
        currentTime = time;
    }

    public long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public long dayStart(long time) {
        return startOfDay(time);
    }

    public long toDayStart(long time) {
        return startOfDay(time);
    }

    public long toDayKey(long time) {
        return startOfDay(time);
    }

    public long adjustToCycle(long time) {
        return startOfDay(time);
    }

    public long atHour(long time, int hour) {
        return startOfDay(time) + hour * 3600000L;
    }

    public long fromTime(long time, int hour) {
        return atHour(time, hour);
    }

    public long today() {
        return startOfDay(now());
    }

    public long getToday() {
        return today();
    }

    public long getTodayMillis() {
        return today();
    }

    public long todayMillis() {
        return today();
    }

    public long currentDate() {
        return today();
    }

    public long getCurrentDate() {
        return today();
    }

    public long getTodayIndex() {
        return today();
    }

    public long currentCycleStart() {
        return today();
    }

    public long addDays(long time, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public long addCycles(long time, int days) {
        return addDays(time, days);
    }

    public long calculateDate(long time, int days) {
        return addDays(time, days);
    }

    public long calcDayIndex(long time, int days) {
        return startOfDay(addDays(time, days));
    }

    /** Whole calendar days from the day of from to the day of to (negative when to is earlier). */
    public int daysBetween(long from, long to) {
        long a = wallClock(startOfDay(from));
        long b = wallClock(startOfDay(to));
        return (int) Math.round((b - a) / 86400000d);
    }

    public int minutesBetween(long from, long to) {
        return (int) ((to - from) / 60000L);
    }

    public long toMillis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    public long dateToMillis(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    public long toDayMillis(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    public long toDayNumber(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    public long dateOf(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    public long toDayMillis(Calendar calendar) {
        return toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int daysInMonth(int year, int month) {
        return getDaysInMonth(year, month);
    }

    public long getNextMonthStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(time));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }

    // ---- dates as the database stores them ----

    /**
     * The database keeps a date as the app does, in milliseconds: PeriodDao matches rows on the
     * stored value and compares its day key with the app's own, so both must fall on one day.
     */
    public long toDbDate(long time) {
        return time;
    }

    public long fromDbDate(long dbDate) {
        return dbDate;
    }

    /** The local wall-clock time read as UTC, so whole days differ by whole multiples of 24 hours. */
    private long wallClock(long time) {
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(time);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH),
                local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE), local.get(Calendar.SECOND));
        return utc.getTimeInMillis();
    }

    public long toDbTime(long time) {
        return toDbDate(time);
    }

    public long fromDbTime(long dbTime) {
        return fromDbDate(dbTime);
    }

    public long getTodayDBDate() {
        return toDbDate(today());
    }

    // ---- text ----

    private String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    private long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The key of a day in the maps of notes and day records. */
    public String formatDateKey(long time) {
        return format("yyyyMMdd", time);
    }

    public String toDateKey(long time) {
        return formatDateKey(time);
    }

    public String toDateKeyAt(long time, int days) {
        return formatDateKey(addDays(time, days));
    }

    public long parseDateKey(String key) {
        return parse("yyyyMMdd", key);
    }

    public String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public String formatLogDate(long time) {
        return formatDate(time);
    }

    public String toDateString(long time) {
        return formatDate(time);
    }

    public long parseDate(String text) {
        return parse("yyyy-MM-dd", text);
    }

    public long toDate(long time) {
        return startOfDay(time);
    }

    public String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public String formatFileDate(long time) {
        return format("yyyyMMdd_HHmmss", time);
    }

    public String formatTime(long time) {
        return format("HH:mm", time);
    }

    public String formatTime(Context context, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return android.text.format.DateFormat.getTimeFormat(context).format(c.getTime());
    }

    public String formatDuration(long millis) {
        long seconds = Math.abs(millis) / 1000L;
        return String.format(Locale.US, "%s%d:%02d:%02d", millis < 0 ? "-" : "", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    public String getDatePattern(Locale locale) {
        return android.text.format.DateFormat.getBestDateTimePattern(locale, "yyyyMMMd");
    }

    public DateFormat getDateFormat(Context context, Locale locale) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
    }

    public String formatDate(Context context, long time, Locale locale) {
        return getDateFormat(context, locale).format(new Date(time));
    }

    public String formatDateLocalized(Context context, long time, Locale locale) {
        return formatDate(context, time, locale);
    }

    public String formatLongDate(Context context, long time, Locale locale) {
        return DateFormat.getDateInstance(DateFormat.LONG, locale).format(new Date(time));
    }

    public String formatShortDate(Context context, long time, Locale locale) {
        return new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "MMMd"), locale).format(new Date(time));
    }

    public String formatDateShort(Context context, long time) {
        return formatShortDate(context, time, context.getResources().getConfiguration().locale);
    }

    public String formatMonth(long time, Locale locale) {
        return new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "MMMMyyyy"), locale).format(new Date(time));
    }

    public String formatMonth(Context context, long time, Locale locale) {
        return formatMonth(time, locale);
    }

    public String formatElapsed(Context context, long time, Locale locale) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale).format(new Date(time));
    }

    // ---- cycles from the saved periods (newest first) ----

    /** The saved period whose cycle holds the day: the newest one that starts on or before it. */
    public PeriodEntry getPeriodOn(Context context, long day) {
        long d = startOfDay(day);
        for (PeriodEntry entry : AppSettings.getPeriods(context)) {
            if (startOfDay(entry.getMenses_start()) <= d) {
                return entry;
            }
        }
        return null;
    }

    public PeriodEntry findPeriodOn(Context context, long day) {
        return getPeriodOn(context, day);
    }

    public PeriodEntry getCurrentPeriod(Context context, long day) {
        return getPeriodOn(context, day);
    }

    public long findCycleStart(Context context, long start, long end) {
        PeriodEntry entry = getPeriodOn(context, start);
        return entry == null ? start : entry.getMenses_start();
    }

    /** The saved period before the one whose cycle holds the day. */
    public PeriodEntry findPreviousPeriod(Context context, long day) {
        ArrayList<PeriodEntry> periods = AppSettings.getPeriods(context);
        int i = periods.indexOf(getPeriodOn(context, day));
        return i >= 0 && i + 1 < periods.size() ? periods.get(i + 1) : null;
    }

    /** The first saved period that starts after the day. */
    public PeriodEntry getNextPeriod(Context context, long day) {
        PeriodEntry next = null;
        long d = startOfDay(day);
        for (PeriodEntry entry : AppSettings.getPeriods(context)) {
            if (startOfDay(entry.getMenses_start()) > d) {
                next = entry;
            }
        }
        return next;
    }

    public int getPeriodCount(Context context) {
        return AppSettings.getPeriods(context).size();
    }

    /** Days since the start of today's cycle, 0 on its first day. */
    public int getCycleDay(Context context) {
        PeriodEntry entry = getPeriodOn(context, today());
        return entry == null ? 0 : daysBetween(entry.getMenses_start(), today());
    }

    /**
     * The cycle length the predictions use: the length the user set with mode 4 (set by hand) or
     * while no cycle is completed, else the mean of the completed cycles (pregnancies left out).
     */
    public int getCycleLength(Context context, PeriodEntry entry) {
        ArrayList<PeriodEntry> periods = AppSettings.getPeriods(context);
        int sum = 0;
        int count = 0;
        for (int i = 1; i < periods.size(); i++) {
            PeriodEntry p = periods.get(i);
            if (!p.isPregnancy() && !periods.get(i - 1).isPregnancy()) {
                sum += daysBetween(p.getMenses_start(), periods.get(i - 1).getMenses_start());
                count++;
            }
        }
        if (count > 0 && AppSettings.getCycleMode(context) != 4) {
            return Math.round((float) sum / count);
        }
        int set = AppSettings.getCycleLength(context, -1);
        return set > 0 ? set : DEFAULT_CYCLE_LENGTH;
    }

    public int calculatePeriodLength(Context context, PeriodEntry entry) {
        return getCycleLength(context, entry);
    }

    public int calcPeriodLength(Context context, PeriodEntry entry) {
        return getCycleLength(context, entry);
    }

    public int getPeriodLength(Context context, PeriodEntry entry) {
        return getCycleLength(context, entry);
    }

    public int getTotalCycleDays(Context context, PeriodEntry entry) {
        return getCycleLength(context, entry);
    }

    public int getEntryCount(Context context, PeriodEntry entry) {
        return getCycleLength(context, entry);
    }

    public int getCycleStartOffset(Context context, PeriodEntry entry) {
        return getCycleLength(context, entry);
    }

    public int getCycleLengthSetting(Context context, PeriodDao dao) {
        return getCycleLength(context, null);
    }

    /** The longest saved cycle, at least the predicted one. */
    public int getPeriodWidth(Context context, PeriodEntry entry) {
        int max = getCycleLength(context, entry);
        for (PeriodEntry p : AppSettings.getPeriods(context)) {
            if (!p.isPregnancy()) {
                max = Math.max(max, p.getPeriod_length());
            }
        }
        return max;
    }

    /** The most menses days a cycle of the predicted length leaves room for. */
    public int getMaxMensesDays(Context context, PeriodEntry entry) {
        return getCycleLength(context, entry) - 1;
    }

    /**
     * The menses length the predictions use, stored form (days - 1): the length the user set with
     * prediction type 4 (set by hand) or while no period is saved, else the mean over the saved periods.
     */
    public int getMensesLength(Context context) {
        int sum = 0;
        int count = 0;
        for (PeriodEntry p : AppSettings.getPeriods(context)) {
            if (!p.isPregnancy() && p.getMenses_length() != Integer.MIN_VALUE) {
                sum += Math.abs(p.getMenses_length());
                count++;
            }
        }
        if (count > 0 && AppSettings.getPredictionType(context) != 4) {
            return Math.round((float) sum / count);
        }
        return AppSettings.getPeriodLength(context) - 1;
    }

    public int getMensesDays(Context context) {
        return getMensesLength(context);
    }

    public int defaultMensesLength(Context context) {
        return getMensesLength(context);
    }

    public int getDefaultMensesLength(Context context) {
        return getMensesLength(context);
    }

    public int getDefaultLength(Context context) {
        return getMensesLength(context);
    }

    /** Days of menses the predictions mark: the menses length as a count of days. */
    public int getMinPeriodDays(Context context) {
        return getMensesLength(context) + 1;
    }

    /** Days from ovulation to the next period (the luteal phase), as the user set it. */
    public int getCycleDays(Context context, PeriodDao dao) {
        return AppSettings.getOvulationDays(context);
    }

    public int getLastCycleDays(Context context, PeriodDao dao) {
        return getCycleDays(context, dao);
    }

    public int getDefaultLength(Context context, PeriodDao dao) {
        return getCycleDays(context, dao);
    }

    public int getCycleOffset(Context context, PeriodDao dao, PeriodEntry entry) {
        return getCycleDays(context, dao);
    }

    public int getLeadingDays(Context context, PeriodDao dao, PeriodEntry entry) {
        return getCycleDays(context, dao);
    }

    public int getOvulationOffset(Context context, PeriodDao dao, PeriodEntry entry) {
        return getCycleDays(context, dao);
    }

    /** Days of the fertile window: the five days before ovulation and the day itself. */
    public int getFertileWindow(Context context) {
        return FERTILE_WINDOW_DAYS;
    }

    public DayStatus getDayStatus(Context context, PeriodDao dao, long day) {
        return new DayStatus(day, getPeriodOn(context, day));
    }

    public int countSymptomDays(Map<String, Note> notes, SettingsRecord item) {
        int count = 0;
        for (Note note : notes.values()) {
            if (UpcomingTips.isItemActive(item, note)) {
                count++;
            }
        }
        return count;
    }

    // ---- saving ----

    /**
     * Sets each saved period's cycle length to the days until the next one; the newest gets the
     * predicted length. Rows whose length changed are written back.
     */
    private void updateLengths(Context context, PeriodDao dao) {
        ArrayList<PeriodEntry> periods = dao.getPeriods(context, "", false);
        AppSettings.setPeriods(periods);
        for (int i = 0; i < periods.size(); i++) {
            PeriodEntry p = periods.get(i);
            int length = i == 0 ? getCycleLength(context, p) : daysBetween(p.getMenses_start(), periods.get(i - 1).getMenses_start());
            if (length != p.getPeriod_length() && length > 0 && !p.isPregnancy()) {
                p.setPeriod_length(length);
                dao.updatePeriod(context, p);
            }
        }
        AppSettings.reloadPeriods(context);
    }

    /** Saves a period: an update when one starts on that day, else a new row (reset marks its edit time). */
    public boolean savePeriod(Context context, PeriodDao dao, PeriodEntry entry, boolean reset, boolean keepLength) {
        boolean saved = dao.periodExists(context, entry) ? dao.updatePeriod(context, entry) : dao.insertPeriod(context, entry, reset);
        if (saved && !keepLength) {
            updateLengths(context, dao);
        } else {
            AppSettings.reloadPeriods(context);
        }
        return saved;
    }

    public boolean addPeriod(Context context, PeriodDao dao, PeriodEntry entry, boolean reset, boolean keepLength) {
        return savePeriod(context, dao, entry, reset, keepLength);
    }

    public boolean insertPeriod(Context context, PeriodDao dao, PeriodEntry entry, boolean reset, boolean keepLength) {
        return savePeriod(context, dao, entry, reset, keepLength);
    }

    public boolean save(Context context, PeriodDao dao, PeriodEntry entry, boolean reset, boolean keepLength) {
        return savePeriod(context, dao, entry, reset, keepLength);
    }

    public boolean insertPeriod(Context context, PeriodDao dao, PeriodEntry entry) {
        return savePeriod(context, dao, entry, false, false);
    }

    public boolean savePeriod(Context context, PeriodEntry entry) {
        boolean saved = AppSettings.dao.updatePeriod(context, entry);
        AppSettings.reloadPeriods(context);
        return saved;
    }

    public boolean updatePeriod(Context context, PeriodEntry entry) {
        return savePeriod(context, entry);
    }

    public boolean updateEntry(Context context, PeriodEntry entry) {
        return savePeriod(context, entry);
    }

    public boolean deletePeriod(Context context, PeriodDao dao, PeriodEntry entry) {
        boolean deleted = dao.deletePeriod(context, entry.getDBMenses_start());
        if (deleted) {
            updateLengths(context, dao);
        }
        return deleted;
    }

    /** A period whose start is out of range is dropped. */
    public void reconcilePeriod(Context context, PeriodDao dao, PeriodEntry entry) {
        deletePeriod(context, dao, entry);
    }

    /** Ends the menses of the period holding the day on that day. */
    public boolean markMensesEnd(Context context, PeriodDao dao, long day) {
        PeriodEntry entry = getPeriodOn(context, day);
        if (entry == null) {
            return false;
        }
        entry.setMenses_length(daysBetween(entry.getMenses_start(), day));
        return savePeriod(context, entry);
    }

    /** Makes sure the current user has a row; false when it could not be written. */
    public boolean createDefaultUser(Context context, PeriodDao dao) {
        int uid = AppSettings.currentUserId(context);
        if (dao.getUser(context, uid) != null) {
            return true;
        }
        User user = new User();
        user.setUid(uid);
        return dao.insertUser(context, user);
    }

    public boolean initDefaultUser(Context context, PeriodDao dao) {
        return createDefaultUser(context, dao);
    }

    public boolean checkRepository(Context context, PeriodDao dao) {
        return createDefaultUser(context, dao);
    }

    public boolean isValid(Context context, PeriodDao dao) {
        return createDefaultUser(context, dao);
    }

    public boolean ensureReady(Context context, PeriodDao dao) {
        return createDefaultUser(context, dao);
    }

    public boolean save(Context context, PeriodDao dao) {
        return createDefaultUser(context, dao);
    }

    /** The day's record: its note (a new empty one when none is saved) and the period holding it. */
    public DayRecord getDayRecord(Context context, PeriodDao dao, long day) {
        Note note = dao.getNoteForDate(context, day, false);
        if (note == null) {
            note = new Note();
            note.setUid(AppSettings.currentUserId(context));
            note.setDate(startOfDay(day));
        }
        DayRecord record = new DayRecord();
        record.setNote(note);
        record.setCycleInfo(getPeriodOn(context, day));
        return record;
    }

    public DayRecord loadDay(Context context, PeriodDao dao, long day) {
        return getDayRecord(context, dao, day);
    }

    public DayRecord loadRecord(Context context, PeriodDao dao, long day) {
        return getDayRecord(context, dao, day);
    }

    public long todayKey() {
        return today();
    }

    /** Writes a note: a new row when it has none yet, else an update. */
    public boolean updateNote(Context context, PeriodDao dao, Note note, boolean cancel) {
        return note.getDb_id() > 0 || dao.getNoteForDate(context, note.getDate(), false) != null
                ? dao.updateNote(context, note) : dao.insertNote(context, note);
    }

    public boolean saveDay(Context context, PeriodDao dao, Note note, boolean cancel) {
        return updateNote(context, dao, note, cancel);
    }

    public boolean saveRecord(Context context, PeriodDao dao, Note note, boolean cancel) {
        return updateNote(context, dao, note, cancel);
    }

    /** The day a date falls on, as the app keeps days. */
    public long convertDate(long time) {
        return startOfDay(time);
    }

    public int calculate(Context context, PeriodEntry entry) {
        return getCycleLength(context, entry);
    }
    // ---- the same, under the names other screens use ----

    public long calcToday() {
        return today();
    }

    public long normalizeDay(long time) {
        return startOfDay(time);
    }

    public long toStartOfDay(long time) {
        return startOfDay(time);
    }

    public long withHour(long time, int hour) {
        return atHour(time, hour);
    }

    public long shiftDays(long time, int days) {
        return addDays(time, days);
    }

    public long toDateMillis(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    public long calendarToDate(Calendar calendar) {
        return toDayMillis(calendar);
    }

    /** The last millisecond of the day. */
    public long getEndOfDay(long time) {
        return startOfDay(addDays(time, 1)) - 1;
    }

    /** The last day of a stretch of length days that begins on start. */
    public long getPeriodEndDate(long start, int length) {
        return addDays(start, length - 1);
    }

    /** The day a pregnancy counted from the period start began: days after the start. */
    public long getPregnancyStart(long start, int days) {
        return addDays(start, days);
    }

    /** The first day of the week holding the day, the week starting on the day the user set. */
    public long weekStartMillis(Context context, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(time));
        int first = AppSettings.getWeekStart(context) == 0 ? Calendar.SUNDAY : Calendar.MONDAY;
        while (c.get(Calendar.DAY_OF_WEEK) != first) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return c.getTimeInMillis();
    }

    public String getDateKey(long time) {
        return formatDateKey(time);
    }

    public long parseDateString(String text) {
        return parseDate(text);
    }

    public String getMonthLabel(Context context, long time, Locale locale) {
        return formatMonth(time, locale);
    }

    public PeriodEntry getPeriodAt(Context context, long day) {
        return getPeriodOn(context, day);
    }

    public Note getNoteByDate(Context context, PeriodDao dao, long day) {
        return dao.getNoteForDate(context, day, false);
    }

    public DayRecord loadDayRecord(Context context, PeriodDao dao, long day) {
        return getDayRecord(context, dao, day);
    }

    public boolean saveNote(Context context, PeriodDao dao, Note note, boolean cancel) {
        return updateNote(context, dao, note, cancel);
    }

    public int countEntries(Map<String, Note> notes, SettingsRecord item) {
        return countSymptomDays(notes, item);
    }

    public int computeLutealLength(Map<String, Note> notes, SettingsRecord item) {
        return countSymptomDays(notes, item);
    }

    // updateLocale for OvulationTestEditActivity: the screen's resources in the app's language
    public void updateLocale(Context context, Locale locale) {
        if (locale == null) {
            return;
        }
        android.content.res.Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    // shiftWeeks for EntryActivity
    public long shiftWeeks(long time, int weeks) {
        return addDays(time, weeks * 7);
    }

    // findCurrentNote, getDaysUntilNext for TodayFragment and ReportsFragment
    /** The newest of the notes, or null when there are none. */
    public Note findCurrentNote(ArrayList<Note> notes) {
        Note newest = null;
        for (Note note : notes) {
            if (newest == null || note.getDate() > newest.getDate()) {
                newest = note;
            }
        }
        return newest;
    }

    /** Days from today to the start of the next period, 0 when none follows. */
    public int getDaysUntilNext(Context context) {
        PeriodEntry next = getNextPeriod(context, today());
        return next == null ? 0 : daysBetween(today(), startOfDay(next.getMenses_start()));
    }
}
