package exit;

import android.app.Activity;

/** Leaves the app from the given screen: it and the screens below it finish with the result. */
public final class ExitHelper {

    private ExitHelper() {
    }

    public static void exitApp(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        activity.finishAffinity();
    }
}
