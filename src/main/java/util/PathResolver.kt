package util

import android.content.Context
import java.io.File

/** The app's own folder of the given name under its files folder, made when missing. */
class PathResolver {

    fun resolve(context: Context, name: String): String {
        val dir = File(context.filesDir, name)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }
}
