/*
 * Reads `scanType` off an `OvulationTestScanResultState` and returns it as Any?, for callers that
 * hold the state only as Any.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object ScanTypeAccessor {

    private val name =
        StringDecoder.decode("W3Y7bFB0BW8ZVDVzPVMGYRtUAXBl", "T94N1lkp")

    /**
     * Decoded from the two literals once, when the object is initialised.
     */
    private val signature =
        StringDecoder.decode(
            "C2UfTxR1B2EzaSxuZ2UZdDFjG24VeUNlaikYYwttbm4Dch9oEmEZa2hwJnJabw50EGEZayRyHHM3YjpvEGVubxp1B2EWaQRuaGQidFIvCGUDblVPN3VfYTZpO24wZTJ0P2MKbjZ5G2U7",
            "BTdAk3pS",
        )

    /**
     * The unchecked cast fails with ClassCastException for a mismatched argument.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).scanType
}
