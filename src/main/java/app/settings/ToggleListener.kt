/*
 * Receives a reminder type number and its new checked state from a settings row.
 */
package app.settings

interface ToggleListener {
    fun onToggle(type: Int, checked: Boolean)
}
