/*
 * Empty final class with no members; subclassing is not allowed.
 */
package app.ads;

public final class PlaceholderThree {}
