package app.model;

import app.period.PeriodEntry;

import com.seltavio.dalnolor.model.Note;

import java.io.Serializable;

public class DayRecord implements Serializable {
    private int dayNumber;
    private int phase;
    private boolean marked;
    private boolean pending;
    private boolean tested;
    private boolean flagged;
    private boolean skipped;

    private boolean locked = false;
    private boolean predicted = false;
    private boolean sexRecorded = false;
    private int weight;
    private int mood;
    private Note note = new Note();

    private PeriodEntry cycleInfo;

    public DayRecord() {

    }

    public int getDayNumber() {
        return dayNumber;
    }

    public int getWeight() {
        return weight;
    }

    public int getMood() {
        return mood;
    }

    public Note getNote() {
        return note;
    }

    public int getPhase() {
        if (this.locked || skipped) {
            return -1;
        }
        if (note != null && note.isOvulationTestPeak()) {
            return 2;
        }

        return phase;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isTested() {
        return tested;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPredicted() {
        return predicted;
    }

    public boolean isSexRecorded() {
        return sexRecorded;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public void setTested(boolean tested) {
        this.tested = tested;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPredicted(boolean predicted) {
        this.predicted = predicted;
    }

    public void setSexRecorded(boolean sexRecorded) {
        this.sexRecorded = sexRecorded;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setCycleInfo(PeriodEntry cycleInfo) {
        this.cycleInfo = cycleInfo;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }
}
