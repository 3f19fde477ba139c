/*
 * Defines the closed set of user actions for the ovulation test screen as a sealed IUiAction
 * hierarchy, so a `when` over OvulationAction can cover every case without an else branch; objects
 * carry no data and data classes carry their payload.
 */
package com.seltavio.dalnolor.subnote.ovulation

import android.net.Uri
import com.seltavio.dalnolor.subnote.ovulation.mvi.IUiAction
import ovulation.scan.OvulationTestScanInfo
import ovulation.scan.OvulationTestScanType

sealed class OvulationAction : IUiAction {

    object OvulationIdleAction : OvulationAction()

    data class UpdateSelectedOvulationTestScanTypeAction(
        val selectedOvulationTestScanType: OvulationTestScanType
    ) : OvulationAction()

    /**
     * takePictureUri defaults to null, so this action can report the picture status with no Uri
     * attached.
     */
    data class UpdateTakePictureStatusAction(
        val alreadyTakePicture: Boolean,
        val takePictureUri: Uri? = null
    ) : OvulationAction()

    data class GotoIdentifyOvulationAction(
        val ovulationTestScanInfo: OvulationTestScanInfo
    ) : OvulationAction()

    object OvulationRetakeAction : OvulationAction()

    object OvulationDismissAction : OvulationAction()
}
