/*
 * Exposes the `dateBean` property of an `OvulationTestScanResultState` through an untyped getter
 * that takes Any.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object DateBeanAccessor {

    private val name =
        StringDecoder.decode("CGEfZSBlCm4=", "9SdcOEvg")

    /**
     * Decoded when the object is first initialised, not on each get call.
     */
    private val signature =
        StringDecoder.decode(
            "C2UfRAN0DkIiYS0oGkwJbw8vFG8zdFtwEXJdLyFlJGkDZB9yA2MAZTUvMHVRbgV0By8VdjRsUnQZb1gvNWEiYUNiDmEMLyR2MmwidFpvBFQHcw5TImFdRBF0U0I0YTg7",
            "p6QV3NSX",
        )

    /**
     * The cast is unchecked, so any other argument type fails with ClassCastException.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).dateBean
}
