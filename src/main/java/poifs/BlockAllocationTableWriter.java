/*
 * Reads little-endian int entries from a sequence of DataBlocks into a growable IntArrayKey table,
 * then registers itself as the owner of a BlockList. That list's chain walks follow this table. An
 * entry of -1 also clears the matching slot in the list's block array.
 */
package poifs;

import org.apache.poi.util.LittleEndian;

import lzw.CodeEntry;

import app.util.bytes.IntArrayKey;
import app.util.bytes.Logger;
import app.util.bytes.LoggerFactory;

import java.io.IOException;

public final class BlockAllocationTableWriter {
    public static final Logger LOG = LoggerFactory.getLogger(BlockAllocationTableWriter.class);
    /**
     * Only its offset is used: offset / 4 gives the number of entries read from each block, so an
     * offset of 512 gives 128.
     */
    public final CodeEntry stream;
    public final IntArrayKey table;

    public BlockAllocationTableWriter(CodeEntry codeEntry) {
        this.stream = codeEntry;
        IntArrayKey intArrayKey = new IntArrayKey();
        // Starts with room for 128 entries and grows by doubling.
        intArrayKey.values = new int[128];
        intArrayKey.length = 0;
        this.table = intArrayKey;
    }

    public final void writeBlocks(DataBlock[] dataBlockArr, BlockList blockList) throws IOException {
        // Each block must hold at least this many ints, or getInt runs past its data.
        int i = this.stream.offset / 4;
        for (int blockIndex = 0; blockIndex < dataBlockArr.length; blockIndex++) {
            byte[] data = dataBlockArr[blockIndex].getData();
            int readInt = 0;
            for (int i2 = 0; i2 < i; i2++) {
                int readIntAt = LittleEndian.getInt(data, readInt);
                IntArrayKey intArrayKey = this.table;
                if (readIntAt == -1) {
                    // an unused entry releases the block at the same index
                    int entryIndex = intArrayKey.length;
                    if (entryIndex >= 0) {
                        DataBlock[] blocks = (DataBlock[]) blockList.blocks;
                        if (entryIndex < blocks.length) {
                            blocks[entryIndex] = null;
                        }
                    }
                }
                int i3 = intArrayKey.length;
                int[] iArr = intArrayKey.values;
                int length = iArr.length;
                if (i3 == length) {
                    int i4 = length * 2;
                    // Doubling a zero-length array still gives zero, so the capacity becomes 1.
                    if (i4 == length) {
                        i4++;
                    }
                    int[] iArr2 = new int[i4];
                    System.arraycopy(iArr, 0, iArr2, 0, i3);
                    intArrayKey.values = iArr2;
                }
                intArrayKey.values[intArrayKey.length++] = readIntAt;
                readInt += 4;
            }
            // Each consumed block is cleared from the caller's array.
            dataBlockArr[blockIndex] = null;
        }
        // A list accepts only one table; this check runs after all blocks have been read.
        if (blockList.owner != null) {
            throw new IOException("Attempt to replace existing BlockAllocationTable");
        }
        blockList.owner = this;
    }
}
