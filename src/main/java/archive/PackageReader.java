package archive;

import poifs.DataBlock;

/**
 * Reads the bytes of one archive stream in order across its data blocks: the small blocks for a
 * stream below 4096 bytes, the big blocks otherwise. Reading stops at the stream's size.
 */
public final class PackageReader {
    public final DataBlock[] blocks;
    public final int size;
    public int position;
    public int blockIndex;
    public int blockOffset;

    public PackageReader(ZipArchive archive) {
        blocks = (DataBlock[]) (archive.mode < 4096 ? archive.reader.target : archive.group.getTarget());
        size = archive.mode;
    }

    public int available() {
        return size - position;
    }

    /** Reads up to len bytes into b from off; -1 at the end of the stream. */
    public int read(byte[] b, int off, int len) {
        if (position >= size) {
            return -1;
        }
        len = Math.min(len, size - position);
        int total = 0;
        while (total < len && blockIndex < blocks.length) {
            byte[] data = blocks[blockIndex].getData();
            int count = Math.min(len - total, data.length - blockOffset);
            System.arraycopy(data, blockOffset, b, off + total, count);
            total += count;
            blockOffset += count;
            if (blockOffset >= data.length) {
                blockIndex++;
                blockOffset = 0;
            }
        }
        position += total;
        return total == 0 ? -1 : total;
    }
}
