/*
 * Reads `cMarginStart` from an `OvulationTestScanResultState` that arrives typed as Any, and hands
 * it back untyped.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object CMarginStartAccessor {

    private val name =
        StringDecoder.decode("Ek1Tci9pA1MDYSJ0", "4Lq2HmWE")

    private val signature =
        StringDecoder.decode(
            "FmU5QxhhSmcebgN0KHIRKFxJ",
            "EbqMU8mt",
        )

    /**
     * The unchecked cast throws ClassCastException when o is any other type.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).cMarginStart
}
