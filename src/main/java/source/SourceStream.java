package source;

import java.io.InputStream;

import archive.PackageReader;
import archive.ZipFileEntry;

/** An input stream over one stream entry of a compound document. */
public final class SourceStream extends InputStream {
    public final PackageReader reader;

    public SourceStream(ZipFileEntry entry) {
        reader = new PackageReader(entry.file);
    }

    @Override
    public int read() {
        byte[] one = new byte[1];
        return reader.read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return len == 0 ? 0 : reader.read(b, off, len);
    }

    @Override
    public int available() {
        return reader.available();
    }
}
