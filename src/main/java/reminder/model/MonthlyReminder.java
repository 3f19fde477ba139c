package reminder.model;

/** The patch (type 5): every count weeks (repeat mode 0) or months (repeat mode 1). */
public class MonthlyReminder extends BaseReminder {

    public MonthlyReminder(PillRecord record) {
        super(record, 1, 0);
    }

    public int getInterval() {
        return getCount();
    }

    public int getUnit() {
        return getRepeatMode();
    }

    public int getIntervalUnit() {
        return getRepeatMode();
    }
}
