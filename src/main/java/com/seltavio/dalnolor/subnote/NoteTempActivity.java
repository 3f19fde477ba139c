package com.seltavio.dalnolor.subnote;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import app.backup2.UnitConverter;
import app.common.AppSettings;

/**
 * The day's body temperature, typed in Celsius or Fahrenheit as the user set and stored in Celsius.
 */
public class NoteTempActivity extends NoteValueActivity {

    @Override
    protected double readValue(Note note) {
        return note.getTemperature() == 0 ? 0 : UnitConverter.convertCelsiusToFahrenheit(note.getTemperature(), AppSettings.getTempUnit(this), 2);
    }

    @Override
    protected void writeValue(Note note, double value) {
        if (value != 0 && AppSettings.getTempUnit(this) != 0) {
            value = (value - 32) * 5 / 9;
        }
        note.setTemperature(value);
    }

    @Override
    protected String unitLabel() {
        return getString(AppSettings.getTempUnit(this) == 0 ? R.string.temp_unit_celsius : R.string.temp_unit_fahrenheit);
    }

    @Override
    protected int titleRes() {
        return R.string.temperature;
    }
}
