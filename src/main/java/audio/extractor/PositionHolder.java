/*
 * Holds one mutable long position in a public field that code sets and reads directly.
 */
package audio.extractor;

public final class PositionHolder {
    public long position;
}
