package com.seltavio.dalnolor.model_compat;

/**
 * What is logged on a calendar day, as its cell shows it: how many notes (the badge number) and
 * whether the day is checked (the check icon in place of the ring).
 */
public class DayInfo {
    private final int noteCount;
    private final boolean checked;

    public DayInfo(int noteCount, boolean checked) {
        this.noteCount = noteCount;
        this.checked = checked;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public boolean isChecked() {
        return checked;
    }
}
