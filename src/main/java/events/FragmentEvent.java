package events;

/**
 * Bus event that asks the exercise screen to switch its fragment; the subclass tells which switch.
 */
public class FragmentEvent {
}
