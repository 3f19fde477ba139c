package app.util2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.AppSettings

/**
 * Support RTL
 */
class SpaceItemDecoration(private val spanCount: Int, private val space: Int, private val isVertical: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (isVertical) {
            if (AppSettings.isRtl(view.context)) {
                outRect.right = space - column * space / spanCount
                outRect.left = (column + 1) * space / spanCount
            } else {
                outRect.left = space - column * space / spanCount
                outRect.right = (column + 1) * space / spanCount
            }
            if (position < spanCount) {
                outRect.top = space
            }
            outRect.bottom = space
        } else {
            if (AppSettings.isRtl(view.context)) {
                outRect.right = column * space / spanCount
                outRect.left = space - (column + 1) * space / spanCount
            } else {
                outRect.left = column * space / spanCount
                outRect.right = space - (column + 1) * space / spanCount
            }
            if (position >= spanCount) {
                outRect.top = space
            }
        }
    }
}
