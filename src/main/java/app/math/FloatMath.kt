package app.math

object FloatMath {
    /** The value kept between 0 and max. */
    @JvmStatic
    fun clamp(value: Float, max: Float): Float = value.coerceIn(0f, max)
}
