package app.chart;

import com.seltavio.dalnolor.model.Note;

import app.dialog.NoteListener;

class NoteEditSavedListener implements NoteListener {
    final NoteEditClickListener clickListener;

    NoteEditSavedListener(NoteEditClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNoteSelected(Note note) {
        EntryAdapter.getEntry(this.clickListener.entryAdapter).setNote(note);
        EntryAdapter.setNoteChanged(this.clickListener.entryAdapter, false);
        NoteEditClickListener noteEditClickListener = this.clickListener;
        EntryAdapter.updateNoteViews(noteEditClickListener.entryAdapter, noteEditClickListener.firstView, noteEditClickListener.fourthView, noteEditClickListener.thirdView, noteEditClickListener.secondView);
    }
}
