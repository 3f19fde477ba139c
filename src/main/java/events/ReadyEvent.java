package events;

/**
 * Sent from the ready screen: START begins the next exercise, SKIP skips it.
 */
public class ReadyEvent extends FragmentEvent {
    public static final int START = 0;
    public static final int SKIP = 1;

    public final int type;

    public ReadyEvent(int type) {
        this.type = type;
    }
}
