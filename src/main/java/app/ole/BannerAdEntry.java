package app.ole;

import app.storage.StreamEntry;
import poifs.DataBlock;

/**
 * One stream of a compound file: its blocks (mini sectors below 4096 bytes, regular sectors from
 * 4096 on) and the stream entry that names it and carries its size.
 */
public final class BannerAdEntry {
    public final StreamEntry entry;
    public final DataBlock[] blocks;
    public final int size;

    public BannerAdEntry(String name, DataBlock[] blocks, int size) {
        this.blocks = blocks;
        this.size = size;
        StreamEntry stream = new StreamEntry();
        stream.setName(name);
        stream.rootSector.writeInt(size, stream.buffer);
        this.entry = stream;
    }
}
