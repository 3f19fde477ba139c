package events;

/**
 * The ready count-in is over: show the exercise.
 */
public class StartExerciseEvent extends FragmentEvent {
}
