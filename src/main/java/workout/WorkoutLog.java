/*
 * Writes error-level logcat messages only when ActionRepository reports debug mode. Each message
 * is prefixed with the caller's method, file and line, for example "load(Loader.java:42)msg".
 * Caller details are held in static fields between capture and formatting.
 */
package workout;

import android.util.Log;

import workoutdata.ActionRepository;

public class WorkoutLog {
    private static String methodName;
    private static String fileName;
    private static int lineNumber;

    private static String formatLogMessage(String str) {
        return methodName +
                "(" +
                fileName +
                ":" +
                lineNumber +
                ")" +
                str;
    }

    public static void logError(String msg) {
        if(!ActionRepository.getInstance().isDebug()){
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        Log.e("workoutHelper:", formatLogMessage(msg));
    }

    private static void captureCaller(StackTraceElement[] callerStack) {
        // Index 0 is logError itself, where the Throwable was created, so index 1 is its caller.
        fileName = callerStack[1].getFileName();
        methodName = callerStack[1].getMethodName();
        lineNumber = callerStack[1].getLineNumber();
    }
}
