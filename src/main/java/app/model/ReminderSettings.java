package app.model;

public class ReminderSettings {
    private String title;
    private String subtitle;
    private String url;
    private int duration;
    private int repeatCount;
    private boolean repeat;
    private int version = 0;

    private boolean vibrate = false;
    private boolean sound = true;

    private boolean dismissed = false;

    public ReminderSettings() {
        url = ""; title = ""; subtitle = "";
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    // periodLength (the list icon) for ItemListAdapter2 and MoreActivity
    private int periodLength;

    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }
}
