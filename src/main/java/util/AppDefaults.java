package util;

/**
 * Build-wide defaults. DEBUG is off: this build is the release build, so SDK logging stays off.
 */
public class AppDefaults {
    public static final boolean DEBUG = false;
}
