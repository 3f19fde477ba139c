package workout;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.storage.StorageReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Gives a storage download a deadline: after timeoutMs the callback runs on the main thread,
 * whether or not the download has ended by then (the callers' handlers guard against late calls).
 */
public class TaskTimeoutHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void withTimeout(long timeoutMs, StorageReference reference, Function0<Unit> onTimeout) {
        handler.postDelayed(() -> {
            WorkoutLog.logError("storage timeout: " + reference.getPath());
            onTimeout.invoke();
        }, timeoutMs);
    }
}
