package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.text.StringDecoder
import dalnolor.pregnancy.ovulationtracker.R

class MyCircleView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()
    private var strokeWidth: Float = 10F

    private var measuredWidth: Float = 0F

    private var current: Int = -1
    private var max: Int = 100

    private var bigCircleColor: String = StringDecoder.decode("", "")
    private var circleColor: String = StringDecoder.decode("", "")

    init {
        paint.isAntiAlias = true
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        strokeWidth = context.resources.getDimensionPixelSize(R.dimen.dp6).toFloat()
    }

    fun setColors(bigCircleColor: String, circleColor: String) {
        this.bigCircleColor = bigCircleColor
        this.circleColor = circleColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = Color.parseColor(circleColor)
        canvas.drawCircle(
            measuredWidth / 2,
            measuredWidth / 2,
            measuredWidth / 2 - strokeWidth,
            paint
        )
        paint.color = Color.parseColor(bigCircleColor)
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = strokeWidth * 2
        val rectF: RectF = arcRect
        rectF.set(
            strokeWidth,
            strokeWidth,
            measuredWidth - strokeWidth,
            measuredWidth - strokeWidth
        )
        if (current != -1) {
            canvas.drawArc(arcRect, -90F, (max - current) * 360F / max, false, paint)
        }
    }

    private val arcRect: RectF = RectF()
    private val boundsRect: Rect = Rect()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = getMeasuredWidth().toFloat()
    }

    fun setCurrent(current: Int) {
        this.current = current
        invalidate()
    }

    fun setMax(max: Int) {
        this.max = max
    }
}
