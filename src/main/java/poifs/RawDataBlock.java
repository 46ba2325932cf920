/*
 * Fills a block of the requested size from an InputStream and records whether any bytes were read
 * and whether the block came up short.
 */
package poifs;

import app.util.bytes.Logger;
import app.util.bytes.LoggerConstants;
import app.util.bytes.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;

public final class RawDataBlock
implements DataBlock {
    public static final Logger LOG = LoggerFactory.getLogger(RawDataBlock.class);
    public final byte[] data;
    public final boolean hasData;
    public final boolean failed;

    public RawDataBlock(InputStream inputStream, int size) throws IOException {
        this.data = new byte[size];
        int flag = LoggerConstants.DEFAULT_VALUE;
        int total = 0;
        // InputStream.read may return fewer bytes than requested, so reading repeats until the
        // block is full or the stream ends; for example, size 512 with a read of 300 and then end
        // of stream leaves total at 300.
        do {
            int read = inputStream.read(this.data, total, size - total);
            if (read < 0) {
                // -1 marks a stream that was already at its end
                if (total == 0) {
                    total = -1;
                }
                break;
            }
            total += read;
        } while (total != size);
        // hasData is false both for a stream already at its end and for a size of 0.
        this.hasData = total > 0;
        if (total == -1) {
            this.failed = true;
            return;
        }
        // A short block keeps its partial bytes and hasData but has failed set.
        if (total != size) {
            this.failed = true;
            " byte".concat(total == 1 ? "" : "s");
            LOG.getClass();
            return;
        }
        this.failed = false;
    }

    @Override
    public final byte[] getData() {
        // Returns the internal array itself; when nothing was read it throws IOException without
        // declaring it.
        if (this.hasData) {
            return this.data;
        }
        throw sneakyThrow(new IOException("Cannot return empty data"));
    }

    @Override
    public final String toString() {
        return "RawDataBlock of size " + this.data.length;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
