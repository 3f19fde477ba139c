/*
 * A reusable row that shows one test-result option as an icon plus a label, and marks it selected
 * by swapping the background of its inner container. Callers fill it through bind, or through the
 * three setters one at a time.
 */
package com.seltavio.dalnolor.subnote.ovulation.manual

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltavio.dalnolor.R

class OvulationTestResultItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val textView: TextView

    private val container: ConstraintLayout

    /**
     * The layout is inflated into this view itself, so the three lookups below must run after
     * inflation; the !! makes a layout that lacks any of these ids fail during construction.
     */
    init {
        inflate(context, R.layout.view_ovulation_test_result_item, this)
        iconView = findViewById<ImageView>(R.id.iv_icon)!!
        textView = findViewById<TextView>(R.id.tv_text)!!
        container = findViewById<ConstraintLayout>(R.id.container)!!
    }


    fun bind(@StringRes textRes: Int, @DrawableRes iconRes: Int, isChecked: Boolean) {
        setResultText(textRes)
        setResultIcon(iconRes)
        setChecked(isChecked)
    }

    /**
     * Selection shows only through the container's background drawable; the icon and text stay as
     * they are.
     */
    fun setChecked(isChecked: Boolean) {
        container.setBackgroundResource(if (isChecked) R.drawable.bg_ovulation_test_result_item_on else R.drawable.bg_ovulation_test_result_item_off)
    }

    fun setResultIcon(@DrawableRes iconRes: Int) {
        iconView.setImageResource(iconRes)
    }

    fun setResultText(@StringRes textRes: Int) {
        textView.text = context.getString(textRes)
    }

}
