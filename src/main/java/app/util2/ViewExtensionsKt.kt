@file:JvmName("ViewExtensionsKt")

package app.util2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.common.RemoteConfig

/**
 * The !! throws NullPointerException when the id is not found in this activity's layout.
 */
fun Activity.findButton(id: Int): Button = findViewById<Button>(id)!!

/**
 * Plain platform lookup: a missing id yields null through a non-null type and fails only where the
 * result is used.
 */
fun <T : View> Activity.findViewInActivity(id: Int): T = findViewById<T>(id) as T

fun Activity.findImageViewInActivity(id: Int): ImageView = findViewById<ImageView>(id)!!

fun Activity.findTextViewInActivity(id: Int): TextView = findViewById<TextView>(id)!!

fun Activity.makeViewInvisibleInActivity(id: Int) {
    findViewInActivity<View>(id).visibility = View.INVISIBLE
}

fun Activity.setTextOfView(id: Int, text: String) {
    findViewInActivity<TextView>(id).text = text
}

fun Activity.showViewInActivity(id: Int) {
    findViewInActivity<View>(id).visibility = View.VISIBLE
}

fun Activity.hideViewInActivity(id: Int) {
    findViewInActivity<View>(id).visibility = View.GONE
}

fun Dialog.findTextViewInDialog(viewId: Int): TextView {
    return findViewById<TextView>(viewId)!!
}

fun Dialog.findImageViewInDialog(viewId: Int): ImageView {
    return findViewById<ImageView>(viewId)!!
}

fun <T : View> Dialog.findViewInDialog(viewId: Int): T {
    return findViewById<T>(viewId) as T
}

fun Dialog.showViewInDialog(viewId: Int) {
    findViewInDialog<View>(viewId).visibility = View.VISIBLE
}
fun Dialog.hideViewInDialog(viewId: Int) {
    findViewInDialog<View>(viewId).visibility = View.GONE
}

/**
 * One timestamp shared by every DebouncedClickListener, so a click on one view also blocks clicks
 * on all others for the interval.
 */
var lastClickTime = 0L

/**
 * Returns the listener after installing it; the callback gets the receiver typed as T, not the
 * View passed to onClick.
 */
fun <T : View> T.setDebouncedClickListener(debounceIntervalMs: Int = 500, click: (T) -> Unit) : DebouncedClickListener {
    return  object : DebouncedClickListener(debounceIntervalMs) {
        override fun onDebouncedClick(view: View) {
            click.invoke(this@setDebouncedClickListener)
        }
    }.also { setOnClickListener(it) }
}

/**
 * Same as setDebouncedClickListener but bound to the toolbar's navigation icon, sharing the same
 * global timestamp.
 */
fun Toolbar.setDebouncedNavigationClickListener(debounceIntervalMs: Int = 500, click: (Toolbar) -> Unit): DebouncedClickListener {
    return object : DebouncedClickListener(debounceIntervalMs) {
        override fun onDebouncedClick(view: View) {
            click.invoke(this@setDebouncedNavigationClickListener)
        }
    }.also { setNavigationOnClickListener(it) }
}

// Show or hide a view
fun <T: View> T.showView() {
    visibility = View.VISIBLE
}
fun <T: View> T.hideView() {
    visibility = View.GONE
}

fun View.findImageViewInView(id: Int): ImageView = findViewById<ImageView>(id)!!

fun View.findTextViewInView(id: Int): TextView = findViewById<TextView>(id)!!

fun <T : View> View.findViewInView(id: Int): T = findViewById<T>(id) as T

/**
 * Estimates how many characters fit on one line from the average glyph width; returns 0 for null
 * or blank text.
 */
fun calculateMaxCharsPerLine(text: String?, textView: TextView): Int {
    if (text.isNullOrBlank()) return 0
    // Average width per character, e.g. 300px measured over 10 chars gives 30.0.
    val spValue = textView.paint.measureText(text)/text.length
    val availableWidth = textView.width
    // The width is truncated to Int first, so an average below 1px divides by zero; width is 0
    // before layout, giving 0.
    return availableWidth / spValue.toInt()
}

/**
 * With checkNewFLow false the immersive flags are always cleared, whatever the remote config says.
 */
fun applyImmersiveFlags(context: Context, window: Window, checkNewFLow: Boolean = true) {
    val shouldUseNewFlow = if (checkNewFLow) { RemoteConfig.shouldUseNewFlow(context) } else false
    try {
        val decorView = window.decorView
        val uiOptions = decorView.systemUiVisibility
        var newUiOptions = uiOptions
        // Only the navigation bar is hidden; other existing visibility flags are kept and only
        // these bits change.
        if(shouldUseNewFlow){
            // Hide the navigation bar in sticky immersive mode
            newUiOptions = newUiOptions or (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            // Drop the layout-stable flag
            newUiOptions = newUiOptions and View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
            decorView.systemUiVisibility = newUiOptions
        }else{
            // remove flag immersive
            newUiOptions = newUiOptions and (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).inv()
            decorView.systemUiVisibility = newUiOptions
        }
    } catch (e: Exception) {
        // Any failure is logged and swallowed, leaving the window flags as they were.
        e.printStackTrace()
    }
}

/**
 * Despite the name, this sets FLAG_NOT_FOCUSABLE, and only when remote config enables the new
 * flow.
 */
fun setFullscreenFlag(context: Context, window: Window)
{
    if(RemoteConfig.shouldUseNewFlow(context)) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }
}

/**
 * Mirrors setFullscreenFlag: clears FLAG_NOT_FOCUSABLE only under the same remote config
 * condition.
 */
fun clearFlagIfSupported(context: Context, window: Window) {
    if(RemoteConfig.shouldUseNewFlow(context)) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}

// Java-form overloads (extension receiver as first argument) for the decompiled Kotlin callers
@JvmName("findButtonOf")
fun findButton(activity: Activity, id: Int): Button = activity.findButton(id)

@JvmName("findViewInActivityOf")
fun <T : View> findViewInActivity(activity: Activity, id: Int): T = activity.findViewInActivity(id)

@JvmName("findImageViewInActivityOf")
fun findImageViewInActivity(activity: Activity, id: Int): ImageView = activity.findImageViewInActivity(id)

@JvmName("findTextViewInActivityOf")
fun findTextViewInActivity(activity: Activity, id: Int): TextView = activity.findTextViewInActivity(id)

@JvmName("setTextOfViewOf")
fun setTextOfView(activity: Activity, id: Int, text: String) = activity.setTextOfView(id, text)

@JvmName("showViewInActivityOf")
fun showViewInActivity(activity: Activity, id: Int) = activity.showViewInActivity(id)

@JvmName("hideViewInActivityOf")
fun hideViewInActivity(activity: Activity, id: Int) = activity.hideViewInActivity(id)

@JvmName("setDebouncedClickListenerOf")
fun <T : View> setDebouncedClickListener(view: T, click: (T) -> Unit): DebouncedClickListener =
    view.setDebouncedClickListener(click = click)

@JvmName("showViewOf")
fun showView(view: View) = view.showView()

@JvmName("hideViewOf")
fun hideView(view: View) = view.hideView()
