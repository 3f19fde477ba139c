package remote;

/**
 * The mode App sets for fetching remote resources (0 by default).
 */
public class UrlConfig {
    private static int mode;

    public static void setMode(int value) {
        mode = value;
    }

    public static int getMode() {
        return mode;
    }
}
