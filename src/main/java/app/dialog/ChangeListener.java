package app.dialog;

/**
 * Told when a dialog has changed the stored periods, so the screen under it reloads them.
 */
public interface ChangeListener {
    void onChanged();
}
