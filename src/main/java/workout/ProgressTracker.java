/*
 * Turns a download-and-unzip job into one rising 0–100 percentage for a listener. Two timed phases
 * advance the value while no real figure is known: phase one ticks up to 20, and phase two adds up
 * to 20 more. Real download progress then fills the band up to 80, and unzip progress fills the
 * last 20. All ticks run as delayed messages on a Handler bound to the looper of the Handler
 * passed in. updateProgress only lets the value rise, so late or out-of-order calls cannot move it
 * backwards.
 */
package workout;

import android.os.Handler;
import android.os.Message;

public class ProgressTracker {
    private boolean calculating = false;
    private int progress = 0;
    private ProgressListener listener;
    private Handler handler;
    /**
     * True means phase one ends at its next tick; startPhaseOne clears it, while finishPhaseOne,
     * setDownloadProgress and setZipProgress set it.
     */
    private boolean idle = true;

    public ProgressTracker(Handler main, ProgressListener listener) {
        this.listener = listener;
        handler = new Handler(main.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // Phase one fires tick n once per second: n=1 gives 6, n=2 gives 13 and n=3
                    // gives 20. At n=4, or once idle is set, it calls finishPhaseOne, which sets
                    // 20 and removes pending ticks.
                    if (msg.arg1 > 3 || idle) {
                        finishPhaseOne();
                    } else {
                        int i = msg.arg1;
                        if (i <= 0) {
                            updateProgress(0);
                        } else {
                            updateProgress((int) ((float) i / 3f * 20f));
                        }
                        Message next = new Message();
                        next.what = 0;
                        next.arg1 = msg.arg1 + 1;
                        if (handler != null) {
                            handler.sendMessageDelayed(next, 1000);
                        }
                    }
                } else if (msg.what == 1) {
                    // Phase two fires tick n every 500 ms for n=1 to 6 and adds n/6 of 20 to the
                    // base. After phase one, n=3 gives 20+10=30 and n=6 gives 40. It stops after
                    // 6, or as soon as calculating is cleared.
                    if (msg.arg1 > 6 || !calculating) {
                        return;
                    }
                    int i = msg.arg1;
                    if (i <= 0) {
                        updateProgress((phaseOneActive ? 20 : 0));
                    } else {
                        updateProgress(((phaseOneActive ? 20 : 0) + (int) ((float) i / 6f * 20f)));
                    }
                    Message next = new Message();
                    next.what = 1;
                    next.arg1 = msg.arg1 + 1;
                    if (handler != null) {
                        handler.sendMessageDelayed(next, 500);
                    }
                }
            }
        };

    }

    private boolean phaseOneActive = false;

    public synchronized void startPhaseOne() {
        idle = false;
        phaseOneActive = true;
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 1;
        if (handler != null) {
            handler.sendMessageDelayed(msg, 1000);
        }
    }

    public synchronized void finishPhaseOne() {
        idle = true;
        updateProgress(20);
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    public synchronized void startPhaseTwo() {
        calculating = true;
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 1;
        if (handler != null) {
            handler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Ignores negatives, clamps values above 100 and drops any value below the current one, so the
     * listener sees a non-decreasing sequence.
     */
    private void updateProgress(int progress) {
        if (progress < 0) return;
        if (progress > 100) {
            progress = 100;
        }
        if (progress < this.progress) return;
        this.progress = progress;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public synchronized void setDownloadProgress(float downloadProgress) {
        idle = true;
        if (downloadProgress <= 0f) return;
        if (calculating) {
            calculating = false;
            if (handler != null) {
                handler.removeMessages(1);
            }
        }
        // After phase one, the download fills 40..80, so half done gives 20 + 40*0.5 + 20 = 60.
        // Without phase one it is 60*p + 20, which also reaches 80 at p=1.
        updateProgress((int) ((phaseOneActive ? 20 : 0) + (phaseOneActive ? 40 : 60) * downloadProgress + 20f));
    }

    public synchronized void setZipProgress(float zipProgress) {
        idle = true;
        calculating = false;
        if (zipProgress < 0f) return;
        // Maps zip progress onto 80..100; for example, 0.5 gives 90.
        updateProgress((int) (zipProgress * 20 + 100 - 20));
    }

    public synchronized void complete() {
        if (handler != null) {
            // Passing null removes every pending tick of both phases before forcing 100.
            handler.removeCallbacksAndMessages(null);
        }
        updateProgress(100);
    }

    public int getProgress() {
        return progress;
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
