package indicator

import android.content.Context
import android.util.AttributeSet

/** Gives an indicator declared in a layout its default sizes, in the screen's density. */
object IndicatorAttrParser {

    @JvmStatic
    fun parse(context: Context, attrs: AttributeSet?, options: IndicatorOptions) {
        val density = context.resources.displayMetrics.density
        options.normalSliderWidth = 8 * density
        options.checkedSliderWidth = 8 * density
        options.sliderHeight = 8 * density
        options.sliderGap = 8 * density
    }
}
