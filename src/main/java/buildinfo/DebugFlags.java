package buildinfo;

/** Which kind of build this is: a release build. */
public final class DebugFlags {

    private static final boolean DEBUG = false;

    private DebugFlags() {
    }

    public static boolean isRelease() {
        return !DEBUG;
    }

    public static boolean isDebug() {
        return DEBUG;
    }
}
