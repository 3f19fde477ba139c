package imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/**
 * The Glide request that loads a picture from its URL for a view of the given context.
 */
object ImageRequestFactory {
    @JvmStatic
    fun create(context: Context, url: String): RequestBuilder<Drawable> = Glide.with(context).load(url)
}
