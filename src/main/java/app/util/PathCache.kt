/*
 * Reads a path string from preferences using a decoded key and default, and falls back to a
 * decoded constant when the stored value is empty. getCachedPath goes through loadPath on every
 * call, so preferences are read again each time. The companion field path only holds the last
 * value read.
 */
package app.util

import app.prefs.PrefsHelper
import android.content.Context
import android.text.TextUtils
import app.text.StringDecoder
import app.util2.LogUtils

class PathCache {

    companion object {
        private var path : String? = null
        fun getCachedPath(context: Context): String{
            val cachedPath = loadPath(context)
            return cachedPath?:StringDecoder.decode("KGVm", "M2aEPF3T")
        }

        fun loadPath(context: Context): String?{
            val prefKey = StringDecoder.decode("GGUAdAp2LmwCZQ90O3kMbhJfDG9mYwpuIWUadmU=", "YNlsUOqU")
            val prefDefaultValue =StringDecoder.decode("IGVm", "nMdyPJ7M")
            path = PrefsHelper.getString(context, prefKey, prefDefaultValue)
            LogUtils.logErrorWithTag(path ,StringDecoder.decode("LmULdD9sWW49YQB1ZQ==", "OhZAFgQX"))

            // TextUtils.isEmpty is true for both null and an empty string, so either one is
            // replaced by the fallback.
            if(TextUtils.isEmpty(path)){
                path = StringDecoder.decode("KGVm", "5thyX2RK")
            }
            return path
        }

        @JvmField
        val keyPrefix = StringDecoder.decode("QQ==", "hvVjksML")
        @JvmField
        val keySuffix = StringDecoder.decode("Qg==", "7ZOsaGMW")
        @JvmField
        val keyName = StringDecoder.decode("HmVm", "ceWRLCKT")
    }
}
