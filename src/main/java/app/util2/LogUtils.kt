package app.util2

import android.annotation.SuppressLint
import android.util.Log
import buildinfo.DebugFlags
import app.text.StringDecoder

/**
 * An utility class for write logs.
 */
internal object LogUtils {

    private val TAG = StringDecoder.decode("", "")

    // Builds a tag from the file, method and line of the code that called the logging function.
    private fun callerTag(): String {
        val element = Exception().stackTrace[2]
        return StringBuffer()
                .append(StringDecoder.decode("", ""))
                .append(element.fileName)
                .append(StringDecoder.decode("", ""))
                .append(element.methodName)
                .append(StringDecoder.decode("", ""))
                .append(element.lineNumber)
                .append(StringDecoder.decode("", ""))
                .toString()
    }

    /**
     * Write a ERROR level log.
     *
     * @param message Printed message.
     */
    @JvmStatic
    fun <T> logError(message: T?) {
        if (!DebugFlags.isRelease()) {
            if (message is String?) {
                when {
                    message == null -> {
                        Log.e("TAG" + "_" + callerTag(), StringDecoder.decode("", ""))
                    }
                    message.isEmpty() -> {
                        Log.e("TAG" + "_" + callerTag(), StringDecoder.decode("", ""))
                    }
                    else -> {
                        Log.e("TAG" + "_" + callerTag(), message)
                    }
                }
            } else if (message == null) {
                Log.e("TAG" + "_" + callerTag(), StringDecoder.decode("", ""))
            } else {
                Log.e("TAG" + "_" + callerTag(), message.toString())
            }
        }
    }



    /**
     * Write a ERROR level log with given tag.
     *
     * @param message Printed message.
     * @param tag    The second TAG for app debug.
     */
    @JvmStatic
    @SuppressLint("LongLogTag")
    fun <T> logErrorWithTag(message: T?, tag: String) {
        if (!DebugFlags.isRelease()) {
            if (message is String?) {
                when {
                    message == null -> {
                        Log.e(callerTag() + "_" + tag, StringDecoder.decode("", ""))
                    }
                    message.isEmpty() -> {
                        Log.e(callerTag() + "_" + tag, StringDecoder.decode("", ""))
                    }
                    else -> {
                        Log.e(callerTag() + "_" + tag, message)
                    }
                }
            } else if (message == null) {
                Log.e(callerTag() + "_" + tag, StringDecoder.decode("", ""))
            } else {
                Log.e(callerTag() + "_" + tag, message.toString())
            }
        }
    }


}
