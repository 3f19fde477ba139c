/*
 * Extracts `showDateWheel` from an `OvulationTestScanResultState` that is received as Any.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object ShowDateWheelAccessor {

    /**
     * Decoded once, at object initialisation.
     */
    private val name =
        StringDecoder.decode("KWgXdythTGU8aAllbA==", "ilkCBvVp")

    private val signature =
        StringDecoder.decode(
            "PWUMUwdvT0QKdAlXGmU3bEkpWg==",
            "eWPtQLoz",
        )

    /**
     * Throws ClassCastException when o is not the expected state type.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).showDateWheel
}
