/*
 * Fetches `dateDayMaxValue` from an `OvulationTestScanResultState` that arrives typed as Any.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object DateDayMaxValueAccessor {

    /**
     * Decoded once, when the object is initialised.
     */
    private val name =
        StringDecoder.decode("FmE7ZQxhTU0WeAZhJXVl", "ucrOH4gW")

    private val signature =
        StringDecoder.decode(
            "PWUMRA50XUQKeSFhClYzbBRlZSlJ",
            "fIwZbXfr",
        )

    /**
     * The unchecked cast throws ClassCastException for other types.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).dateDayMaxValue
}
