package events;

/**
 * The exercise info is closed: show the screen that was under it.
 */
public class HideEvent extends FragmentEvent {
}
