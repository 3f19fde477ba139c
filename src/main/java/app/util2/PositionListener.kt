package app.util2

/**
 * Dùng cho trường hợp đơn giản: lấy vị trí và không cần ID
 */
fun interface PositionListener {
    /**
     * Receives only a position, with no item id.
     */
    fun onPositionChanged(position: Int)
}
