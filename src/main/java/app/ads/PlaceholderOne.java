/*
 * Final class with an empty body, so it has only the default constructor.
 */
package app.ads;

public final class PlaceholderOne {}
