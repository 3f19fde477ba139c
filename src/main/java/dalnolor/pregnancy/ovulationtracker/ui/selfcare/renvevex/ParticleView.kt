package dalnolor.pregnancy.ovulationtracker.ui.selfcare.renvevex

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.renvevex.ParticleItem
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

class ParticleView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var context: Context? = null
    private var paint: Paint? = null
    private var width = 0
    private var height = 0
    private val particleCount = 10
    private val particles: MutableList<ParticleItem> = ArrayList()
    private var animator: ValueAnimator? = null

    init {
        initPaint(context)
    }

    private fun initPaint(context: Context) {
        this.context = context
        paint = Paint()
        paint!!.color = Color.WHITE
        paint!!.style = Paint.Style.FILL
        paint!!.isAntiAlias = true
    }

    private fun moveParticle(item: ParticleItem) {
        val a = item.rotateX
        val b: Int = item.rotateY
        val c: Int = item.rotateLength
        val xDir = if (item.isForward) 1 else -1
        val yDir = if (item.isForward) 1 else -1
        val rad = Math.toRadians(item.currentDegree.toDouble())
        val stepX = cos(rad) * xDir
        val stepY = sin(rad) * yDir

        item.x = (a + stepX * c).toInt()
        item.y = (b + stepY * c).toInt()
    }

    fun startAnimation() {
        animator?.cancel()
        particles.clear()
        val random = Random()
        for (i in 0 until particleCount) {
            val item = ParticleItem()
            item.radius = (width / 100 * random.nextFloat() + 5).toInt()
            item.rotateLength = (width / 10 * random.nextFloat() + 10).toInt()
            item.alpha = (1 - i * 1.0f / particleCount) * 0.8f
            item.rotateX = (width * 0.2 + width * 0.6 * random.nextFloat()).toInt()
            item.rotateY = (height * 0.2 + height * 0.6 * random.nextFloat()).toInt()
            item.isForward = i % 2 == 1
            item.currentDegree = (360 * random.nextFloat()).toInt()
            particles.add(item)
        }
        animator = ValueAnimator.ofInt(0, 360)
        animator?.apply {
            duration = 5 * 1000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                private var lastValue = Int.MIN_VALUE
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue as Int //0-360
                    if (lastValue == value) {
                        return
                    }
                    lastValue = value

                    for (item in particles) {
                        item.currentDegree = value
                        moveParticle(item)
                    }
                    invalidate()
                }

            })
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.pause()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (item in particles) {
            paint!!.alpha = (item.alpha * 255).toInt()
            canvas.drawCircle(item.x.toFloat(), item.y.toFloat(), item.radius.toFloat(), paint!!)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.width = w
        this.height = h
        startAnimation()
    }
}
