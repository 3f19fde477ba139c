package Fd

/** Geometry of a scanned test picture. */
object g_2 {
    /** The scan area's height as a share of the saved picture's height (0 for an empty picture). */
    @JvmStatic
    fun e(scanAreaHeight: Int, pictureHeight: Int): Float =
        if (pictureHeight == 0) 0f else scanAreaHeight.toFloat() / pictureHeight
}
