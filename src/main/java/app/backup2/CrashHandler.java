package app.backup2;

import android.content.Context;

/**
 * Writes an uncaught exception to the crash log, then hands it on to the handler that was in
 * place before (the system's, which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            CrashLogger.getInstance().logException(context, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previous != null && !(previous instanceof CrashHandler)) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
