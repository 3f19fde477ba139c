package period.calendar;

/**
 * 月历中的每一个日期
 */
public class DayInfo {
    // 日期，0表示此格应该为隐藏状态
    private int day = 0;
    private boolean enabled = true; // 是否可选
    private boolean future = false; // 是否未来
    private boolean today = false; // 是否今天

    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFuture() {
        return future;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
