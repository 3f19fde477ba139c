/*
 * A like record that round-trips through JSON with the keys "id", "status" and "edit_time". An id
 * of -1 marks a record that failed to build from JSON.
 */
package app.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class LikeRecord implements Serializable {
    /**
     * Starts at -1 for the no-argument constructor.
     */
    private int id = -1;
    private int status;

    private long editTime;

    public LikeRecord() {
    }

    public long getEditTime() {
        return editTime;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("id", getId());
            ret.put("status", getStatus());
            ret.put("edit_time", getEditTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public LikeRecord(JSONObject obj) {
        try {
            // optInt yields 0 for a missing key, so a JSON object without "id" gives id 0, not -1.
            setId(obj.optInt("id"));
            setStatus(obj.optInt("status"));
            setEditTime(obj.optLong("edit_time"));

        } catch (Exception e) {
            e.printStackTrace();
            // Marks the record as invalid when reading the JSON throws.
            setId(-1);
        }
    }
}
