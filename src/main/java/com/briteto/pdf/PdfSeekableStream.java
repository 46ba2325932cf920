/*
 * Declares a byte source that can be read into a buffer and repositioned with seek, where close
 * does nothing unless an implementation overrides it.
 */
package com.briteto.pdf;

import java.io.IOException;

public interface PdfSeekableStream {

    int read(byte[] buf, int off, int len) throws IOException;

    long seek(long offset, int whence) throws IOException;

    default void close() {
    }
}
