/*
 * Wraps another ExtractorInput and passes every read, skip, peek and position query straight to
 * it, keeping no state of its own. The read position, peek position and length all live in the
 * wrapped input, so a call made through this wrapper is seen by anyone else holding that input,
 * and the reverse is also true. The class is not final, so a subclass can override only the calls
 * it needs to change and keep plain forwarding for the rest. Nothing here catches exceptions, so
 * every EOF, interruption or source exception from the wrapped input reaches the caller unchanged.
 */
package audio.extractor;

import java.io.EOFException;
import java.io.InterruptedIOException;

import upstream.AssetSource;
import upstream.ContentSource;
import upstream.FileSource;
import upstream.HttpSource;
import upstream.RawResourceSource;
import upstream.UdpSource;

public class ForwardingExtractorInput implements ExtractorInput {
    /**
     * Target of every call. It is set once in the constructor and never replaced.
     */
    private final ExtractorInput delegate;

    /**
     * Stores the given input without a null check, so a null argument shows up as a
     * NullPointerException on the first forwarded call.
     */
    public ForwardingExtractorInput(ExtractorInput extractorInput) {
        this.delegate = extractorInput;
    }

    @Override // audio.extractor.ExtractorInput
    public long getLength() {
        // Returns the wrapped input's length exactly as reported, including whatever value it uses
        // when the length is unknown.
        return this.delegate.getLength();
    }

    @Override // audio.extractor.ExtractorInput
    public int read(byte[] buffer, int offset, int length) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        // Returns the wrapped input's byte count unchanged. The read moves the wrapped input's own
        // read position.
        return this.delegate.read(buffer, offset, length);
    }

    @Override // audio.extractor.ExtractorInput
    public int skip(int length) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        return this.delegate.skip(length);
    }

    @Override // audio.extractor.ExtractorInput
    public boolean readFullyOrEof(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        // The allowEndOfInput flag passes through untouched, so the wrapped input alone decides
        // how end of input is handled and what boolean comes back.
        return this.delegate.readFullyOrEof(buffer, offset, length, allowEndOfInput);
    }

    @Override // audio.extractor.ExtractorInput
    public void resetPeekPosition() {
        // Resets the wrapped input's peek position, so this also affects peeks made directly on
        // that input.
        this.delegate.resetPeekPosition();
    }

    @Override // audio.extractor.ExtractorInput
    public boolean peekFullyOrEof(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        return this.delegate.peekFullyOrEof(buffer, offset, length, allowEndOfInput);
    }

    @Override // audio.extractor.ExtractorInput
    public long getPeekPosition() {
        return this.delegate.getPeekPosition();
    }

    @Override // audio.extractor.ExtractorInput
    public long getPosition() {
        return this.delegate.getPosition();
    }

    @Override // audio.extractor.ExtractorInput
    public void advancePeekPosition(int length) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        // Moves the wrapped input's peek position, so the next peek starts from the new spot,
        // whether made here or on the wrapped input.
        this.delegate.advancePeekPosition(length);
    }

    @Override // audio.extractor.ExtractorInput
    public void skipFully(int length) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        this.delegate.skipFully(length);
    }

    @Override // audio.extractor.ExtractorInput
    public void peekFully(byte[] buffer, int offset, int length) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        this.delegate.peekFully(buffer, offset, length);
    }

    @Override // audio.extractor.ExtractorInput
    public int peek(byte[] buffer, int offset, int length) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        return this.delegate.peek(buffer, offset, length);
    }

    @Override // audio.extractor.ExtractorInput
    public boolean skipFullyOrEof(int length, boolean allowEndOfInput) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        return this.delegate.skipFullyOrEof(length, allowEndOfInput);
    }

    @Override // audio.extractor.ExtractorInput
    public void readFully(byte[] buffer, int offset, int length) throws EOFException, InterruptedIOException, AssetSource.AssetSourceException, ContentSource.ContentSourceException, HttpSource.HttpSourceException, RawResourceSource.RawResourceSourceException, FileSource.FileSourceException, UdpSource.UdpSourceException {
        // Returns nothing, so success is signalled only by the wrapped input returning without an
        // exception.
        this.delegate.readFully(buffer, offset, length);
    }
}
