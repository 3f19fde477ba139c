package dalnolor.pregnancy.ovulationtracker

import java.util.Comparator
import app.drive.DriveFileEntry

/**
 * Orders entries by getValue(0), largest first.
 */
class ReverseValueComparator internal constructor() : Comparator<DriveFileEntry> {

    override fun compare(first: DriveFileEntry?, second: DriveFileEntry?): Int {
        // A null entry counts as 0, so it sorts among zero-valued entries.
        val valueA: Long = first?.getValue(0) ?: 0L
        val valueB: Long = second?.getValue(0) ?: 0L

        // Descending order; equal values compare as equal to keep the comparator consistent
        return if (valueA < valueB) 1 else if (valueA > valueB) -1 else 0
    }
}
