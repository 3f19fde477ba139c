package feedback2

import android.content.res.Resources

@Suppress("ConvertToStringTemplate")
class DarkModeConfig private constructor() {

    private var lightColor : Int = 0

    var darkColor : Int = 0
        private set

    private var nightMode : Int = 0

    private lateinit var darkModeDetector : (Resources) -> Boolean

    fun getColor(isDark : Boolean): Int =
        if (isDark) darkColor else lightColor

    // No color while the night mode is left undefined (0).
    fun getScrimColor(isDark : Boolean) : Int =
        when {
            nightMode == 0 -> 0
            isDark -> darkColor
            else -> lightColor
        }

    fun getDetectDarkMode() : (Resources) -> Boolean = darkModeDetector

    companion object Factory {

        fun create(lightColor : Int, darkColor : Int, detectDarkMode : (Resources) -> Boolean)
                : DarkModeConfig {
            val result = DarkModeConfig()

            result.lightColor = lightColor
            result.darkColor = darkColor
            result.nightMode = 0
            result.darkModeDetector = detectDarkMode

            return result
        }
    }
}
