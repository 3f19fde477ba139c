package provider

import android.content.Context

/** The authority of the app's file provider, through which shared files are handed out. */
object AuthorityHelper {
    fun getAuthority(context: Context): String = context.packageName + ".fileprovider"
}
