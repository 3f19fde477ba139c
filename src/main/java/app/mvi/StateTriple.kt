/*
 * Holds three values as one state in a single object.
 */
package app.mvi

data class StateTriple<out A, out B, out C>(val a: A, val b: B, val c: C)
