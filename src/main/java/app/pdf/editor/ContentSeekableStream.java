/*
 * Presents a forward-only content provider stream as a seekable stream by keeping its own byte
 * position. Reads and forward seeks advance that position. A backward seek tries a single negative
 * skip; if that fails, it reopens the URI and skips forward from byte zero. The length may be
 * passed in, or negative for unknown, in which case it is learned when the stream hits end of
 * input. Checked exceptions from reopen and skipForward escape unchecked through rethrow.
 */
package app.pdf.editor;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.briteto.pdf.PdfSeekableStream;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts a {@link ContentResolver} stream to {@link PdfSeekableStream}.
 * Provider streams are not reliably seekable, so backward seeks may reopen the stream.
 */
public final class ContentSeekableStream implements PdfSeekableStream {
    public final ContentResolver resolver;
    public final Uri uri;
    public InputStream stream;
    public long position;
    /**
     * Negative means unknown; it is set to the position where end of input is first seen.
     */
    public long length;
    /**
     * Once set, later backward seeks go straight to reopening without trying a negative skip.
     */
    public boolean skipFailed;

    public ContentSeekableStream(ContentResolver resolver, Uri uri, long length) {
        if (resolver == null)
            throw new IllegalArgumentException("ContentInputStream needs a ContentResolver");
        this.resolver = resolver;
        this.uri = uri;
        this.length = length;
        skipFailed = false;
        // Opens the stream right away, so a provider that returns no stream makes the constructor
        // throw.
        reopen();
    }

    public final void reopen() {
        try {
            if (stream != null) {
                // The old stream is closed before reopening. Position restarts at 0 because the
                // fresh stream begins at the first byte.
                stream.close();
                stream = null;
            }
            stream = resolver.openInputStream(uri);
            if (stream == null)
                throw new FileNotFoundException("No stream for " + uri);
            position = 0;
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public final void skipForward(long target) {
        try {
            byte[] buffer = null;
            while (position < target) {
                long requested = target - position;
                // skip may return 0 before end of input. The code then reads up to 16 KiB into a
                // scratch buffer to make progress. For example, a target of 40000 from 0 with skip
                // stuck at 0 takes reads of 16384, 16384 and 7232.
                long skipped = stream.skip(requested);
                if (skipped > 0) {
                    position += skipped;
                    continue;
                }
                if (buffer == null) {
                    buffer = new byte[16 * 1024];
                }
                int read = stream.read(buffer, 0, (int) Math.min(requested, buffer.length));
                if (read < 0) {
                    // End of input stops the loop short of the target and records the true length,
                    // so seek returns a position below what was asked.
                    length = position;
                    return;
                }
                position += read;
            }
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    public void close() {
        // The field is cleared before closing, so a second close returns early.
        InputStream open = stream;
        stream = null;
        if (open == null)
            return;
        try {
            open.close();
        } catch (IOException ignored) {
            Log.i("EzPdfViewer", "Ignoring a failure closing the document stream");
        }
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        // A zero or negative count returns 0 without touching the stream.
        if (length <= 0)
            return 0;
        int read = stream.read(target, offset, length);
        if (read > 0) {
            position += read;
        } else if (read < 0 && this.length < 0) {
            this.length = position;
        }
        return read;
    }

    @Override
    public long seek(long offset, int whence) throws IOException {
        long target;
        // whence: 0 = from start, 1 = from current position, 2 = from end
        switch (whence) {
            case 1 -> target = position + offset;
            case 2 -> {
                // An end-relative seek with unknown length reads to the end first, which leaves
                // position at the end before the target is computed.
                if (this.length < 0) {
                    // Length unknown: drain the stream to find it.
                    byte[] scratch = new byte[16 * 1024];
                    while (true) {
                        int read = stream.read(scratch);
                        if (read == -1)
                            break;
                        position += read;
                    }
                    this.length = position;
                }
                target = this.length + offset;
            }
            case 0 -> target = offset;
            // An unrecognised whence keeps the current position.
            default -> target = position;
        }
        if (target < position) {
            // Try a negative skip first; reopen the stream only if that fails.
            if (!skipFailed) {
                try {
                    // The skip argument is negative here. Only an exact move is accepted; a
                    // partial move counts as failure, and the reopen below resets the position
                    // anyway.
                    long skipped = stream.skip(target - position);
                    if (skipped == target - position) {
                        position = target;
                        return position;
                    }
                    Log.i("EzPdfViewer", "Backward skip moved " + skipped + " of " + (target - position)
                            + "; reopening input stream");
                    skipFailed = true;
                } catch (IOException unsupported) {
                    Log.i("EzPdfViewer", "Unable to skip backwards, reopening input stream");
                    skipFailed = true;
                }
            }
            // After reopening, position is 0, so a target of 0 needs no further skipping.
            reopen();
            if (target > 0)
                skipForward(target);
        } else if (target > position) {
            skipForward(target);
        }
        // May be less than the target if the stream ended during skipForward.
        return position;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass without
        // a throws clause. The return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
