/*
 * Describes one event source with a name, level, code and flags, and sends every report through
 * dispatch to its EventListener. The report helpers differ only in the priority they pass (0
 * plain, 1 info, 3 warning or error) and in whether text is attached. They always pass null as
 * details. State and message are extra mutable values that callers set and read.
 */
package app.ads;

public final class LogMessage {

    /**
     * Shared placeholder with an empty name, level -1 and code 999, wired to the empty listener.
     */
    public static final LogMessage DEFAULT = new LogMessage("", null, -1, 999, 0, StatListeners.emptyListener);
    public final String name;
    public final String subtitle;
    public final Integer level;
    public final int code;
    public final int flags;
    public final EventListener listener;
    public int state;
    public String message;

    public LogMessage(String name, String message, Integer level, int code, int flags, EventListener listener) {
        this.name = name;
        // The constructor's message argument is stored as subtitle; the mutable message field
        // starts null.
        subtitle = message;
        this.level = level;
        this.code = code;
        this.flags = flags;
        this.listener = listener;
    }

    public static LogMessage createWithLevel(String name, int level, int code, EventListener clickListener) {
        return new LogMessage(name, null, level, code, 0, clickListener);
    }

    public static LogMessage createWithCode(String name, int code, EventListener clickListener) {
        // Uses level -1 and flags 2, while createWithLevel uses flags 0.
        return new LogMessage(name, null, -1, code, 2, clickListener);
    }

    public ClickEvent buildEvent(String param, String action) {
        return new ClickEvent(this, param, action);
    }

    public String getMessage() {
        return message;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void report(int group, int event) {
        reportInternal(group, 0, event, null);
    }

    public final void reportInternal(int group, int priority, int event, String message) {
        dispatch(group, priority, event, message, null);
    }

    public final void dispatch(int group, int priority, int event, String message, String details) {
        // Passes this instance so the listener can read the name, code and flags; the listener is
        // not checked for null.
        listener.onEvent(this, group, priority, event, message, details);
    }

    public void reportWithText(int group, int event, String text) {
        reportInternal(group, 0, event, text);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public void reportWarning(int group, int event) {
        reportInternal(group, 3, event, null);
    }

    public void reportError(int group, int event, String details) {
        // The details text is sent as the listener's message argument, and the listener's last
        // parameter stays null.
        reportInternal(group, 3, event, details);
    }

    public void reportInfo(int group, int event, String text) {
        reportInternal(group, 1, event, text);
    }
}
