/*
 * Camouflage is always reported as off, and the context is never read.
 */
package app.backup2

import android.content.Context

object FeatureFlags {
    fun shouldCamouflage(context: Context): Boolean {
        return false
    }
}
