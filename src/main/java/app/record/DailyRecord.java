package app.record;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the reminder summary table as RecordDao reads it, written into a backup as JSON.
 */
public class DailyRecord {
    private long id;
    private long userId;
    private String name = "";
    private int count;
    private long date;
    private String info = "";
    private String details = "";
    private int type;
    private int flags;
    private long time;
    private long endTime;
    private String endInfo = "";
    private String extra = "";

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndInfo(String endInfo) {
        this.endInfo = endInfo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("userId", userId);
            json.put("name", name);
            json.put("count", count);
            json.put("date", date);
            json.put("info", info);
            json.put("details", details);
            json.put("type", type);
            json.put("flags", flags);
            json.put("time", time);
            json.put("endTime", endTime);
            json.put("endInfo", endInfo);
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
