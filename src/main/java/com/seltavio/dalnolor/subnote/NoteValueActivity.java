package com.seltavio.dalnolor.subnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import java.io.Serializable;
import java.util.Locale;

import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.model.DayRecord;
import app.text.StringDecoder;

/**
 * One number of a day's note (weight, temperature) typed in the user's unit and saved into the
 * note. The day's note comes as a Note or a DayRecord extra; without one, today's note is used.
 */
public abstract class NoteValueActivity extends BaseActivity2 {

    protected Note note;
    private EditText valueEdit;

    protected abstract double readValue(Note note);

    protected abstract void writeValue(Note note, double value);

    protected abstract String unitLabel();

    protected abstract int titleRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_value);
        applyToolbarAndBackground();
        setTitle(titleRes());
        Serializable extra = getIntent().getSerializableExtra(StringDecoder.decode("", ""));
        if (extra instanceof Note) {
            note = (Note) extra;
        } else if (extra instanceof DayRecord) {
            note = ((DayRecord) extra).getNote();
        } else {
            note = AppSettings.dateMath.loadDayRecord(this, AppSettings.noteRepository, AppSettings.dateMath.getToday()).getNote();
        }
        ((TextView) findViewById(R.id.date_text)).setText(AppSettings.dateMath.formatDate(this, note.getDate(), locale));
        ((TextView) findViewById(R.id.unit_text)).setText(unitLabel());
        valueEdit = (EditText) findViewById(R.id.value_edit);
        double value = readValue(note);
        if (value != 0) {
            valueEdit.setText(String.format(Locale.ENGLISH, "%.2f", value));
        }
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        double value;
        try {
            String text = valueEdit.getText().toString().trim().replace(',', '.');
            value = text.length() == 0 ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            valueEdit.setError(getString(R.string.invalid_number));
            return;
        }
        writeValue(note, value);
        AppSettings.dateMath.saveNote(this, AppSettings.noteRepository, note, false);
        Intent data = new Intent();
        data.putExtra(EntryActivity.EXTRA_DATE, note.getDate());
        data.putExtra(StringDecoder.decode("", ""), note.getDb_id());
        data.putExtra(StringDecoder.decode("", ""), readValue(note));
        setResult(RESULT_OK, data);
        finish();
    }
}
