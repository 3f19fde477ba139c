package adcore;

/** Kinds of banner response: a refreshable one is reloaded on a timer. */
public class AdLoadResult {
    public static final int NOT_REFRESHABLE = 0;
    public static final int REFRESHABLE = 1;
}
