package events;

/**
 * Asks the exercise screen to show the exercise info; watched tells whether it opens on the
 * watched (video) state.
 */
public class ShowEvent extends FragmentEvent {
    public boolean watched;

    public ShowEvent() {
    }

    public ShowEvent(boolean watched) {
        this.watched = watched;
    }
}
