package dalnolor.pregnancy.ovulationtracker

import java.util.Comparator
import com.seltavio.dalnolor.googledrive.ShowFile

/**
 * Orders entries by getDate(0), largest first.
 */
class ReverseValueComparator internal constructor() : Comparator<ShowFile> {

    override fun compare(first: ShowFile?, second: ShowFile?): Int {
        // A null entry counts as 0, so it sorts among zero-valued entries.
        val valueA: Long = first?.getDate(0) ?: 0L
        val valueB: Long = second?.getDate(0) ?: 0L

        // Descending order; equal values compare as equal to keep the comparator consistent
        return if (valueA < valueB) 1 else if (valueA > valueB) -1 else 0
    }
}
