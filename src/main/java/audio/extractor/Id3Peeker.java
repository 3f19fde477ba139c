/*
 * Peeks at consecutive ID3 tags at the current peek position and decodes only the first one.
 * Afterwards the peek position sits just past all the tags, and the read position does not move.
 * Each loop pass peeks a 10-byte header into the scratch buffer, checks the identifier and reads
 * the synchsafe frames length. The first tag is then peeked whole and decoded, and later tags are
 * skipped over. Returns null when no tag is found.
 */
package audio.extractor;

import java.io.EOFException;
import java.io.InterruptedIOException;

import id3.Id3Decoder;
import metadata.DrmSession;
import upstream.AssetSource;
import upstream.ContentSource;
import upstream.FileSource;
import upstream.HttpSource;
import upstream.RawResourceSource;
import upstream.UdpSource;
import util.ParsableByteArray;

public final class Id3Peeker {
    private final ParsableByteArray scratch = new ParsableByteArray(10);

    public DrmSession peekId3Metadata(ExtractorInput input, Id3Decoder.FramePredicate framePredicate) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        DrmSession metadata = null;
        int peekedId3Bytes = 0;
        while (true) {
            try {
                input.peekFully(this.scratch.getData(), 0, 10);
            } catch (EOFException e) {
                // Not enough data left for another tag header.
                break;
            }
            this.scratch.setPosition(0);
            // 4801587 is the "ID3" tag identifier.
            if (this.scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            this.scratch.skipBytes(3);
            int framesLength = this.scratch.readSynchSafeInt();
            // The tag size includes the 10-byte header; a frames length of 100 gives 110.
            int tagLength = framesLength + 10;
            if (metadata == null) {
                long inputLength = input.getLength();
                // This check runs only when the length is known (non-negative). At this point the
                // peek position is already past the header.
                if (inputLength >= 0 && input.getPeekPosition() + framesLength > inputLength) {
                    throw new EOFException();
                }
                byte[] id3Data = new byte[tagLength];
                System.arraycopy(this.scratch.getData(), 0, id3Data, 0, 10);
                input.peekFully(id3Data, 10, framesLength);
                metadata = new Id3Decoder(framePredicate).decode(id3Data, tagLength);
            } else {
                input.advancePeekPosition(framesLength);
            }
            peekedId3Bytes += tagLength;
        }
        // Resetting discards the 10 header bytes peeked at a non-tag on the last pass. The
        // position is then advanced by the summed tag sizes only; tags of 110 and 60 bytes give an
        // advance of 170.
        input.resetPeekPosition();
        input.advancePeekPosition(peekedId3Bytes);
        return metadata;
    }
}
