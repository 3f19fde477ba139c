package app.backup;

import static org.junit.Assert.assertTrue;

import com.seltavio.dalnolor.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A note's two intercourse flags (masturbation, pill after), as a backup writes and reads them
 * (Note.toJSONObject and the JSON constructor) and as an edit of one of them stores both.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteFlagsTest {

    @Test
    public void bothFlagsSurviveABackupRoundTrip() {
        Note note = new Note();
        note.setMasturbation(true);
        note.setPillAfter(true);

        Note restored = new Note(note.toJSONObject(), 0);

        assertTrue(restored.isMasturbation());
        assertTrue(restored.isPillAfter());
    }

    @Test
    public void changingOneStoredFlagKeepsTheOther() {
        String stored = "{\"intercourse\":\"{\\\"masturbation\\\":1,\\\"pillAfter\\\":1}\"}";

        Note edited = new Note();
        edited.setTemp1(stored);
        edited.setMasturbation(false);
        Note reread = new Note();
        reread.setTemp1(edited.getTemp1());
        assertTrue(reread.isPillAfter());

        edited = new Note();
        edited.setTemp1(stored);
        edited.setPillAfter(false);
        reread = new Note();
        reread.setTemp1(edited.getTemp1());
        assertTrue(reread.isMasturbation());
    }
}
