/*
 * Immutable pairing of a time and a position with value equality, plus a shared START point where
 * both are zero.
 */
package audio.extractor;

public final class SeekPoint {
    public static final SeekPoint START = new SeekPoint(0L, 0L);
    public final long position;
    public final long timeUs;

    /**
     * Arguments come time first, then position, which is the reverse of the field declaration
     * order.
     */
    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null || SeekPoint.class != obj.getClass()) {
                return false;
            }
            SeekPoint seekPoint = (SeekPoint) obj;
            return this.timeUs == seekPoint.timeUs && this.position == seekPoint.position;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Casting drops the upper 32 bits of each long, so points that differ only there share a
        // hash. equals still tells them apart.
        return (((int) this.timeUs) * 31) + ((int) this.position);
    }

    @Override
    public String toString() {
        long timeUs = this.timeUs;
        long position = this.position;
        StringBuilder sb = new StringBuilder(60);
        sb.append("[timeUs=");
        sb.append(timeUs);
        sb.append(", position=");
        sb.append(position);
        sb.append("]");
        return sb.toString();
    }
}
