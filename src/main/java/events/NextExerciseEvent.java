package events;

/**
 * The rest is over: show the next exercise.
 */
public class NextExerciseEvent extends FragmentEvent {
}
