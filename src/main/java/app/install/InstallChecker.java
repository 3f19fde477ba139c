package app.install;

import android.content.Context;

import lang.InstallerChecker;

/** Whether the app was installed from the store (the rule lang.InstallerChecker keeps). */
public class InstallChecker {

    public boolean isInstalled(Context context) {
        return InstallerChecker.isInstalledFromStore(context);
    }
}
