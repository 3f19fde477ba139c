package entity;

/**
 * One day's record as a backup of the older format holds it: its date, the user, and what was
 * logged that day. Moods and symptoms are kept as the comma lists the file carries.
 */
public class DayEntry {
    private long date;
    private int uid;
    private boolean intimate;
    private String note = "";
    private String pill = "";
    private double temperature;
    private double weight;
    private String mood = "";
    private String symptom = "";

    public long getDateMillis() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isIntimate() {
        return intimate;
    }

    public void setIntimate(boolean intimate) {
        this.intimate = intimate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPill(String pill) {
        this.pill = pill;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getMoods() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getPcSymptoms() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }
}
