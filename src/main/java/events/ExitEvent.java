package events;

/**
 * The user leaves the workout; confirmed when they chose to quit in the exit dialog.
 */
public class ExitEvent {
    private final boolean confirmed;

    public ExitEvent() {
        this(false);
    }

    public ExitEvent(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
