// Stand-in for MuPDF's Java bindings (com.artifex.mupdf.fitz, not served): the plain value types the app's
// own document code passes around.

package com.artifex.mupdf.fitz;

import java.io.IOException;

/** A byte source that a document is read from, with random access. */
public interface SeekableInputStream {
    int SEEK_SET = 0;
    int SEEK_CUR = 1;
    int SEEK_END = 2;

    int read(byte[] buffer) throws IOException;

    long seek(long offset, int whence) throws IOException;

    long position() throws IOException;
}
