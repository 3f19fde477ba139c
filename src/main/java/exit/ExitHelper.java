package exit;

import android.app.Activity;

/**
 * Ends the app from a screen: the screen hands back the given result and every screen of the task
 * is closed.
 */
public class ExitHelper {

    public static void exitApp(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        activity.finishAffinity();
    }
}
