package reminder.model;

/** The implant (type 8): every count days, weeks or months (repeat unit 0, 1, 2), and replaced after repeat-count years. */
public class CycleReminder extends BaseReminder {

    public CycleReminder(PillRecord record) {
        super(record, 4, 3);
    }

    public int getInterval() {
        return getCount();
    }

    public int getUnit() {
        return getRepeatUnit();
    }

    public int getYearInterval() {
        return getRepeatCount();
    }
}
