/*
 * Extracts `showTimeWheel` from an `OvulationTestScanResultState` that is received as Any.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object ShowTimeWheelAccessor {

    /**
     * Decoded once, at object initialisation.
     */
    private val name =
        StringDecoder.decode("HGhddz5pB2UgaDVlbA==", "yEo2jj7j")

    private val signature =
        StringDecoder.decode(
            "PWUMUwdvT1QCbQlXGmU3bEkpWg==",
            "FDoPTY6Q",
        )

    /**
     * Throws ClassCastException when o is not the expected state type.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).showTimeWheel
}
