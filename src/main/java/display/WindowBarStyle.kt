package display

/**
 * The scrim a window's status or navigation bar gets when drawn edge to edge: one colour for a
 * light theme and one for a dark theme.
 */
class WindowBarStyle private constructor(val lightScrim: Int, val darkScrim: Int) {

    fun scrim(isDark: Boolean): Int = if (isDark) darkScrim else lightScrim

    companion object {
        @JvmStatic
        fun fromColor(color: Int): WindowBarStyle = WindowBarStyle(color, color)

        @JvmStatic
        fun fromColors(lightScrim: Int, darkScrim: Int): WindowBarStyle = WindowBarStyle(lightScrim, darkScrim)
    }
}
