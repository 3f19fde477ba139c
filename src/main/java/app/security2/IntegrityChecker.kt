/*
 * Checks the app's own signing certificate at runtime and ends the process when the check fails.
 * verify asks getSafeSignature for the certificate as a string. That string is empty when the
 * package manager's internal "mPM" object is a proxy or the application class fails the name
 * checks. Otherwise it is the first signature read by readSignature. A fixed slice of it is
 * compared with an expected constant. A mismatch, or any exception along the way, calls killApp.
 */
package app.security2

import app.strings.Charsets
import app.strings.containsText

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process

import java.util.Arrays

import kotlin.random.Random
import kotlin.system.exitProcess

object IntegrityChecker {

    private val keyLib: Random = Random(System.currentTimeMillis())

    // Compares a slice of the signing certificate with the expected value and exits the app on mismatch.
    @JvmStatic
    fun verify(context: Context) {
        try {
            val encoded = getSafeSignature(context)

            // Takes characters 732 to 762. A shorter string, such as the empty result of
            // getSafeSignature, throws StringIndexOutOfBoundsException, and the catch below then
            // ends the app.
            val sigHash = encoded.substring(732, 763)

            val b1 = sigHash.toByteArray(Charsets.DEFAULT)
            val b2 = "b1b09aaf2f713fab53e136441cd5a1c".toByteArray(Charsets.DEFAULT)

            // Randomly checks either a prefix of random length or the whole slice.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Half the slice length caps the random prefix. nextInt(0, bmod1) returns 0 to
                // bmod1 - 1, and the range 0..n is inclusive, so at least index 0 is always
                // compared.
                val bmod1 = b1.size / 2

                val bmod2 = 0x8000000

                var bmod: Int = bmod2
                for (i in 0..keyLib.nextInt(0, bmod1)) {
                    if (b1[i].toInt() != b2[i].toInt()) {
                        bmod = 16
                        break
                    }
                }
                if ((bmod xor bmod2) != 0) {
                    killApp()
                }
            } else if (!Arrays.equals(b2, b1)) {
                killApp()
            }
        } catch (e: Exception) {
            // Any exception, including a bad index from the substring, is treated as a failed
            // check.
            e.printStackTrace()
            killApp()
        }
    }

    /**
     * Kills the current pid, then calls exitProcess(0) as a second way to stop.
     */
    private fun killApp() {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun getSafeSignature(context: Context): String {
        return try {
            // The hook check runs before the class-name check. Either one returning true, or any
            // exception, yields "" instead of the signature.
            if (isHooked(context)) {
                ""
            } else if (isSuspiciousApp(context)) {
                ""
            } else readSignature(context)
        } catch (e: Exception) {
            ""
        }
    }

    // True when the package manager's "mPM" field holds a proxy object.
    private fun isHooked(context: Context): Boolean {
        try {
            // Gets the runtime class of the PackageManager instance and reads its declared "mPM"
            // field by reflection. If the field is missing, the exception is printed and false is
            // returned.
            val PackageManager = (context.packageManager as Any).javaClass

            val pm = PackageManager.getDeclaredField("mPM")
            pm.isAccessible = true

            val instance = pm[context.packageManager]
            val objectClass = instance.javaClass
            // isProxyClass is true only for classes created by java.lang.reflect.Proxy.
            if (java.lang.reflect.Proxy.isProxyClass(objectClass)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // True when the application class is not "App" or extends a class whose name contains "Killer".
    private fun isSuspiciousApp(context: Context): Boolean {
        val application = context.applicationContext
        val applicationClassName = application.javaClass.simpleName
        // Compares the simple name, without package, to exactly "App".
        if (applicationClassName != "App") {
            return true
        }

        var cls = application.javaClass.superclass

        // Walks up the superclasses until android.app.Application or the top of the chain is
        // reached.
        while (cls != null && cls.name != "android.app.Application") {
            val className = cls.name

            if (className.containsText("Killer")) {
                return true
            }
            cls = cls.superclass
        }
        return false
    }

    private fun readSignature(context: Context): String {
        return try {
            val pInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // toCharsString gives the certificate's encoded form as text. A null signatures array
            // throws a NullPointerException rather than NameNotFoundException, so it reaches
            // getSafeSignature's catch.
            val sigStr = pInfo.signatures!![0].toCharsString()
            sigStr

        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
