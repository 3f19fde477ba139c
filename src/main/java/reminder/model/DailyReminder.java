package reminder.model;

/** The daily pill (type 3): active days (count), break days (repeat count), and whether it also reminds in the break (toggle state). */
public class DailyReminder extends BaseReminder {

    public DailyReminder(PillRecord record) {
        super(record, 21, 7);
    }

    public int getActiveDays() {
        return getCount();
    }

    public int getBreakDays() {
        return getRepeatCount();
    }

    public int getRemindInBreak() {
        return getToggleState();
    }
}
