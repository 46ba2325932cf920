/*
 * Wraps a stream so reads stop after a byte budget: each read and skip counts down remaining, and
 * once it hits zero both read methods report end of stream without touching the wrapped stream.
 * mark saves the budget in markRemaining and reset restores it along with the wrapped stream's
 * position.
 */
package app.dispatch;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {

    /**
     * -1 means no mark has been taken, and reset refuses to run while it holds that value.
     */
    public long markRemaining = -1;
    // Reads at most 1048577 bytes from the wrapped stream.
    public long remaining = 1048577L;

    public LimitedInputStream(InputStream stream) {
        super(stream);
    }

    @Override
    public int read() throws IOException {
        if (remaining == 0) {
            return -1;
        }

        int result = in.read();
        if (result != -1) {
            remaining -= 1;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (remaining == 0) {
            return -1;
        }

        // Capping the request keeps remaining from going below zero: with 3 bytes left, a request
        // for 100 asks the wrapped stream for only 3.
        int toRead = (int) Math.min(length, remaining);
        int bytesRead = in.read(buffer, offset, toRead);

        if (bytesRead != -1) {
            remaining -= bytesRead;
        }
        return bytesRead;
    }

    @Override
    public int available() throws IOException {
        return (int) Math.min(in.available(), remaining);
    }

    @Override
    public synchronized void mark(int limit) {
        in.mark(limit);
        markRemaining = remaining;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (!in.markSupported()) {
            throw new IOException("Mark not supported");
        }
        if (markRemaining == -1) {
            throw new IOException("Mark not set");
        }
        in.reset();
        // Restoring the saved count after the wrapped reset lets bytes read again after reset
        // count against the budget once more.
        remaining = markRemaining;
    }

    @Override
    public long skip(long bytes) throws IOException {
        long toSkip = Math.min(bytes, remaining);
        long skipped = in.skip(toSkip);
        remaining -= skipped;
        return skipped;
    }
}
