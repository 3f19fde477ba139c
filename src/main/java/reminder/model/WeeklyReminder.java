package reminder.model;

/** The ring (type 7): three weeks in, then a break of count days. */
public class WeeklyReminder extends BaseReminder {

    public WeeklyReminder(PillRecord record) {
        super(record, 7, 0);
    }

    public int getBreakDays() {
        return getCount();
    }
}
