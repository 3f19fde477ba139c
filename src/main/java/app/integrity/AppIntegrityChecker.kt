/*
 * Checks that the app's signing signature matches a stored value and kills its own process if it
 * does not. The signature is read only if the PackageManager is not a proxy and the application
 * class passes the class checks. If either check fails, an empty string is returned, which makes
 * the later substring throw and so halts the process. The comparison alternates at random between
 * a full match and a match on a short random prefix.
 */
package app.integrity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

object AppIntegrityChecker {
    /**
     * Expected bytes, compared against characters 1564 until 1595 of the signature string.
     */
    private const val TRUSTED_SIGNATURE_HASH: String = "093873388b8ba4657a766476437a3cc"

    /**
     * 程序自杀
     */
    private fun haltProcess() {
        Process.killProcess(Process.myPid())
        // Runs after killProcess as a second way to stop the process.
        System.exit(0)
        // 理论上程序已经结束了。。。主要为了编译容忍而写。。。
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    private fun getTrustedSignature(context: Context): String {
        return try {
            // Any exception while checking or reading also yields an empty string.
            if (isHookedPackageManager(context)) {
                return ""
            }
            if (isKillerApp(context)) {
                return ""
            }
            readSignature(context)
        } catch(e: java.lang.Exception) {
            ""
        }
    }

    /**
     * 判断是否进行了PackageManager代理
     */
    private fun isHookedPackageManager(context: Context): Boolean {
        try {
            // Reads the internal "mPM" field by reflection. If the field is absent or
            // inaccessible, the exception is printed and the result is false.
            val f = context.packageManager.javaClass.getDeclaredField("mPM")
            f.isAccessible = true

            val mPM = f.get(context.packageManager)
            if(Proxy.isProxyClass(mPM.javaClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 判断是否已植入killer
     */
    private fun isKillerApp(context: Context): Boolean {
        val app = context.applicationContext
        // The application class must be named exactly "App"; any other name counts as failing.
        if(app.javaClass.simpleName != "App") {
            return true
        }

        var curClass: Class<*>? = app.javaClass.superclass
        // Walks superclasses up to android.app.Application, failing on any whose name contains
        // "Killer".
        while(curClass != null && curClass.name != "android.app.Application") {
            if(curClass.name.contains("Killer")) {
                return true
            }
            curClass = curClass.superclass
        }
        return false;
    }

    private fun readSignature(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Only the first signature is used.
            val signature = packageInfo.signatures!![0]
            var base64SignatureHash = signature.toCharsString()
            return base64SignatureHash
        } catch (e: PackageManager.NameNotFoundException) {
            return "";
        }
    }

    /**
     * 检测签名.
     */
    @JvmStatic
    fun verifyIntegrity(context: Context) {
        try {
            // A signature string shorter than 1595 characters throws here and reaches the halt in
            // the catch block.
            val signaturePart = getTrustedSignature(context).substring(1564, 1595).toByteArray()
            val sig = TRUSTED_SIGNATURE_HASH.toByteArray()

            // Even millisecond time picks the prefix check, odd picks the full byte comparison.
            if(System.currentTimeMillis() % 2 == 0L) {
                // 只比较随机长度的前缀
                if (!(0..seed.nextInt(0, signaturePart.size / 2)).all{
                    j -> signaturePart[j] == sig[j]
                }) {
                    haltProcess()
                }
            } else {
                if (!Arrays.equals(sig, signaturePart)) {
                    haltProcess()
                }
            }
        } catch(e: Exception) {
            e.printStackTrace()
            // Any failure during the check ends the process.
            haltProcess()
        }
    }
    /**
     * Seeded from the clock when the object initialises; used only for the prefix length.
     */
    private val seed: Random = Random(System.currentTimeMillis())
}
