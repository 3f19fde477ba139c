package ovulation.scan

import android.graphics.Bitmap

/** Ovulation test scan result */
data class OvulationTestScanInfo(
    val scanBitmap: Bitmap,
    val ovulationTestScanType: OvulationTestScanType = OvulationTestScanType.DEFAULT,
    val saveScanPictureWidth: Int = 0,
    val saveScanPictureHeight: Int = 0,
    val scanAreaWidth: Int = 0,
    val scanAreaHeight: Int = 0
)
