package events;

/**
 * The exit dialog was left to go on with the workout.
 */
public class ContinueExerciseEvent {
    public final boolean continueExecution;

    public ContinueExerciseEvent(boolean continueExecution) {
        this.continueExecution = continueExecution;
    }
}
