package com.seltavio.dalnolor.view.indicatorvp2

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import drawer.IndicatorDrawer
import indicator.BaseIndicatorView
import indicator.IndicatorAttrParser
import indicator.IndicatorOptions

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseIndicatorView(context, attr, defStyleAttr) {


    private var renderer: IndicatorDrawer

    init {
        IndicatorAttrParser.parse(context, attr, mIndicatorOptions)
        renderer = IndicatorDrawer(mIndicatorOptions)

    }

    override fun notifyDataChanged() {
        renderer = IndicatorDrawer(mIndicatorOptions)
        super.notifyDataChanged()
    }

    /**旋转画布*/
    private fun rotateForOrientation(canvas: Canvas) {
        // 1：竖直，3：反向
        if (mIndicatorOptions.orientation == 1) {
            canvas.rotate(90f, width / 2f, width / 2f)
        } else if (mIndicatorOptions.orientation == 3) {
            canvas.rotate(180f, width / 2f, height / 2f)
        }
    }

    /**设置方向*/
    fun setOrientation(orientation: Int) {
        mIndicatorOptions.orientation = orientation
    }

    override fun setIndicatorOptions(indicatorOptions: IndicatorOptions) {
        super.setIndicatorOptions(indicatorOptions)
        renderer.setIndicatorOptions(indicatorOptions)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rotateForOrientation(canvas)
        renderer.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        renderer.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = renderer.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(size.measureWidth, size.measureHeight)
    }
}
