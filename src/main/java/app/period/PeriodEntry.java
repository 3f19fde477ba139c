/*
 * Extends Period with a selection flag, derived end dates, a default for an unset menses length,
 * and JSON export. End dates are computed from the menses start with
 * AppSettings.calculator.addDays. Three constructors copy fields from a full argument list, from
 * another PeriodEntry, or from a SyncState.
 */
package app.period;

import app.common.AppSettings;
import model.SyncState;

import com.seltavio.dalnolor.model.Period;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周期条目
 */
public class PeriodEntry extends Period {

    private boolean selected;

    /**
     * The cycle's last day is start plus length minus 1, so a 28-day cycle starting on day 0 ends
     * on day 27.
     */
    public long getPeriodEnd() {
        return AppSettings.calculator.addDays(getMenses_start(), getPeriod_length() - 1);
    }

    /**
     * The menses end uses the absolute menses length with no minus 1, so a length of 5 or -5 both
     * give start plus 5 days.
     */
    public long getMensesEnd() {
        return AppSettings.calculator.addDays(getMenses_start(), Math.abs(getMensesLength(true)));
    }

    public PeriodEntry() {
    }

    /**
     * Integer.MIN_VALUE is mapped to 0 only when fillDefault is true; any other value, negative
     * ones included, is returned unchanged.
     */
    public int getMensesLength(boolean fillDefault) {
        if (fillDefault && super.getMenses_length() == Integer.MIN_VALUE) {
            return 0;
        }
        return super.getMenses_length();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A JSONException is printed and the partly filled object is still returned; period is written
     * with the default applied, so Integer.MIN_VALUE is exported as 0.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("start", getMenses_start());
            obj.put("db_start", getDBMenses_start());
            obj.put("period", getMensesLength(true));
            obj.put("cycle", getPeriod_length());
            obj.put("pregnancy", isPregnancy());
            obj.put("uid", getUid());
            obj.put("pregnancy_date", getPregnancyDate());
            obj.put("due_date_select", getDueDateSelect());
            obj.put("editTime", getEditTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public PeriodEntry(long menses_start, int menses_length, int period_length,
                       int pregnancyDate, boolean pregnancy, int dueDate_select, long editTime, String uid) {
        super(menses_start, menses_length, period_length,
                pregnancyDate, pregnancy, dueDate_select, editTime, uid);
    }

    public PeriodEntry(PeriodEntry another) {
        setMenses_start(another.getMenses_start());
        // Copies the raw length, so Integer.MIN_VALUE is kept rather than the 0 that
        // getMensesLength(true) would give.
        setMenses_length(another.getMenses_length());
        setPeriod_length(another.getPeriod_length());
        setPregnancyDate(another.getPregnancyDate());
        setPregnancy(another.isPregnancy());
        setEditTime(another.getEditTime());
        setUid(another.getUid());
        setDueDateSelect(another.getDueDateSelect());
    }

    public PeriodEntry(SyncState syncState) {
        setMenses_start(syncState.getMensesStart());
        setMenses_length(syncState.getMensesLength());
        setPeriod_length(syncState.getPeriodLength());
        setPregnancy(syncState.isPregnancy());
        // SyncState fields land on differently named Period fields: retry count becomes
        // pregnancyDate, last sync time becomes editTime, and sync status becomes dueDateSelect.
        setPregnancyDate(syncState.getRetryCount());
        setEditTime(syncState.getLastSyncTime());
        setUid(syncState.getUid());
        setDueDateSelect(syncState.getSyncStatus());
    }
}
