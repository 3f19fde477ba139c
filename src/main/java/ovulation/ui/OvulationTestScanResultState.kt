package ovulation.ui

import com.seltavio.dalnolor.subnote.ovulation.mvi.IUiState
import ovulation.scan.OvulationScanResultType
import ovulation.scan.OvulationTestScanDate
import ovulation.scan.OvulationTestScanType

/**
 * Immutable UI state for the scan result screen. It holds the chosen result type, the time and
 * date values with flags that show their wheels, a local image path and an icon URL, and two start
 * margins. Resource ids and dateDayMaxValue default to -1 until a value is assigned.
 */
data class OvulationTestScanResultState(
    val scanType: OvulationTestScanType = OvulationTestScanType.DEFAULT,
    val currentLanguage: String? = null,
    val titleRes: Int = -1,
    val contentRes: Int = -1,
    val titleAndContentColorRes: Int = -1,
    val selectedResultType: OvulationScanResultType = OvulationScanResultType.DEFAULT,
    val timeBean: OvulationTestScanDate? = null,
    val showTimeWheel: Boolean = false,
    val dateBean: OvulationTestScanDate? = null,
    val showDateWheel: Boolean = false,
    val dateDayMaxValue: Int = -1,
    val scanResultLocalPath: String? = null,
    val scanResultIconUrl: String? = null,
    val tMarginStart: Int = 0,
    val cMarginStart: Int = 0,
): IUiState
