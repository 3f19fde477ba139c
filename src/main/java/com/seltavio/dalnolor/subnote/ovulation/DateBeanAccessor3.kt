/*
 * Reads `dateBean` from an `OvulationTestScanResultState` passed in as Any and returns it untyped.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object DateBeanAccessor3 {

    private val name =
        StringDecoder.decode("I2E2ZXRlIG4=", "7AGB6AcI")

    /**
     * Decoded by StringDecoder on object initialisation, with the second literal as its companion
     * argument.
     */
    private val signature =
        StringDecoder.decode(
            "PWUMRA50XUIOYQIoW0wxbwwvI28AdCJwJ3IpLxNlMGk1ZAxyDmNTZRkvH3UQbj10BC8idgdsK3QvbywvB2E2YXViHWEBL3d2HmwNdBtvPFQEczlTEWEkRCd0J0IGYSw7",
            "f3tNFBcB",
        )

    /**
     * A non-matching argument type throws ClassCastException at the cast.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).dateBean
}
