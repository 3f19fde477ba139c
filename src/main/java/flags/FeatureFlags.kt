package flags

import android.content.Context

/**
 * Switches for features rolled out by remote configuration. None is delivered to this build,
 * so each stays at its default: off.
 */
object FeatureFlags {
    fun init(context: Context) {
    }

    fun isOptimizedLaunch(context: Context): Boolean = false

    fun isEnabled(context: Context): Boolean = false
}
