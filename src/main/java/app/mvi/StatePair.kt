/*
 * Holds two values as one state in a single object.
 */
package app.mvi

data class StatePair<out A, out B>(val a: A, val b: B)
