package dalnolor.pregnancy.ovulationtracker

import app.text.StringDecoder
import java.util.Comparator

class DateDescComparator : Comparator<HashMap<String, String>?> {
    override fun compare(obj: HashMap<String, String>?, obj2: HashMap<String, String>?): Int {
        // Sorts in descending order of the stored numeric value; equal values return 0, and a missing
        // map or key throws.
        return -(obj?.get(StringDecoder.decode("GGkfbGU=", "KCSxY8DZ"))!!.toLong().compareTo(obj2?.get(StringDecoder.decode("LmkMbGU=", "b1APVn6l"))!!.toLong()))
    }
}
