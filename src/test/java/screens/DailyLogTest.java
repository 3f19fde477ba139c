package screens;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.subnote.NoteAddNoteActivity;

import com.seltavio.dalnolor.model.Note;

import app.common.AppSettings;
import app.common.CycleCalculator;
import app.model.DayRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyLogTest {

    @Test
    public void noteSavedOnTheDailyLogShowsOnCalendar() {
        CycleCalculator dates = AppSettings.dateMath;
        long today = dates.getTodayMillis();
        Screens.finishGuide(28, 5, dates.addDays(today, -10));
        Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // The day the screen opens on and its save, as EntryActivity.readIntent and onNoteSaved
        // call them (its dialogs can't be reached here).
        DayRecord day = dates.loadDay(entry, AppSettings.noteRepository, today);
        day.getNote().setNote("headache after lunch");
        dates.saveDay(entry, AppSettings.noteRepository, day.getNote(), false);

        // The week calendar above the log reads the day's notes so (WeekPagerAdapter.bindWeek).
        Note shown = AppSettings.noteRepository.getNotesMap(entry, dates.addDays(today, -5), dates.addDays(today, 5))
                .get(dates.toDateKey(today));
        assertEquals("headache after lunch", shown.getNote());
    }

    @Test
    public void dailyLogListShowsItsCards() {
        Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // The card list takes the room under the week pager (activity_entry), so it binds rows.
        androidx.recyclerview.widget.RecyclerView list = entry.findViewById(dalnolor.pregnancy.ovulationtracker.R.id.dataList);
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void noteEditorOnADayWithoutNoteTextSavesNoWordNull() {
        CycleCalculator dates = AppSettings.dateMath;
        long today = dates.getTodayMillis();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DayRecord day = dates.loadDay(host, AppSettings.noteRepository, today);
        day.getNote().setNote(null);
        // As the daily log's note card opens it (EntryAdapter); the extra's name is hidden.
        Intent intent = new Intent(host, NoteAddNoteActivity.class).putExtra("", day);
        Activity editor = Robolectric.buildActivity(NoteAddNoteActivity.class, intent).setup().get();
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Note saved = AppSettings.noteRepository.getNotesMap(host, dates.addDays(today, -1), dates.addDays(today, 1))
                .get(dates.toDateKey(today));
        assertEquals("", saved.getNote());
    }
}
