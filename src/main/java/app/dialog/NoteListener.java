package app.dialog;

import com.seltavio.dalnolor.model.Note;

public interface NoteListener {
    void onNoteSelected(Note note);
}
