package timer;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import events.TimerEvent;

/**
 * The workout's one-second clock: while running it posts a TimerEvent of TYPE_TICK on the bus each
 * second. With a length set it stops by itself when that time has passed. notifyChanged posts a
 * TYPE_CHANGED event at once, which redraws without counting a second.
 */
public class TimerService {
    public static final int TYPE_CHANGED = 1;
    public static final int TYPE_TICK = 2;

    private static final long INTERVAL = 1000L;
    private static TimerService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count++;
            EventBus.getDefault().post(new TimerEvent(count, TYPE_TICK));
            if (limitMillis > 0 && count * INTERVAL >= limitMillis) {
                stop();
                return;
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    private int count;
    private long limitMillis;
    private boolean running;
    private boolean paused;

    public static synchronized TimerService getInstance() {
        if (instance == null) {
            instance = new TimerService();
        }
        return instance;
    }

    public void start() {
        start(0L);
    }

    /**
     * Starts ticking; a positive length stops the clock once it has passed.
     */
    public void start(long lengthMillis) {
        handler.removeCallbacks(tick);
        limitMillis = lengthMillis;
        running = true;
        paused = false;
        handler.postDelayed(tick, INTERVAL);
    }

    public void startCounting(int lengthMillis) {
        start(lengthMillis);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
    }

    public void pause() {
        if (running && !paused) {
            handler.removeCallbacks(tick);
            paused = true;
        }
    }

    public void resume() {
        if (running && paused) {
            paused = false;
            handler.postDelayed(tick, INTERVAL);
        }
    }

    /**
     * Sets the count back to zero and stops the clock.
     */
    public void reset() {
        stop();
        count = 0;
        limitMillis = 0L;
    }

    public void notifyChanged() {
        EventBus.getDefault().post(new TimerEvent(count, TYPE_CHANGED));
    }
}
