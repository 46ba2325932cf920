package poifs;

import java.io.IOException;
import java.io.InputStream;

import lzw.CodeEntry;
import org.apache.poi.util.LittleEndian;
import zip.ZipConstants;

/**
 * The header of a compound document: its block size, the count and first indexes of the block
 * allocation table blocks, and where the directory, the small-block table and the extra table
 * blocks start. data holds the header bytes; the first BAT indexes are read from it at 76.
 */
public final class HeaderBlock {
    public static final long SIGNATURE = 0xE11AB1A1E011CFD0L;

    public final byte[] data = new byte[512];
    public CodeEntry blockSize = ZipConstants.smallBlock;
    public int batCount;
    public int propertyStart = -2;
    public int sbatStart = -2;
    public int sbatCount;
    public int xbatStart = -2;
    public int xbatCount;

    /** A blank header with 512-byte blocks. */
    public HeaderBlock() {
    }

    public HeaderBlock(InputStream in) throws IOException {
        readFully(in, data, 512);
        if (LittleEndian.getLong(data, 0) != SIGNATURE) {
            throw new IOException("Invalid header signature; this is not a compound document");
        }
        // 9 is 512-byte blocks, 12 is 4096-byte blocks
        byte shift = data[30];
        if (shift == 12) {
            blockSize = ZipConstants.largeBlock;
            // The rest of a 4096-byte header block holds nothing.
            readFully(in, new byte[4096 - 512], 4096 - 512);
        } else if (shift == 9) {
            blockSize = ZipConstants.smallBlock;
        } else {
            throw new IOException("Unsupported block size (2^" + shift + ")");
        }
        batCount = LittleEndian.getInt(data, 44);
        propertyStart = LittleEndian.getInt(data, 48);
        sbatStart = LittleEndian.getInt(data, 60);
        sbatCount = LittleEndian.getInt(data, 64);
        xbatStart = LittleEndian.getInt(data, 68);
        xbatCount = LittleEndian.getInt(data, 72);
    }

    private static void readFully(InputStream in, byte[] buffer, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int read = in.read(buffer, total, length - total);
            if (read < 0) {
                throw new IOException("Unable to read entire header; " + total + " bytes read; expected "
                        + length + " bytes");
            }
            total += read;
        }
    }
}
