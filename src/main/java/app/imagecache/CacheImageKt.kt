/*
 * Finds where a downloaded reminder image is stored on disk and binds a reminder's thumbnail into
 * an ImageView. It uses that local file first, then a remote load, and falls back to a built-in
 * icon.
 */
@file:JvmName("CacheImageKt")
package app.imagecache

import imageloader.ImageRequestFactory
import app.chart.getIconRes
import app.model.Reminder
import app.text.StringDecoder
import com.bumptech.glide.Glide
import android.content.Context
import android.widget.ImageView
import java.io.File
import com.seltavio.dalnolor.R

fun getCacheFile(url: String, context: Context): File {
    // Takes the text after the last occurrence of the decoded separator. If the separator does not
    // occur, lastIndexOf gives -1, so the whole url is used.
    val substring = url.substring(url.lastIndexOf(StringDecoder.decode("Lw==", "8trPDbbV")) + 1)
    val fileName = substring + ".jpg"
    val externalCacheDir = context.externalCacheDir
    // The path is a scan folder in the external cache, or in the internal cache when the external
    // cache is null. The file is only named here, not created.
    return File((externalCacheDir?.absolutePath ?: context.cacheDir.absolutePath) + File.separator + "scan" + File.separator + fileName)
}

fun bindThumbnail(imageView: ImageView?, item: Reminder) {
    if (imageView != null) {
        // A non-empty message is used as the image URL. An empty one falls through to the icon
        // below.
        if (item.message.length > 0) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val cacheFile = getCacheFile(item.message, imageView.context)
            if (cacheFile.exists()) {
                // Int.MIN_VALUE is Glide's original-size value, so the image is not scaled down to
                // the view's size.
                Glide.with(imageView.context).load(cacheFile.absolutePath).override(Int.MIN_VALUE, Int.MIN_VALUE).into(imageView)
                return
            } else {
                ImageRequestFactory.create(imageView.context, item.message).override(Int.MIN_VALUE, Int.MIN_VALUE).placeholder(R.drawable.ic_cache_image_kt).into(imageView)
                return
            }
        }
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The icon is chosen from the reminder's repeat type and sound id.
        imageView.setImageResource(getIconRes(item.getRepeatType(), item.getSoundId()))
    }
}
