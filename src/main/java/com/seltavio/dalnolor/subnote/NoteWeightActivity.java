package com.seltavio.dalnolor.subnote;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import app.backup2.UnitConverter;
import app.common.AppSettings;

/**
 * The day's weight, typed in kg or lb as the user set and stored in kg.
 */
public class NoteWeightActivity extends NoteValueActivity {

    @Override
    protected double readValue(Note note) {
        return note.getWeight() == 0 ? 0 : UnitConverter.convertPoundsToKilograms(note.getWeight(), AppSettings.getWeightUnit(this), 2);
    }

    @Override
    protected void writeValue(Note note, double value) {
        note.setWeight(UnitConverter.convertKilogramsToPounds(value, AppSettings.getWeightUnit(this)));
    }

    @Override
    protected String unitLabel() {
        return getString(AppSettings.getWeightUnit(this) == 0 ? R.string.kg : R.string.lb);
    }

    @Override
    protected int titleRes() {
        return R.string.bodyweight;
    }
}
