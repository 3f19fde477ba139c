package app.model;

import android.content.Context;

import java.io.Serializable;

import dalnolor.pregnancy.ovulationtracker.R;

public class ReminderState implements Serializable {

    private long timestamp;
    private boolean enabled;
    private boolean notify;
    private boolean sound;
    private boolean vibrate;
    private int mode;

    public int getMode() {
        return mode;
    }

    public String getModeText(Context context) {
        switch (this.getMode()) {
            case 0:
                return context.getString(R.string.cm_keep);
            case 1:
                return context.getString(R.string.cm_end);
            default:
                return context.getString(R.string.cm_page_calendar);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setNotify(boolean b) {
        notify = b;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setMode(int i) {
        mode = i;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
