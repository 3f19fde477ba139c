package app.chart;

import android.view.View;

/**
 * Opens the cervix dialog from the texture row, as NoteAddClickListener does from the position row.
 */
class CervixTextureClickListener extends NoteAddClickListener {

    CervixTextureClickListener(EntryAdapter entryAdapter, View firstView, View fourthView, View thirdView, View secondView) {
        super(entryAdapter, firstView, fourthView, thirdView, secondView);
    }
}
