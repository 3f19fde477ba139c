package events;

/**
 * One tick of the workout timer: count is the number of seconds since it started, type the
 * tick's kind (TimerService.TYPE_*).
 */
public class TimerEvent {
    public final int count;
    public final int type;

    public TimerEvent(int count, int type) {
        this.count = count;
        this.type = type;
    }
}
