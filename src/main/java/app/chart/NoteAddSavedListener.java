package app.chart;

import com.seltavio.dalnolor.model.Note;

import app.dialog.NoteListener;

class NoteAddSavedListener implements NoteListener {
    final NoteAddClickListener clickListener;

    NoteAddSavedListener(NoteAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNoteSelected(Note note) {
        EntryAdapter.getEntry(this.clickListener.entryAdapter).setNote(note);
        EntryAdapter.setNoteChanged(this.clickListener.entryAdapter, false);
        NoteAddClickListener noteAddClickListener = this.clickListener;
        EntryAdapter.updateNoteViews(noteAddClickListener.entryAdapter, noteAddClickListener.firstView, noteAddClickListener.fourthView, noteAddClickListener.thirdView, noteAddClickListener.secondView);
    }
}
