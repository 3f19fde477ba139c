package Fd

/** Geometry of a scanned test picture. */
object ScanGeometry {
    /** The scan area's height as a share of the saved picture's height (0 for an empty picture). */
    @JvmStatic
    fun scanAreaHeightShare(scanAreaHeight: Int, pictureHeight: Int): Float =
        if (pictureHeight == 0) 0f else scanAreaHeight.toFloat() / pictureHeight
}
