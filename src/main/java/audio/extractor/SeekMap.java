/*
 * Describes how a stream answers a seek: its duration, whether it can seek, and the seek points
 * for a given time. SeekPoints pairs two SeekPoint values, and both are the same point when only
 * one applies. ConstantBitrateSeekMap reports itself as not seekable and answers every time with
 * one fixed point at time zero.
 */
package audio.extractor;

import util.Assertions;

public interface SeekMap {
    long getDurationUs();

    SeekPoints getSeekPoints(long timeUs);

    boolean isSeekable();

    public final class SeekPoints {
        public final SeekPoint first;
        public final SeekPoint second;

        /**
         * Single-point form: first and second refer to the same point.
         */
        public SeekPoints(SeekPoint seekPoint) {
            this(seekPoint, seekPoint);
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj != null && SeekPoints.class == obj.getClass()) {
                    SeekPoints seekPoints = (SeekPoints) obj;
                    // Equal only when both points match in order, so (a, b) is not equal to (b,
                    // a).
                    return this.first.equals(seekPoints.first) && this.second.equals(seekPoints.second);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (this.first.hashCode() * 31) + this.second.hashCode();
        }

        @Override
        public String toString() {
            String firstText = String.valueOf(this.first);
            String secondText;
            // Prints "[first]" when both points are equal and "[first, second]" otherwise.
            if (this.first.equals(this.second)) {
                secondText = "";
            } else {
                String second = String.valueOf(this.second);
                secondText = new StringBuilder(second.length() + 2).append(", ").append(second).toString();
            }
            StringBuilder sb = new StringBuilder(firstText.length() + 2 + String.valueOf(secondText).length());
            sb.append("[");
            sb.append(firstText);
            sb.append(secondText);
            sb.append("]");
            return sb.toString();
        }

        /**
         * Both points pass through Assertions.checkNotNull before being stored.
         */
        public SeekPoints(SeekPoint seekPoint, SeekPoint seekPoint2) {
            this.first = Assertions.checkNotNull(seekPoint);
            this.second = Assertions.checkNotNull(seekPoint2);
        }
    }

    public class ConstantBitrateSeekMap implements SeekMap {
        private final long durationUs;
        private final SeekPoints seekPoints;

        public ConstantBitrateSeekMap(long durationUs) {
            this(durationUs, 0L);
        }

        @Override // audio.extractor.SeekMap
        public long getDurationUs() {
            return this.durationUs;
        }

        @Override // audio.extractor.SeekMap
        public SeekPoints getSeekPoints(long timeUs) {
            // Ignores timeUs; every request gets the same stored points.
            return this.seekPoints;
        }

        @Override // audio.extractor.SeekMap
        public boolean isSeekable() {
            return false;
        }

        public ConstantBitrateSeekMap(long durationUs, long startPosition) {
            this.durationUs = durationUs;
            // A start position of 0 reuses SeekPoint.START. Any other value gives time 0 at that
            // position; 4096, for example, gives SeekPoint(0, 4096).
            this.seekPoints = new SeekPoints(startPosition == 0L ? SeekPoint.START : new SeekPoint(0L, startPosition));
        }
    }
}
