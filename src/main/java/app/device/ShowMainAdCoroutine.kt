/*
 * Shows the main ad through the shared ad manager. It waits 200 ms first when the reference equals
 * a decoded constant and a notification permission request is due.
 */
package app.device

import ads.AdManager
import app.backup2.PermissionHelper
import app.text.StringDecoder
import kotlinx.coroutines.delay

private fun onAdResult(result: Boolean) {}





suspend fun showMainAdCoroutine(reference: String, adapter: HomeCardAdapter) {
    // Short pause before showing the ad in this case
    if (reference == StringDecoder.decode("BW8BLQplWmkZZDVy", "nUQqX7N8") &&
        PermissionHelper.shouldRequestNotificationPermission(adapter.activity)) {
        // delay suspends the coroutine without blocking its thread.
        delay(200)
    }

    AdManager.getInstance().show(adapter.activity) { result -> onAdResult(result) }
}
