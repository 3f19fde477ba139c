package dalnolor.pregnancy.ovulationtracker.ui.highlight

import app.text.StringDecoder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import dalnolor.pregnancy.ovulationtracker.R

class HighLightView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    var innerRectWidth: Int = 0
    var innerRectHeight: Int = 0
    var innerRectX: Float = 0f
    var innerRectY: Float = 0f
    var innerRectRadius: Float = 0f


    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.HighLightView_Under_IntoApart)
        innerRectWidth = typedArray.getDimensionPixelSize(R.styleable.HighLightView_Under_IntoApart_hlv_innerRectWidth, 200)
        innerRectHeight = typedArray.getDimensionPixelSize(R.styleable.HighLightView_Under_IntoApart_hlv_innerRectHeight, 80)
        innerRectRadius = typedArray.getDimensionPixelSize(R.styleable.HighLightView_Under_IntoApart_hlv_innerRectRadius, 20).toFloat()
        innerRectX = typedArray.getDimensionPixelSize(R.styleable.HighLightView_Under_IntoApart_hlv_innerRectX, 0).toFloat()
        innerRectY = typedArray.getDimensionPixelSize(R.styleable.HighLightView_Under_IntoApart_hlv_innerRectY, 0).toFloat()
        typedArray.recycle()
    }

    fun setInnerRectPosition(x: Float, y: Float) {
        innerRectX = x
        innerRectY = y
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = Color.parseColor(StringDecoder.decode("", ""))
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)

        bitmapCanvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        // Punch a transparent rounded hole into the overlay
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.color = Color.TRANSPARENT
        rect.set(innerRectX, innerRectY, innerRectX + innerRectWidth, innerRectY + innerRectHeight)
        bitmapCanvas.drawRoundRect(rect, innerRectRadius, innerRectRadius, paint)

        paint.xfermode = null

        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
