package reminder;

import org.json.JSONObject;

import app.text.StringDecoder;

public class ScheduleInfo {
    public int startValue = -1;
    public int endValue = -1;
    public int stepValue = -1;
    public long expiresAt;

    public static ScheduleInfo fromJson(final JSONObject json) {
        if (json == null) {
            return null;
        }

        ScheduleInfo item = new ScheduleInfo();
        item.startValue = json.optInt(StringDecoder.decode("", ""), -1);
        item.endValue = json.optInt(StringDecoder.decode("", ""), -1);
        item.stepValue = json.optInt(StringDecoder.decode("", ""), -1);
        item.expiresAt = json.optLong(StringDecoder.decode("", ""), 0);
        return item;
    }

    public boolean sameAs(final ScheduleInfo other) {
        return other != null
                && this.startValue == other.startValue
                && this.endValue == other.endValue
                && this.expiresAt == other.expiresAt
                && this.stepValue == other.stepValue;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (startValue != -1) {
                json.put(StringDecoder.decode("", ""), startValue);
            }
            if (endValue != -1) {
                json.put(StringDecoder.decode("", ""), endValue);
            }
            if (stepValue != -1) {
                json.put(StringDecoder.decode("", ""), stepValue);
            }
            if (expiresAt != 0) {
                json.put(StringDecoder.decode("", ""), expiresAt);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
