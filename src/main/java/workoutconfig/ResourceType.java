package workoutconfig;

/**
 * The kind of exercise pictures the workouts use. This app plays picture frames (images); the
 * video (live action, 3d) and animation (lottie) kinds have their own folders.
 */
public class ResourceType {
    public static final int IMAGE = 0;
    public static final int LIVE_ACTION = 1;
    public static final int THREE_D = 2;
    public static final int LOTTIE = 3;

    private static final int type = IMAGE;

    public static boolean isImage() {
        return type == IMAGE;
    }

    public static boolean isLiveAction() {
        return type == LIVE_ACTION;
    }

    public static boolean is3d() {
        return type == THREE_D;
    }

    public static boolean isLottie() {
        return type == LOTTIE;
    }
}
