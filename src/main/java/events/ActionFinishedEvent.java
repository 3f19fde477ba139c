package events;

/**
 * The current exercise ended: forward moves to the next one (false goes back), saveProgress keeps
 * the progress made.
 */
public class ActionFinishedEvent extends FragmentEvent {
    public final boolean forward;
    public final boolean saveProgress;

    public ActionFinishedEvent(boolean forward, boolean saveProgress) {
        this.forward = forward;
        this.saveProgress = saveProgress;
    }
}
