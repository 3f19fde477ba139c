/*
 * Gives untyped read access to `dateBean` on an `OvulationTestScanResultState` instance.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import ovulation.ui.OvulationTestScanResultState

internal object DateBeanAccessor2 {

    private val name =
        StringDecoder.decode("PmEMZS1lWW4=", "h4V2iogu")

    /**
     * The name and signature literals are each decoded once, during object initialisation.
     */
    private val signature =
        StringDecoder.decode(
            "C2UfRAN0DkIiYS0oGkwJbw8vFG8zdFtwCXIuLxNlNWkDZB9yA2MAZTUvMHVRbgV0By8VdjRsUnQBbysvB2EzYUNiDmEMLyR2MmwidFpvBFQHcw5TImFdRAl0IEIGYSk7",
            "hEcGDcSc",
        )

    /**
     * The value comes back as Any?; an argument of another type throws ClassCastException.
     */
    fun get(o: Any): Any? = (o as OvulationTestScanResultState).dateBean
}
