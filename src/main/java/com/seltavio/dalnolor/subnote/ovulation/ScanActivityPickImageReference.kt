/*
 * Wraps a fixed scan activity as a no-argument function. Invoking it forwards to the static
 * `pickImageStatic` with that stored activity.
 */
package com.seltavio.dalnolor.subnote.ovulation

import Te.StringDecoder

/**
 * Bound reference to `OvulationTestScanActivity.pickImageStatic`.
 */
internal class ScanActivityPickImageReference(
    private val receiver: OvulationTestScanActivity,
) : () -> Unit {

    private val name =
        StringDecoder.decode("NXAdbihhVGwOcnk=", "yFrhDYcw")

    private val signature =
        StringDecoder.decode("NXAdbihhVGwOchUoW1Y=", "MjfutVTQ")

    /**
     * Passes the receiver captured at construction, so every call targets the same activity.
     */
    fun callPickImage() = OvulationTestScanActivity.pickImageStatic(receiver)

    /**
     * Satisfies the () -> Unit contract by delegating to callPickImage.
     */
    override fun invoke() {
        this.callPickImage()
    }
}
