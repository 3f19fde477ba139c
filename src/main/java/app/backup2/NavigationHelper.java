package app.backup2;

import android.app.Activity;

/**
 * Leaving a locked app: the PIN screen shown over the app's screens (on return from the
 * background) sends the whole task to the background when the user cancels it, so the screens
 * under it stay out of sight until the PIN is entered.
 */
public class NavigationHelper {

    public static void navigateBack(Activity activity) {
        activity.moveTaskToBack(true);
    }
}
