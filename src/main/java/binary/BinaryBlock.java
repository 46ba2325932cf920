/*
 * Holds bytes copied out of a larger buffer in which a 4-byte little-endian length comes right
 * before the data.
 */
package binary;

import org.apache.poi.util.LittleEndian;

public final class BinaryBlock {
    public byte[] data;

    /** Reads a length-prefixed byte block starting at {@code offset}. */
    public BinaryBlock(int offset, byte[] array) {
        int count = LittleEndian.getInt(array, offset);
        if (count == 0) {
            this.data = new byte[0];
            return;
        }
        byte[] tmp = new byte[count];
        // The data starts 4 bytes past the offset, after the length field; for example, offset 10
        // with length 3 copies array[14..16].
        System.arraycopy(array, offset + 4, tmp, 0, count);
        this.data = tmp;
    }

    public BinaryBlock() {
    }
}
