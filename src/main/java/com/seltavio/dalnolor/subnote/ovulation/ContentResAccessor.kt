/*
 * Returns the `contentRes` value of an `OvulationTestScanResultState` through a plain Any-typed
 * getter.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object ContentResAccessor {

    private val name =
        StringDecoder.decode("OW8WdApuTFIOcw==", "FYjzzkti")

    private val signature =
        StringDecoder.decode(
            "C2UfQw1uH2UpdBFlQChDSQ==",
            "EilT9S7q",
        )

    /**
     * The cast is unchecked, so a wrong argument type fails with ClassCastException.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).contentRes
}
