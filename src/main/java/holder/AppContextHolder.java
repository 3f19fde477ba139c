package holder;

import android.app.Application;

/**
 * The running Application, set by App.onCreate, for code that has no context of its own.
 */
public class AppContextHolder {
    public static Application app;
}
