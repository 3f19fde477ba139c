/*
 * Exposes the `timeBean` of an `OvulationTestScanResultState` through a getter that accepts Any
 * and returns Any?.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object TimeBeanAccessor {

    private val name =
        StringDecoder.decode("GGkGZSBlCm4=", "rTFRz35W")

    /**
     * Decoded by StringDecoder when the object is first initialised.
     */
    private val signature =
        StringDecoder.decode(
            "C2UfVAttDkIiYS0oGkwJbw8vFG8zdFtwKnIALx9lR2kDZB9yA2MAZTUvMHVRbgV0By8VdjRsUnQibwUvC2FBYUNiDmEMLyR2MmwidFpvBFQHcw5TImFdRCp0DkIKYVs7",
            "Kko5QtSF",
        )

    /**
     * The cast is unchecked, so any other argument type fails with ClassCastException.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).timeBean
}
