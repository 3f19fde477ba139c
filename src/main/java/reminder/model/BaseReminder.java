package reminder.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings every kind of reminder has, read from a record's detail text: the time of day,
 * the count and repeat of its schedule, whether it also reminds in the break, its two notes and
 * its sound. calcNextOccurrence() writes them back as the text the record keeps.
 */
public abstract class BaseReminder extends PillRecord {
    private int hour;
    private int minute;
    private int count;
    private int repeatCount;
    private int repeatUnit;
    private int toggleState;
    private int everyDay;
    private String note = "";
    private String secondNote = "";
    private String soundUri = "";
    private String soundTitle = "";

    protected BaseReminder(PillRecord record, int defaultCount, int defaultRepeatCount) {
        super(record);
        JSONObject json = readDetail();
        hour = json.optInt("hour", 9);
        minute = json.optInt("minute", 0);
        count = json.optInt("count", defaultCount);
        repeatCount = json.optInt("repeat_count", defaultRepeatCount);
        repeatUnit = json.optInt("repeat_unit", 0);
        toggleState = json.optInt("toggle", 0);
        everyDay = json.optInt("every_day", 0);
        note = json.optString("note", "");
        secondNote = json.optString("second_note", "");
        soundUri = json.optString("sound_uri", "");
        soundTitle = json.optString("sound_title", "");
    }

    public String calcNextOccurrence() {
        JSONObject json = new JSONObject();
        try {
            json.put("hour", hour);
            json.put("minute", minute);
            json.put("count", count);
            json.put("repeat_count", repeatCount);
            json.put("repeat_unit", repeatUnit);
            json.put("toggle", toggleState);
            json.put("every_day", everyDay);
            json.put("note", note);
            json.put("second_note", secondNote);
            json.put("sound_uri", soundUri);
            json.put("sound_title", soundTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatUnit() {
        return repeatUnit;
    }

    public void setRepeatUnit(int repeatUnit) {
        this.repeatUnit = repeatUnit;
    }

    public int getToggleState() {
        return toggleState;
    }

    public void setToggleState(int toggleState) {
        this.toggleState = toggleState;
    }

    public int getEveryDay() {
        return everyDay;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMessage() {
        return note == null ? "" : note;
    }

    public String getNotifyText() {
        return getMessage();
    }

    public String getSecondNote() {
        return secondNote;
    }

    public void setSecondNote(String secondNote) {
        this.secondNote = secondNote;
    }

    public String getAltMessage() {
        return secondNote == null ? "" : secondNote;
    }

    public String getSoundUri() {
        return soundUri;
    }

    public void setSoundUri(String soundUri) {
        this.soundUri = soundUri;
    }

    public String getSoundName() {
        return soundUri;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    public String getIconName() {
        return soundTitle;
    }

    /** The title of the chosen sound, "" when the reminder is silent. */
    public String getSoundLabel(Context context) {
        if (soundUri == null || soundUri.isEmpty() || soundTitle == null) {
            return "";
        }
        return soundTitle;
    }

    /** The name the default notes are written with. */
    public String getLabelArg() {
        return getName();
    }

    public long getDateMillis() {
        return getStartDate();
    }

    public void setDateMillis(long dateMillis) {
        setStartDate(dateMillis);
    }

    public long getStartTime() {
        return getStartDate();
    }
}
