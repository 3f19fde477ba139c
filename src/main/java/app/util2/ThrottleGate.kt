package app.util2

/**
 * ThrottleGate — cơ chế "chặn spam theo khoảng thời gian".
 * - Dùng System.nanoTime() cho liên tục, không phụ thuộc clock wall.
 */
object ThrottleGate {
    /**
     * One timestamp for the whole process, shared by both methods, so any accepted call throttles
     * all others.
     */
    private var lastRunTime: Long = 0L
    /**
     * Chạy khối [block] nếu đã quá [minIntervalMs] mili giây từ lần chạy thành công trước đó.
     */
    fun runWithInterval(minIntervalMs: Int, block: () -> Unit) {
        // The interval is converted to nanoseconds in Long arithmetic, as in runThrottled.
        if (System.nanoTime() - lastRunTime > minIntervalMs * 1_000_000L) {
            lastRunTime = System.nanoTime()
            block.invoke()
        }
    }

    /**
     * Chạy khối [block] nếu đã quá 500 mili giây từ lần chạy thành công trước đó.
     */
    fun runThrottled(block: () -> Unit) {
        if (System.nanoTime() - lastRunTime > 500L * 1_000_000L) {
            lastRunTime = System.nanoTime()
            block.invoke()
        }
    }
}
