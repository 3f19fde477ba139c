package events;

/**
 * A rest is added after the current exercise.
 */
public class AddRestEvent extends FragmentEvent {
}
