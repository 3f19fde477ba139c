/*
 * Checks a fixed slice of the app's first signing signature against a constant and ends the
 * process on a mismatch. verifySignature is the only public entry. inspectEnvironment returns an
 * empty string when the package manager looks proxied, when the application class matches
 * isKillerApp, or when anything throws. The substring call then throws, and that is caught and
 * also ends the process.
 */
package integrity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

object SignatureGuard {
    /**
     * Seeded once from the clock and used only to pick the prefix length.
     */
    private val key = Random(System.currentTimeMillis())

    private fun killProcess() {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun inspectEnvironment(context: Context): String {
        try {
            if (isPackageManagerProxied(context)) {
                return "";
            }
            if (isKillerApp(context)) {
                return ""
            }
            return getSignature(context)
        } catch (ex: Exception) {
            return ""
        }
    }

    private fun isPackageManagerProxied(context: Context): Boolean {
        try {
            // A missing mPM field or a failed reflective read prints the exception and yields
            // false.
            val pmField = context.packageManager.javaClass.getDeclaredField("mPM")
            pmField.isAccessible = true
            val pmClazz = pmField.get(context.packageManager).javaClass
            if (Proxy.isProxyClass(pmClazz)) {
                return true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }

    private fun isKillerApp(context: Context): Boolean {
        val app = context.applicationContext
        val appName = app.javaClass.simpleName
        if (appName != "App") {
            return true
        }
        // Walks superclasses until android.app.Application, returning true if any name on the way
        // contains Killer.
        var claz: Class<*>? = app.javaClass.superclass
        while (claz != null) {
            val superName = claz.name
            if (superName == "android.app.Application") {
                break
            }
            if (superName.contains("Killer")) {
                return true
            }
            claz = claz.superclass
        }
        return false
    }

    private fun getSignature(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )

            val signatures = packageInfo.signatures
            // A null signatures array throws NullPointerException, which escapes this catch and
            // reaches the catch in inspectEnvironment, giving an empty string.
            val sign = signatures!![0].toCharsString()
            sign
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            val real: String =
                inspectEnvironment(context).substring(1534, 1565)
            val realBytes = real.toByteArray(Charsets.UTF_8)
            val validBytes: ByteArray =
                "441e2aee95228766e14232cddeb3dd0".toByteArray(Charsets.UTF_8)

            // On even timestamps only a random-length prefix is compared, otherwise the whole value
            val now = System.currentTimeMillis()
            if (now % 2 == 0L) {
                var different = 0
                // A 31-character hex slice gives 31 bytes, so rand is 0 to 14 and the inclusive
                // loop compares 1 to 15 leading bytes.
                val rand = key.nextInt(0, realBytes.size /2)
                for (i in 0..rand) {
                    // OR-ing each XOR keeps different at zero only if every compared byte matches.
                    different = different or (realBytes[i].toInt() xor validBytes[i].toInt())
                }
                if (different != 0) {
                    killProcess()
                }
            } else {
                if (!Arrays.equals(validBytes, realBytes)) {
                    killProcess()
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            killProcess()
        }
    }

}
