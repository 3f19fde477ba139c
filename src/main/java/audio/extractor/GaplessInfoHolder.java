/*
 * Holds encoder delay and padding values, filled either from a metadata text tag or from one
 * packed integer. parseMetadata scans the metadata entries for a matching comment or internal
 * frame and hands the frame's text to the hex parser. setFromPackedValue instead splits a single
 * int into the two values. Both fields start at -1 and are overwritten only when at least one new
 * value is positive. hasGaplessInfo reports whether both fields have been set.
 */
package audio.extractor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import id3.CommentFrame;
import id3.InternalFrame;
import metadata.DrmSession;
import util.ThreadUtil;

public final class GaplessInfoHolder {
    private static final Pattern gaplessPattern;
    /**
     * -1 marks a field as unset. Both fields are public and mutable, so callers read them directly
     * after a successful parse.
     */
    public int encoderDelay = -1;
    public int encoderPadding = -1;

    static {
        Pattern pattern;
        // Matches a leading space and one uncaptured group of eight hex digits, then captures two
        // more groups of eight hex digits: delay first, padding second.
        pattern = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
        gaplessPattern = pattern;
    }

    private boolean parseGaplessTag(String value) {
        Matcher matcher = gaplessPattern.matcher(value);
        if (matcher.find()) {
            try {
                // Eight hex digits can exceed Integer.MAX_VALUE (FFFFFFFF, for example). In that
                // case parseInt throws and the method returns false.
                int parseInt = Integer.parseInt(ThreadUtil.castNonNull(matcher.group(1)), 16);
                int parseInt2 = Integer.parseInt(ThreadUtil.castNonNull(matcher.group(2)), 16);
                // When both values are zero, the fields keep their previous contents and the
                // method returns false.
                if (parseInt > 0 || parseInt2 > 0) {
                    this.encoderDelay = parseInt;
                    this.encoderPadding = parseInt2;
                    return true;
                }
                return false;
            } catch (NumberFormatException unused) {
                return false;
            }
        }
        return false;
    }

    public boolean hasGaplessInfo() {
        return (this.encoderDelay == -1 || this.encoderPadding == -1) ? false : true;
    }

    public boolean parseMetadata(DrmSession drmSession) {
        for (int index = 0; index < drmSession.length(); index++) {
            DrmSession.Entry entry = drmSession.get(index);
            if (entry instanceof CommentFrame) {
                CommentFrame commentFrame = (CommentFrame) entry;
                // Returns at the first entry that both matches and parses. A matching entry whose
                // text fails to parse does not stop the scan.
                if ("iTunSMPB".equals(commentFrame.description) && parseGaplessTag(commentFrame.text)) {
                    return true;
                }
            } else if (entry instanceof InternalFrame) {
                InternalFrame internalFrame = (InternalFrame) entry;
                if ("com.apple.iTunes".equals(internalFrame.domain) && "iTunSMPB".equals(internalFrame.description) && parseGaplessTag(internalFrame.text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // The upper bits hold the encoder delay, the lower 12 bits the encoder padding.
    public boolean setFromPackedValue(int packedValue) {
        // The shift is arithmetic. For example, 2360296 (576 << 12 plus 1000) gives delay 576 and
        // padding 1000. Padding always lies between 0 and 4095.
        int delay = packedValue >> 12;
        int padding = packedValue & 4095;
        if (delay > 0 || padding > 0) {
            this.encoderDelay = delay;
            this.encoderPadding = padding;
            return true;
        }
        return false;
    }

}
