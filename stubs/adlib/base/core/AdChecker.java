// Stand-in for the ad library's check (adlib.base.core.AdChecker), which no registry serves: the
// library would first show its ad notice, naming where the ad privacy policy is found in the app,
// and block the page's other prompts while it shows. No ad service runs here, so no notice is
// needed and nothing is blocked.
package adlib.base.core;

import android.content.Context;

public class AdChecker {
    private AdChecker() {
    }

    /** Whether the ad notice blocks the caller's prompts; policyPath is where the notice points to. */
    public static boolean isBlocked(Context context, String policyPath, boolean force) {
        return false;
    }
}
