/*
 * Gives untyped access to the `selectedResultType` of an `OvulationTestScanResultState`, taking
 * the state as Any.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object SelectedResultTypeAccessor {

    private val name =
        StringDecoder.decode("KWUUZQx0XWQ5ZR91HnQGeRFl", "3FyWNMM1")

    /**
     * Decoded by StringDecoder once, during object initialisation, not per call.
     */
    private val signature =
        StringDecoder.decode(
            "C2UfUwdsDmMzZSdSVnMfbBZUA3AkKBpMMW8sL15vInQEcApyCS8bZTVpLGRHcgtjCWUILzJ1UW49dCQvX3YlbA10Am8MLw9hM2FsYlZhBC8tdg9sIHRabzxUJHNEUzNhAlIOcxdsH1Q-cCY7",
            "RA0PcYdC",
        )

    /**
     * The cast is unchecked; an argument of any other type throws ClassCastException.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).selectedResultType
}
