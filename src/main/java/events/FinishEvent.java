package events;

/**
 * A challenge ended: result 1 books the exercise and goes on, 2 books it and ends the workout,
 * any other value ends it without saving.
 */
public class FinishEvent {
    public final int result;
    public final boolean userRequestedExit;

    public FinishEvent(int result, boolean userRequestedExit) {
        this.result = result;
        this.userRequestedExit = userRequestedExit;
    }
}
