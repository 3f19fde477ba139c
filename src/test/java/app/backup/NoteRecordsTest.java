package app.backup;

import static org.junit.Assert.assertEquals;

import com.seltavio.dalnolor.model.Note;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notes of a backup as this app writes them (Note.toJSONObject, "condom" a number), read back
 * by the restore (BackupImporter.parseNoteRecords through DailyRecord).
 */
@RunWith(RobolectricTestRunner.class)
public class NoteRecordsTest {

    @Test
    public void restoredNoteKeepsItsText() {
        Note note = new Note();
        note.setNote("Cramps in the evening");
        JSONArray backup = new JSONArray().put(note.toJSONObject());

        Note restored = new BackupImporter().parseNoteRecords(RuntimeEnvironment.getApplication(), backup).get(0);

        assertEquals("Cramps in the evening", restored.getNote());
    }
}
