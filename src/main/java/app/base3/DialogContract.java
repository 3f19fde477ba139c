package app.base3;

/** What a dialog of this package is; BaseDialog takes it on, and no member is called on it. */
public interface DialogContract {
}
