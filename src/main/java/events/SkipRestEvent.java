package events;

/**
 * The rest was skipped: show the next exercise.
 */
public class SkipRestEvent extends FragmentEvent {
}
