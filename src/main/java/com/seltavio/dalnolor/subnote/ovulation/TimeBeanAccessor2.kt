/*
 * Gives untyped read access to `timeBean` on an `OvulationTestScanResultState` instance.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object TimeBeanAccessor2 {

    private val name =
        StringDecoder.decode("GGkGZSBlCm4=", "Vd8D52YV")

    /**
     * The name and signature literals are each decoded once, during object initialisation.
     */
    private val signature =
        StringDecoder.decode(
            "PWUMVAZtXUIOYQIoW0wxbwwvI28AdCJwMXICLx5lHmk1ZAxyDmNTZRkvH3UQbj10BC8idgdsK3Q5bwcvCmEYYXViHWEBL3d2HmwNdBtvPFQEczlTEWEkRDF0DEILYQI7",
            "KAfePinl",
        )

    /**
     * The value comes back as Any?; an argument of another type throws ClassCastException.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).timeBean
}
