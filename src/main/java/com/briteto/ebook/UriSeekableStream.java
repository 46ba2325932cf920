/*
 * Reads content from a Uri through a ContentResolver while tracking the byte position, so mupdf
 * can seek in it. Forward seeks skip ahead. Backward seeks first try to skip on the open stream
 * and, once that has failed, reopen the Uri and skip from the start.
 */
package com.briteto.ebook;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.artifex.mupdf.fitz.SeekableInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream on a content Uri that supports seeking backwards
 */
public final class UriSeekableStream implements SeekableInputStream {

    public ContentResolver resolver;
    public Uri uri;
    public InputStream inputStream;
    public long markPosition;
    public long position;
    public boolean reopenFailed;

    @Override
    public final long position() {
        return position;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int result = inputStream.read(buffer);
        // Only positive reads advance position. At end of stream, the current position is recorded
        // in markPosition if it is still below zero.
        if (result > 0) {
            position += result;

            return result;
        } else {
            if (result < 0) {
                // End of stream reached, so remember its position
                if (markPosition < 0) {
                    markPosition = position;
                }
            }
            return result;
        }
    }

    @Override
    public final long seek(long offset, int whence) throws IOException {
        long newPosition = position;
        switch (whence) {
            case SEEK_CUR:
                newPosition += offset;
                break;
            case SEEK_END:
                // While markPosition is below zero, the rest of the stream is read in 16384-byte
                // chunks to find the end, which leaves position at that end.
                if (markPosition < 0) {
                    byte[] buffer = new byte[16384];
                    while (true) {
                        int readSize = inputStream.read(buffer);
                        if (readSize == -1) {
                            break;
                        }
                        position += readSize;
                    }
                    markPosition = position;
                }
                // END is the same as the current Mark position
                newPosition = markPosition + offset;
                break;
            case SEEK_SET:
                newPosition = offset;
        }

        // Now, how do we implement this new position?
        if (newPosition < position) {
            // Try and skip using the existing stream
            try {
                // A backward skip passes a negative count to the open stream. If it throws,
                // reopenFailed stays true, and every later backward seek reopens the Uri and skips
                // forward from 0. Example: at position 100, SEEK_CUR -40 targets 60, so after
                // reopening 60 bytes are skipped.
                if (!reopenFailed) {
                    inputStream.skip(newPosition - position);
                }
            } catch (IOException e) {
                Log.i("MuPDF", "Unable to skip backwards, reopening input stream");
                reopenFailed = true;
            }

            if (reopenFailed) {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }

                inputStream = resolver.openInputStream(uri);
                position = 0;
                inputStream.skip(newPosition);
            }
        } else if (newPosition > position) {
            inputStream.skip(newPosition - position);
        }
        // position is set to the target whichever branch ran, and the target is returned.
        position = newPosition;
        return newPosition;
    }
}
