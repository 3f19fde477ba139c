/*
 * Single-method logging interface; implementations choose the output.
 */
package app.audio

interface AudioLogger {
    fun log(message: String)
}
