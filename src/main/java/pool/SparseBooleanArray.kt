package pool

import android.util.SparseBooleanArray

fun SparseBooleanArray.putAll(array : SparseBooleanArray) {
    for (i in 0 until array.size()) {
        put(array.keyAt(i), array.valueAt(i))
    }
}
