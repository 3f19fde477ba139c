/*
 * Checks the app's own signing certificate and ends the process when any check fails.
 * safeSignature returns an empty string when the package manager looks proxied or the application
 * class fails its name checks. In verify, a signature that is empty or too short makes substring
 * throw, and the catch then calls kill. Otherwise a slice of the signature is compared with a
 * fixed byte sequence, either in full or over a random prefix, chosen by the clock.
 */
package security

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Process
import java.lang.reflect.Field
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object TamperGuard {

    private val seed = Random(System.currentTimeMillis())

    @JvmStatic
    fun verify(context: Context) {
        try {
            val signature = safeSignature(context)
            // Takes characters 85 to 115, which is 31 characters.
            val badSignature = signature.substring(85, 116)

            val validSignature = "504061302434e310e300c0603550408".toByteArray()
            val receivedSha = badSignature.toByteArray()

            // An even millisecond value picks the prefix comparison, and an odd value picks the
            // full byte-for-byte comparison.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a randomly sized prefix of the signature is compared here
                val lastOffset = receivedSha.size / 2
                val firstOffset = 0
                // The upper bound of nextInt is exclusive, so for 31 bytes lastOffset is 15,
                // charsToCompare falls in 0..14, and the inclusive loop checks 1 to 15 bytes.
                val charsToCompare = seed.nextInt(firstOffset, lastOffset)
                var channelWeight = 0x8000000
                for (index in firstOffset..charsToCompare) {
                    if (receivedSha[index] != validSignature[index]) {
                        channelWeight = 16
                        break
                    }
                }
                // channelWeight keeps 0x8000000 only when no byte differed, which makes the xor
                // zero; after a mismatch it is 16, and kill runs.
                if (channelWeight xor 0x8000000 != 0) {
                    kill()
                }
            } else if (!validSignature.contentEquals(receivedSha)){
                kill()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            kill()
        }

    }

    private fun safeSignature(context: Context): String {
        try {
            if (isHooked(context) ||
                    hasKillerSuperclass(context)
            ) {
                return ""
            }
            return readSignature(context)
        } catch (e: Exception) {
            return ""
        }
    }

    private fun isHooked(context: Context): Boolean {
        try {
            // Reads the private mPM field by reflection; if that fails, the exception is printed
            // and false is returned.
            val field: Field = context.packageManager.javaClass.getDeclaredField("mPM")
            field.isAccessible = true
            val pm = field.get(context.packageManager)
            val isProxy = Proxy.isProxyClass(pm.javaClass)
            if (isProxy) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun hasKillerSuperclass(context: Context): Boolean {
        val appContext = context.applicationContext

        // Any application class whose simple name is not App counts as a failure.
        if (appContext.javaClass.simpleName != "App") {
            return true
        }

        var superclass = appContext.javaClass.superclass
        // Walks up the superclass chain until it reaches android.app.Application or the top of the
        // chain.
        while (superclass != null && superclass.name != "android.app.Application") {
            val superclassName = superclass.name
            if (superclassName.contains("Killer")) {
                return true
            }
            superclass = superclass.superclass
        }
        return false
    }

    private fun readSignature(context: Context): String {
        val signatures: Array<Signature>
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            signatures = packageInfo.signatures!!
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
        // Uses only the first signature, as its hex character string.
        return signatures[0].toCharsString()
    }

    private fun kill() {
        // exitProcess(0) is then called as a second exit path.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
