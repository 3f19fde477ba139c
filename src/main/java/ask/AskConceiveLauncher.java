package ask;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers that the settings header has shown a signed-in cloud account: once it has, the
 * header leaves the local user name out while no account is signed in.
 */
public class AskConceiveLauncher {
    private static final String PREFS = "account_header";
    private static final String KEY_SHOWN = "account_shown";
    private static AskConceiveLauncher instance;

    public static synchronized AskConceiveLauncher getInstance() {
        if (instance == null) {
            instance = new AskConceiveLauncher();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show(Context context) {
        prefs(context).edit().putBoolean(KEY_SHOWN, true).apply();
    }

    public boolean isShown(Context context) {
        return prefs(context).getBoolean(KEY_SHOWN, false);
    }
}
