/*
 * Declares a final class with no members, useful only as a type.
 */
package app.ads;

public final class EmptyToken {
}
