package app.chart;

import android.view.View;

import app.dialog.CervicalDialog;

class NoteEditClickListener implements View.OnClickListener {
    final EntryAdapter entryAdapter;
    final View firstView;
    final View fourthView;
    final View secondView;
    final View thirdView;

    NoteEditClickListener(EntryAdapter entryAdapter, View firstView, View fourthView, View thirdView, View secondView) {
        this.entryAdapter = entryAdapter;
        this.firstView = firstView;
        this.fourthView = fourthView;
        this.thirdView = thirdView;
        this.secondView = secondView;
    }

    @Override
    public void onClick(View v) {
        CervicalDialog cervicalDialog = new CervicalDialog(EntryAdapter.getContext(this.entryAdapter), EntryAdapter.getEntry(this.entryAdapter).getNote(), new NoteEditSavedListener(this));
        cervicalDialog.show();
    }
}
