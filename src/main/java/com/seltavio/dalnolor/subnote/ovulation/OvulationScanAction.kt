/*
 * Sealed set of IUiAction inputs for the ovulation scan screen, covering result-type selection, UI
 * refresh, start, save, reset, and date and time picks.
 */
package com.seltavio.dalnolor.subnote.ovulation

import com.seltavio.dalnolor.subnote.ovulation.mvi.IUiAction
import ovulation.scan.OvulationScanResultType

sealed class OvulationScanAction : IUiAction {

    data class UpdateScanTypeSelectedAction(
        val selectedResultType: OvulationScanResultType
    ) : OvulationScanAction()


    /**
     * scanType is a plain Int here, while OvulationAction uses OvulationTestScanType.
     */
    data class RefreshUIAction(
        val scanResult: String,
        val timestamp: Long,
        val scanType: Int
    ) : OvulationScanAction()

    object ScanStartAction : OvulationScanAction()

    data class SaveScanResultAction(
        val needCheckPrenancyAndMensesDay: Boolean
    ) : OvulationScanAction()

    /**
     * Each field defaults to -1, so YearMonthDayAction() carries year, month and day all equal to
     * -1.
     */
    data class YearMonthDayAction(
        val year: Int = -1,
        val month: Int = -1,
        val day: Int = -1
    ) : OvulationScanAction()

    /**
     * Uses the same -1 defaults: HourMinuteAction() gives hour -1 and minute -1.
     */
    data class HourMinuteAction(
        val hour: Int = -1,
        val minute: Int = -1
    ) : OvulationScanAction()

    object ScanResetAction : OvulationScanAction()
}
