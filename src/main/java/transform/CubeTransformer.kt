/*
 * Turns pages around their shared vertical edge like cube faces, reaching 90 degrees at position
 * ±1. The camera distance is the page width times cameraDistanceFactor.
 */
package transform

import android.view.View

open class CubeTransformer @JvmOverloads constructor(private val cameraDistanceFactor: Int = 20) :
    BasePageTransformer() {

    public override fun isPagingEnabled(): Boolean {
        return true
    }

    override fun applyTransform(page: View, position: Float) {
        page.cameraDistance = (page.width * cameraDistanceFactor).toFloat()
        // Pages left of center pivot on their right edge.
        page.pivotX = if (position < 0) page.width.toFloat() else 0f
        page.pivotY = page.height * .5f
        page.rotationY = 90f * position
    }
}
