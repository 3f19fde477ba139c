package app.common;

/**
 * The state of the running workout session: the mode it is in (exercise, rest...), for the logs.
 */
public class SessionInfo {
    public static final SessionInfo INSTANCE = new SessionInfo();

    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public static String summary() {
        return "mode=" + INSTANCE.mode;
    }
}
