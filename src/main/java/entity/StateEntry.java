package entity;

/**
 * One period as a backup of the older format holds it, with the time it was last updated and
 * whether it has been synced.
 */
public class StateEntry {
    private long startDate;
    private int mensesLength;
    private int periodLength;
    private boolean pregnancy;
    private int pregnancyDate;
    private int dueDateSelect;
    private long editTime;
    private int uid;
    private long updateTime;
    private boolean synced;

    public long getMensesStart() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public int getMensesLength() {
        return mensesLength;
    }

    public void setMensesLength(int mensesLength) {
        this.mensesLength = mensesLength;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    public boolean isPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(boolean pregnancy) {
        this.pregnancy = pregnancy;
    }

    public void setPregnancyDate(int pregnancyDate) {
        this.pregnancyDate = pregnancyDate;
    }

    public void setDueDateSelect(int dueDateSelect) {
        this.dueDateSelect = dueDateSelect;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
