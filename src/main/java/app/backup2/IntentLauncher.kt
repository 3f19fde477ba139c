/*
 * Wraps startActivity for callers on any Context, so a null intent does nothing.
 */
package app.backup2

import android.content.Context
import android.content.Intent

/**
 * Context 层面的扩展函数，负责安全地启动 Intent。
 * 捕获可能出现的异常并交给 CrashLogger 记录，避免崩溃直接扩散。
 */
fun Context.startActivitySafely(intent: Intent?) {
    if (intent == null) return
    try {
        startActivity(intent)
    } catch (exception: Exception) {
        CrashLogger.getInstance().logException(this, exception)
    } catch (throwable: Throwable) {
        CrashLogger.getInstance().logException(this, throwable)
    }
}
