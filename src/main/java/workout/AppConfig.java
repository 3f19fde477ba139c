package workout;

/**
 * Switches of the workout screens: whether one is in the foreground, and whether the exercise
 * info text shows during a challenge.
 */
public class AppConfig {
    public static boolean isForeground;
    public static boolean showInfo = true;
}
