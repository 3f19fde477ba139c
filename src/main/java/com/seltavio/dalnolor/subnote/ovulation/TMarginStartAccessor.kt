package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder
import V9.OvulationTestScanResultState

internal object TMarginStartAccessor {

    private val name =
        StringDecoder.decode("Lk0ZcghpVlMfYR50", "lzVvepVy")

    private val signature =
        StringDecoder.decode(
            "PWUMVCJhSmcCbj90E3ImKEhJ",
            "DDQRVtiA",
        )

    fun get(o: Any): Any? = (o as OvulationTestScanResultState).tMarginStart
}
