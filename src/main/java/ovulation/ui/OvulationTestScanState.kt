/*
 * Immutable UI state for the scan screen: the scan type, an optional selected type, whether a
 * picture was taken, and torch state.
 */
package ovulation.ui

import com.seltavio.dalnolor.subnote.ovulation.mvi.IUiState
import ovulation.scan.OvulationTestScanType

data class OvulationTestScanState(
    val scanType: OvulationTestScanType = OvulationTestScanType.DEFAULT,
    val selectedScanType: OvulationTestScanType? = null,
    val alreadyTakePicture: Boolean = false,
    val enableTorch: Boolean = false,
):IUiState
