package app.record;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the reminder item table as RecordDao reads it (the state of a reminder at a time),
 * written into a backup as JSON.
 */
public class ItemRecord {
    private int parentId;
    private int userId;
    private long time;
    private int state;
    private String extra = "";

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("parentId", parentId);
            json.put("userId", userId);
            json.put("time", time);
            json.put("state", state);
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
