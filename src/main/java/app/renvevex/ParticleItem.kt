/*
 * Mutable state for one particle: position, rotation point, radius, alpha, current degree and
 * direction flag.
 */
package app.renvevex

data class ParticleItem(
    var x: Int = 0,
    var y: Int = 0,
    var rotateX: Int = 0,
    var rotateY: Int = 0,

    var radius: Int = 0,

    var rotateLength: Int = 0,

    var alpha: Float = 0f,

    var currentDegree: Int = 0,

    var isForward: Boolean = false
) {
}
