/*
 * Seek map built from parallel arrays of times and offsets. For a requested time it returns the
 * point at the index given by ThreadUtil.binarySearchFloor. It also returns the following point
 * when the time is not an exact match and a later point exists. The map is seekable only when
 * given at least one point, and the table always begins at time zero when it is non-empty.
 */
package audio.extractor;

import util.Assertions;
import util.ThreadUtil;

public final class TimeIndexSeekMap implements SeekMap {
    private final long[] offsets;
    private final boolean seekable;
    private final long[] timesUs;
    private final long durationUs;

    public TimeIndexSeekMap(long[] offsets, long[] timesUs, long durationUs) {
        Assertions.checkArgument(offsets.length == timesUs.length);
        int length = timesUs.length;
        this.seekable = length > 0;
        // Prepend a point at time zero when the first point starts later.
        if (length > 0 && timesUs[0] > 0) {
            int paddedLength = length + 1;
            this.offsets = new long[paddedLength];
            this.timesUs = new long[paddedLength];
            // The new arrays start zeroed, so slot 0 becomes time 0 at offset 0. Times [500, 900]
            // with offsets [40, 80] become [0, 500, 900] and [0, 40, 80].
            System.arraycopy(offsets, 0, this.offsets, 1, length);
            System.arraycopy(timesUs, 0, this.timesUs, 1, length);
        } else {
            // Otherwise the caller's arrays are kept by reference, not copied.
            this.offsets = offsets;
            this.timesUs = timesUs;
        }
        this.durationUs = durationUs;
    }

    @Override // audio.extractor.SeekMap
    public long getDurationUs() {
        return this.durationUs;
    }

    @Override // audio.extractor.SeekMap
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        if (!this.seekable) {
            // With no points, every time maps to START.
            return new SeekMap.SeekPoints(SeekPoint.START);
        }
        int index = ThreadUtil.binarySearchFloor(this.timesUs, timeUs, true, true);
        SeekPoint seekPoint = new SeekPoint(this.timesUs[index], this.offsets[index]);
        // An exact hit or the last index yields a single point. For times [0, 1000, 2000], a
        // search for 1500 that returns index 1 yields the points at 1000 and 2000.
        if (seekPoint.timeUs != timeUs && index != this.timesUs.length - 1) {
            int nextIndex = index + 1;
            return new SeekMap.SeekPoints(seekPoint, new SeekPoint(this.timesUs[nextIndex], this.offsets[nextIndex]));
        }
        return new SeekMap.SeekPoints(seekPoint);
    }

    @Override // audio.extractor.SeekMap
    public boolean isSeekable() {
        return this.seekable;
    }
}
