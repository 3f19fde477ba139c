package stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the stream it wraps; a failing skip or available() reads as nothing left instead of
 * an error, so decoders that probe the stream read on to its end.
 */
public class SafeInputStream extends FilterInputStream {

    public SafeInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int available() {
        try {
            return super.available();
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long step = super.skip(n - skipped);
            if (step <= 0) {
                if (read() == -1) {
                    break;
                }
                step = 1;
            }
            skipped += step;
        }
        return skipped;
    }
}
