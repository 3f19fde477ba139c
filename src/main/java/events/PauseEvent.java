package events;

/**
 * The exercise was paused: show the pause screen.
 */
public class PauseEvent extends FragmentEvent {
}
