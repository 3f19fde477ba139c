package drawer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import indicator.IndicatorOptions

/** Draws one mark per page in a row, the selected one wider and in the checked colour. */
class IndicatorDrawer(private var options: IndicatorOptions) {

    class MeasureResult(val measureWidth: Int, val measureHeight: Int)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setIndicatorOptions(indicatorOptions: IndicatorOptions) {
        options = indicatorOptions
    }

    fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int): MeasureResult {
        val count = options.pageSize
        if (count <= 0) return MeasureResult(0, 0)
        val width = options.normalSliderWidth * (count - 1) + options.checkedSliderWidth +
            options.sliderGap * (count - 1)
        val height = maxOf(options.sliderHeight, options.normalSliderWidth)
        val size = maxOf(width, height)
        return if (options.orientation == 1) {
            MeasureResult(size.toInt(), size.toInt())
        } else {
            MeasureResult(
                View.resolveSize(width.toInt(), widthMeasureSpec),
                View.resolveSize(height.toInt(), heightMeasureSpec)
            )
        }
    }

    fun draw(canvas: Canvas) {
        val count = options.pageSize
        if (count <= 1) return
        val height = maxOf(options.sliderHeight, options.normalSliderWidth)
        val radius = if (options.radius >= 0) options.radius else height / 2
        val selected = options.currentPosition % count
        var x = 0f
        for (i in 0 until count) {
            val width = if (i == selected) options.checkedSliderWidth else options.normalSliderWidth
            paint.color = if (i == selected) options.checkedColor else options.normalColor
            drawMark(canvas, x, width, height, radius)
            x += width + options.sliderGap
        }
        if (options.slideMode == 4 && options.slideProgress > 0f) {
            val step = options.normalSliderWidth + options.sliderGap
            val start = selected * step + options.slideProgress * step
            paint.color = options.checkedColor
            drawMark(canvas, start, options.checkedSliderWidth, height, radius)
        }
    }

    private fun drawMark(canvas: Canvas, x: Float, width: Float, height: Float, radius: Float) {
        rect.set(x, 0f, x + width, height)
        if (options.indicatorStyle == 3) {
            canvas.drawRoundRect(rect, radius, radius, paint)
        } else {
            canvas.drawCircle(x + width / 2, height / 2, minOf(width, height) / 2, paint)
        }
    }
}
