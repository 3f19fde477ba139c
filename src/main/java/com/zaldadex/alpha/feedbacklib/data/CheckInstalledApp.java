/*
 * Binds each constant to a fixed Android package name string, exposed unchanged through
 * getPackageName.
 */
package com.zaldadex.alpha.feedbacklib.data;

public enum CheckInstalledApp {
    GMAIL("com.google.android.gm"),
    EMAIL_APP("com.android.email");

    private final String packageName;

    CheckInstalledApp(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }
}
