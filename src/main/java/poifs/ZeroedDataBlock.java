/*
 * A 64-byte block of zeros; its size is the same whatever CodeEntry is passed in.
 */
package poifs;

import lzw.CodeEntry;

public final class ZeroedDataBlock
implements DataBlock {
    public final byte[] data;

    public ZeroedDataBlock(CodeEntry codeEntry) {
        int n = codeEntry.offset;
        this.data = new byte[64];
    }

    @Override
    public final byte[] getData() {
        return this.data;
    }
}
