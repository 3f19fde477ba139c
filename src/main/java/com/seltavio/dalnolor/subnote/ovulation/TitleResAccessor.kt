/*
 * Reads `titleRes` off an `OvulationTestScanResultState` and returns it untyped.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object TitleResAccessor {

    /**
     * Decoded once, at object initialisation.
     */
    private val name =
        StringDecoder.decode("R2kXbAlSUnM=", "sg3cl7n2")

    private val signature =
        StringDecoder.decode(
            "PWUMVAZ0VGU5ZR8oW0k=",
            "OLpx8Gwi",
        )

    /**
     * The unchecked cast throws ClassCastException for any other type.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).titleRes
}
