package timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused: reports the time left every interval and ends once. start()
 * after pause() goes on from where it stopped.
 */
public class PausableCountDownTimer {
    public interface CountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private long stopAt;
    private boolean running;
    private CountDownTimerListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                remaining = 0;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(left);
            }
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public PausableCountDownTimer(long millisInFuture, long interval) {
        this.remaining = millisInFuture;
        this.interval = interval;
    }

    public void setListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running || remaining <= 0) {
            return;
        }
        running = true;
        stopAt = SystemClock.elapsedRealtime() + remaining;
        handler.post(tick);
    }

    public void pause() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        remaining = Math.max(0, stopAt - SystemClock.elapsedRealtime());
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
