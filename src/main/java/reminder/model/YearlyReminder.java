package reminder.model;

/** The IUD (type 9): every count years. */
public class YearlyReminder extends BaseReminder {

    public YearlyReminder(PillRecord record) {
        super(record, 1, 0);
    }

    public int getInterval() {
        return getCount();
    }
}
