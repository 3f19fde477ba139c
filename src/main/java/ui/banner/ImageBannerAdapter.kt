/*
 * Supplies layouts and binding for an integer-typed banner pager. getLayoutId picks one of three
 * item layouts by view type. For position 2 only, bindItem attaches a one-shot layout listener to
 * that item's image. Once the image has a height, the listener scales the title end margin and
 * both text sizes by the drawable's display scale, posting the changes to the text views.
 */
package ui.banner

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.backup2.DisplayUtil
import app.log.CrashReporter

import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.view.bannervp2.BannerAdapter

import viewholder.BannerViewHolder

import kotlin.math.min

class ImageBannerAdapter(context: Context) : BannerAdapter<Int?>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        convertView: View?,
        viewType: Int
    ): BannerViewHolder<Int?> {
        // Delegates entirely to the base adapter.
        val viewHolder = super.onCreateViewHolder(parent, convertView, viewType)

        return viewHolder
    }

    override fun getLayoutId(viewType: Int): Int {
        var layoutId: Int = R.layout.item_banner_normal_layout
        // View types other than 0, 1 and 2 fall back to the normal layout.
        when (viewType) {
            0 -> layoutId = R.layout.item_banner_normal_layout

            1 -> layoutId = R.layout.item_banner_small_layout

            2 -> layoutId = R.layout.item_banner_big_layout
        }
        return layoutId
    }

    override fun getRealPosition(position: Int): Int {
        // Positions pass through unchanged.
        return position
    }

    override fun bindItem(
        holder: BannerViewHolder<Int?>?,
        data: Int?,
        position: Int,
        pageSize: Int
    ) {
        // Only position 2 is adjusted. Every bind registers a new listener, and each one removes
        // itself after its first run.
        if (position == 2) {
            val titleView = holder?.findView(R.id.titleView) as TextView?
            val infoView = holder?.findView(R.id.infoView) as TextView?
            val imageView = holder?.findView(R.id.iv_banner) as ImageView?

            imageView?.viewTreeObserver?.addOnGlobalLayoutListener(
                BannerLayoutListener(
                    imageView,
                    titleView,
                    infoView
                )
            )
        }
    }

    private class BannerLayoutListener(
        imageView: ImageView,
        textView: TextView?,
        textView2: TextView?
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        private val imageView: ImageView
        private val titleView: TextView?
        private val infoView: TextView?

        init {
            this.imageView = imageView
            this.titleView = textView
            this.infoView = textView2
        }


        override fun onGlobalLayout() {
            // Waits until the image is laid out with a positive height, then removes itself so the
            // scaling runs once.
            if (imageView.height > 0) {
                //在onGlobalLayout回调中移除函数应该使用removeOnGlobalLayoutListener
                imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val sh = imageView.height.toFloat() / imageView.drawable.intrinsicHeight
                val sw = imageView.width.toFloat() / imageView.drawable.intrinsicWidth
                CrashReporter.getInstance()
                    .saveLog(imageView.context, "sh-----=$sh---sw----=$sw")

                // The smaller ratio wins. For example, a view 540 wide and 300 high showing a 900
                // by 600 drawable gives sw 0.6 and sh 0.5, so s is 0.5 and the margin and text
                // sizes are halved.
                var s = min(sw, sh)

                // A zero ratio would shrink the text to nothing, so it falls back to unscaled.
                if(s==0f)
                    s = 1f

                // Scale the title margin and both text sizes by the image's display scale
                val titleEndPx =
                    DisplayUtil.dpToPx(imageView.context, DIMENSION_TITLE_END.toFloat()).toFloat()
                val titleEndPxScale = titleEndPx * s
                val titleTextPx =
                    DisplayUtil.spToPx(imageView.context, DIMENSION_TEXT_SPECIAL.toFloat())
                        .toFloat()
                val titleTextPxScale = titleTextPx * s
                if (titleView != null) {
                    // Posted so the size changes run after the current layout pass instead of
                    // inside its callback.
                    titleView.post { applyTextSizes(titleView, titleEndPxScale, titleTextPxScale) }
                }

                if (infoView != null) {
                    // The info text uses the same scaled size as the title.
                    infoView.post { applyTextSize(infoView, titleTextPxScale) }
                }
            }
        }

        private fun applyTextSizes(titleView: TextView, titleEndPx: Float, titleTextPx: Float) {
            // Requires ConstraintLayout params on the title view; reassigning them applies the new
            // end margin.
            val layoutParams = titleView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginEnd = titleEndPx.toInt()
            titleView.layoutParams = layoutParams

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextPx)
        }

        private fun applyTextSize(infoView: TextView, infoTextPx: Float) {
            infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextPx)
        }

        companion object {
            /**
             * Base sizes: the margin in dp and the text in sp, both converted to px before
             * scaling.
             */
            private const val DIMENSION_TITLE_END = 44.6f
            private const val DIMENSION_TEXT_SPECIAL = 15.0f
        }


    }
}
