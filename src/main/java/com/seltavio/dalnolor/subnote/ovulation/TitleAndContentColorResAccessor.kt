/*
 * Returns `titleAndContentColorRes` from an `OvulationTestScanResultState` that arrives typed as
 * Any.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object TitleAndContentColorResAccessor {

    /**
     * Decoded by StringDecoder once, at object initialisation.
     */
    private val name =
        StringDecoder.decode("LmkMbApBVmQobwJ0F24mQw5sInIgZXM=", "OYZp3MfU")

    private val signature =
        StringDecoder.decode(
            "PWUMVAZ0VGUqbghDHW4mZQ90Dm8ebzhSJnNGKUk=",
            "JNcACn6s",
        )

    /**
     * Throws ClassCastException when o is not an `OvulationTestScanResultState`.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).titleAndContentColorRes
}
