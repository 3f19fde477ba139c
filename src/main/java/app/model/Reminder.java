package app.model;

import app.text.StringDecoder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Reminder implements Serializable, Comparable<Reminder> {
    private boolean enabled;
    private String title;
    private String message;
    private int repeatType;
    private int soundId;
    private int hour;
    private int minute;
    private long baseDate = 0;
    private long updatedAt = 0;
    
    public Reminder(boolean enabled, String title, String description, int repeatType, int soundId, int hour, int minute) {
        this.enabled = enabled;
        this.title = title;
        this.message = description;
        this.repeatType = repeatType;
        this.soundId = soundId;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public int compareTo(Reminder other) {
        if (other.getTriggerMillis() == this.getTriggerMillis()) {
            return Long.compare(other.getUpdatedAt(), this.getUpdatedAt());
        }
        return Long.compare(other.getTriggerMillis(), this.getTriggerMillis());
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getBaseDate() {
        return baseDate;
    }
    
    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public long getTriggerMillis() {
        return baseDate + hour * 3600000 + minute * 60000;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public int getSoundId() {
        return soundId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setBaseDate(long baseDate) {
        this.baseDate = baseDate;
    }

    public Reminder(JSONObject jObject) {
        this.enabled = jObject.optBoolean(StringDecoder.decode("", ""));
        this.title = jObject.optString(StringDecoder.decode("", ""));
        this.message = jObject.optString(StringDecoder.decode("", ""));
        this.repeatType = jObject.optInt(StringDecoder.decode("", ""));
        this.soundId = jObject.optInt(StringDecoder.decode("", ""));
        this.minute = jObject.optInt(StringDecoder.decode("", ""));
        this.hour = jObject.optInt(StringDecoder.decode("", ""));
        this.updatedAt = jObject.optLong(StringDecoder.decode("", ""));
    }

    public JSONObject toJson() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(StringDecoder.decode("", ""), this.isEnabled());
            jObject.put(StringDecoder.decode("", ""), this.getTitle());
            jObject.put(StringDecoder.decode("", ""), this.getMessage());
            jObject.put(StringDecoder.decode("", ""), this.getRepeatType());
            jObject.put(StringDecoder.decode("", ""), this.getSoundId());
            jObject.put(StringDecoder.decode("", ""), this.getMinute());
            jObject.put(StringDecoder.decode("", ""), this.getHour());
            jObject.put(StringDecoder.decode("", ""), this.getUpdatedAt());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }
}
