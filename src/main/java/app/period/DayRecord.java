package app.period;

/**
 * 
 * <p> 一天相关记录 </p> 
 *
 *
 */
public class DayRecord {

    // 笔记
    private String note;
    // 流量级别
    private int level;
    // 时间戳
    private long timestamp;
    // 持续时间
    private int duration;

    /**
     * Plain holder for one day's record; nothing here checks level or duration ranges.
     */
    public DayRecord(String note, int level, long timestamp, int duration) {
        this.note = note;
        this.level = level;
        this.timestamp = timestamp;
        this.duration = duration;
    }

    /**
     * 获取时间戳
     * @return
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取流量级别
     * @return
     */
    public int getLevel() {
        return level;
    }

    /**
     * 设置流量级别
     * @param level
     */
    public void setLevel(int level) {
        // Level and duration are the only mutable fields; note and timestamp stay fixed after
        // construction.
        this.level = level;
    }

    /**
     * 获取笔记
     * @return
     */
    public String getNote() {
        return note;
    }

    /**
     * 获取持续时间
     * @return
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 设置持续时间
     * @param duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

}
