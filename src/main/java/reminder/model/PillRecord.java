package reminder.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One medicine or contraceptive reminder as the reminder table keeps it: its id, its user, its
 * name, its type (3 daily pill, 5 patch, 6 injection, 7 ring, 8 implant, 9 IUD), its start day,
 * whether it notifies (1) or not (0), its alarm and repeat modes and three texts. The settings of
 * each type (hour, interval, note, sound...) are kept as JSON in the detail text; the reminder
 * classes of each type read and write them.
 */
public class PillRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private long uid;
    private String name = "";
    private int type;
    private int category;
    private int showNum;
    private long startDate;
    private int status;
    private int alarmMode;
    private int repeatMode;
    private String comment = "";
    private String detail = "";
    private String endInfo = "";

    public PillRecord() {
    }

    public PillRecord(PillRecord record) {
        if (record != null) {
            this.id = record.id;
            this.uid = record.uid;
            this.name = record.name;
            this.type = record.type;
            this.category = record.category;
            this.showNum = record.showNum;
            this.startDate = record.startDate;
            this.status = record.status;
            this.alarmMode = record.alarmMode;
            this.repeatMode = record.repeatMode;
            this.comment = record.comment;
            this.detail = record.detail;
            this.endInfo = record.endInfo;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUserId() {
        return uid;
    }

    public void setUserId(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPillName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPillType() {
        return type;
    }

    public void setPillType(int type) {
        this.type = type;
    }

    public int getFrequency() {
        return type;
    }

    public int getSelectedType() {
        return type;
    }

    public void setPillCategory(int category) {
        this.category = category;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getTime() {
        return startDate;
    }

    public void setTime(long time) {
        this.startDate = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAlarm() {
        return status;
    }

    public void setAlarm(int alarm) {
        this.status = alarm;
    }

    public int getState() {
        return status;
    }

    public int getRemindState() {
        return status;
    }

    public void setReminderState(int state) {
        this.status = state;
    }

    public int getAlarmMode() {
        return alarmMode;
    }

    public void setAlarmMode(int alarmMode) {
        this.alarmMode = alarmMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getExtraInfo() {
        return comment;
    }

    public String getReminderText() {
        return detail;
    }

    public void setReminderText(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    /** Keeps the settings that calcNextOccurrence() wrote. */
    public void setNextOccurrence(String detail) {
        this.detail = detail;
    }

    public String getEndInfo() {
        return endInfo;
    }

    public void setEndInfo(String endInfo) {
        this.endInfo = endInfo;
    }

    public String getSchedule() {
        return endInfo;
    }

    /** The settings in the detail text, an empty object when there are none or they don't parse. */
    protected JSONObject readDetail() {
        try {
            if (detail != null && detail.startsWith("{")) {
                return new JSONObject(detail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("uid", uid);
            json.put("name", name);
            json.put("type", type);
            json.put("start_date", startDate);
            json.put("status", status);
            json.put("alarm_mode", alarmMode);
            json.put("repeat_mode", repeatMode);
            json.put("comment", comment);
            json.put("detail", detail);
            json.put("end_info", endInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
