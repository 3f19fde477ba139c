/*
 * Pulls `currentLanguage` out of an `OvulationTestScanResultState` object received as Any.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object CurrentLanguageAccessor {

    /**
     * Decoded by StringDecoder once, when the object is initialised.
     */
    private val name =
        StringDecoder.decode("OXUKcgpuTEwKbgt1E2dl", "sEoULVEG")

    private val signature =
        StringDecoder.decode(
            "C2UfQxdyGWUpdA9hXWcfYQVlUikNalJ2FC8UYVZne1MYcgJuBTs=",
            "ux8TB6ao",
        )

    /**
     * Throws ClassCastException if o is not an `OvulationTestScanResultState`.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).currentLanguage
}
