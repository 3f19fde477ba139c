package reminder.model;

/** The injection (type 6): a reminder every count days, and a second one repeat-count days after. */
public class IntervalReminder extends BaseReminder {

    public IntervalReminder(PillRecord record) {
        super(record, 84, 7);
    }

    public int getActiveDays() {
        return getCount();
    }

    public int getBreakDays() {
        return getRepeatCount();
    }
}
