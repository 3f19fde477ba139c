/*
 * Lists the effects the ovulation screen can emit as a sealed IUiEffect hierarchy; data subclasses
 * carry what the receiver needs, such as a picture Uri or a scan result with its type.
 */
package com.seltavio.dalnolor.subnote.ovulation

import android.net.Uri
import com.seltavio.dalnolor.subnote.ovulation.mvi.IUiEffect
import ovulation.scan.OvulationTestScanType

sealed class OvulationEffect : IUiEffect {

    object OvulationNoopEffect : OvulationEffect()

    data class GotoSelectOvulationTestTypePageEffect(
        val currentType: OvulationTestScanType
    ) : OvulationEffect()

    /**
     * takePictureUri is non-null here, unlike the optional Uri on UpdateTakePictureStatusAction.
     */
    data class ShowPictureAfterTakePictureSuccessEffect(
        val takePictureUri: Uri
    ) : OvulationEffect()

    data class GotoScanResultPageEffect(
        val scanResult: String,
        val ovulationTestScanType: OvulationTestScanType
    ) : OvulationEffect()

    object OvulationEmptyEffect : OvulationEffect()
}
