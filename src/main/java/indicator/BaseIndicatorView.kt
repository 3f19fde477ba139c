package indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A view that marks the pages of a pager: it keeps the options and follows the pager's scroll,
 * subclasses draw them.
 */
open class BaseIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    protected var mIndicatorOptions = IndicatorOptions()

    open fun notifyDataChanged() {
        requestLayout()
        invalidate()
    }

    open fun setIndicatorOptions(indicatorOptions: IndicatorOptions) {
        mIndicatorOptions = indicatorOptions
    }

    fun setColors(normalColor: Int, checkedColor: Int) {
        mIndicatorOptions.normalColor = normalColor
        mIndicatorOptions.checkedColor = checkedColor
    }

    fun setSize(normalWidth: Float, checkedWidth: Float) {
        mIndicatorOptions.normalSliderWidth = normalWidth
        mIndicatorOptions.checkedSliderWidth = checkedWidth
    }

    fun setNormalSize(width: Float) {
        mIndicatorOptions.normalSliderWidth = width
    }

    fun setSelectedSize(width: Float) {
        mIndicatorOptions.checkedSliderWidth = width
    }

    fun setRadius(radius: Float) {
        mIndicatorOptions.radius = radius
    }

    fun setSlideMode(slideMode: Int) {
        mIndicatorOptions.slideMode = slideMode
    }

    fun setStyle(style: Int) {
        mIndicatorOptions.indicatorStyle = style
    }

    fun setPageCount(pageSize: Int) {
        mIndicatorOptions.pageSize = pageSize
    }

    fun init() {
        notifyDataChanged()
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (mIndicatorOptions.slideMode == 4 && mIndicatorOptions.pageSize > 1) {
            mIndicatorOptions.currentPosition = position
            mIndicatorOptions.slideProgress = positionOffset
            invalidate()
        }
    }

    fun onPageSelected(position: Int) {
        mIndicatorOptions.currentPosition = position
        if (mIndicatorOptions.slideMode != 4) {
            mIndicatorOptions.slideProgress = 0f
        }
        invalidate()
    }
}
