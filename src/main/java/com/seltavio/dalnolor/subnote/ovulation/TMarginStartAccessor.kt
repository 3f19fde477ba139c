/*
 * Reads `tMarginStart` from an `OvulationTestScanResultState` handed over as Any, returning it
 * untyped.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object TMarginStartAccessor {

    /**
     * Decoded once, at object initialisation.
     */
    private val name =
        StringDecoder.decode("Lk0ZcghpVlMfYR50", "lzVvepVy")

    private val signature =
        StringDecoder.decode(
            "PWUMVCJhSmcCbj90E3ImKEhJ",
            "DDQRVtiA",
        )

    /**
     * The unchecked cast throws ClassCastException for other types.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).tMarginStart
}
