/*
 * Returns the `scanResultLocalPath` of an `OvulationTestScanResultState` through a getter typed on
 * Any.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object ScanResultLocalPathAccessor {

    /**
     * Decoded by StringDecoder once, at object initialisation.
     */
    private val name =
        StringDecoder.decode("H2MKbjBlGHUrdA9vUGEGUAN0aA==", "b3UQ5SEt")

    private val signature =
        StringDecoder.decode(
            "PWUMUwxhVlIOcxlsBkw9YwBsHWEGaGIpIWpSdhIvKWE0Z1dTG3JRbgw7",
            "gCzcm3sE",
        )

    /**
     * Throws ClassCastException if o has another type.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).scanResultLocalPath
}
