/*
 * Parses a compound document held in a byte stream into a tree of EntryNode and FileNode objects.
 * The constructor reads the header, reads every raw block until the stream reports failure, and
 * then closes the stream. It gathers the allocation table blocks listed in the header and in the
 * chained extension blocks, builds the DirectoryTree, and splits the root entry's chain into
 * 64-byte mini sectors governed by the small block table. buildEntries then walks the directory
 * recursively. It registers each storage and stream in the cache, entries and the parent node's
 * maps.
 */
package app.ole;

import org.apache.poi.util.LittleEndian;
import app.geometry.DirectoryTree;
import app.logging.LoggerFactory;
import app.layout.LayoutFactory;
import poifs.RawDataBlock;
import poifs.HeaderBlock;
import poifs.ZeroedDataBlock;
import poifs.DataBlock;
import poifs.BlockAllocationTableWriter;
import poifs.SimpleBlockList;
import app.storage.CompoundStorage;
import app.storage.DirectoryEntry;
import app.storage.RootEntry;
import app.storage.StreamEntry;
import util.MessageUtil;
import lzw.CodeEntry;
import zip.ZipConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class OleFileReader
{
    /**
     * Holds the BannerAdEntry built for each stream entry, in the depth-first order in which
     * buildEntries visits them.
     */
    public final ArrayList entries;
    /**
     * getRootEntry reads index 0 of this cache as a RootEntry, and buildEntries appends every
     * storage and stream after it in visiting order.
     */
    public final DirectoryTree cache;
    /**
     * Starts as ZipConstants.smallBlock and is replaced by the header's blockSize; its offset
     * field serves as the block size in bytes throughout.
     */
    public CodeEntry config;
    public EntryNode rootEntry;

    static {
        LoggerFactory.getLogger(OleFileReader.class);
    }

    public OleFileReader(final ByteArrayInputStream stream) throws IOException {
        new HeaderBlock();
        this.cache = new DirectoryTree(3);
        this.entries = new ArrayList();
        this.config = ZipConstants.smallBlock;
        this.rootEntry = null;
        final HeaderBlock header;
        final CodeEntry config;
        final SimpleBlockList sectorList;
        try {
            header = new HeaderBlock(stream);
            config = header.blockSize;
            this.config = config;
            sectorList = new SimpleBlockList(7, (byte) 0);
            final ArrayList<RawDataBlock> blocksRead = new ArrayList<RawDataBlock>();
            RawDataBlock dataBlock;
            // Keeps each block whose hasData flag is set and stops after the first block whose
            // failed flag is set, so the list ends with the last block that carried data.
            do {
                final Object blockLog = RawDataBlock.LOG;
                dataBlock = new RawDataBlock(stream, config.offset);
                if (dataBlock.hasData) {
                    blocksRead.add(dataBlock);
                }
            } while (!dataBlock.failed);
            sectorList.blocks = blocksRead.toArray(new RawDataBlock[blocksRead.size()]);
        }
        catch (final Throwable ex) {
            stream.markSupported();
            try {
                stream.close();
            }
            catch (IOException closeEx) {
                closeEx.printStackTrace();
            }
            throw ex;
        }
        stream.markSupported();
        try {
            stream.close();
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        final Object allocatorLog = BlockAllocationTableWriter.LOG;
        final int blockCount = header.batCount;
        // The header has room for at most 109 table block indexes. For example, a batCount of 150
        // takes 109 indexes from here and the other 41 from extension blocks.
        final int difatCount = Math.min(blockCount, 109);
        final int[] difatIndexes = new int[difatCount];
        // The header keeps the first allocation table block indexes from offset 76 on.
        int offset = 76;
        for (int i = 0; i < difatCount; ++i) {
            difatIndexes[i] = LittleEndian.getInt(header.data, offset);
            offset += 4;
        }
        final BlockAllocationTableWriter sectorAllocator = new BlockAllocationTableWriter(config);
        if (blockCount <= 0) {
            throw new IOException(MessageUtil.concat("Illegal block count; minimum count is 1, got ", blockCount, " instead"));
        }
        if (blockCount > 65535) {
            throw new IOException(MessageUtil.concat("Block count ", blockCount, " is too high. POI maximum is 65535."));
        }
        // Equals difatCount, because difatCount is already capped by blockCount.
        final int initialCount = Math.min(blockCount, difatCount);
        final DataBlock[] blocks = new DataBlock[blockCount];
        int index;
        for (index = 0; index < initialCount; ++index) {
            final int blockIndex = difatIndexes[index];
            // A header index beyond the number of blocks read aborts parsing with a message naming
            // the DIFAT position and the block it referenced.
            if (blockIndex > ((DataBlock[]) sectorList.blocks).length) {
                final StringBuilder builder = new StringBuilder("Your file contains ");
                MessageUtil.appendPair(((DataBlock[]) sectorList.blocks).length, index, " sectors, but the initial DIFAT array at index ",
                        " referenced block # ", builder);
                throw new IOException(LayoutFactory.appendAndBuild(builder, blockIndex, ". This isn't allowed and  your file is corrupt"));
            }
            blocks[index] = sectorList.removeSmallBlock(blockIndex);
        }
        // Remaining allocation table block indexes are chained through extension blocks.
        if (index < blockCount) {
            // A negative start index means no extension chain exists, although the count says more
            // table blocks are needed.
            int xbatBlock = header.xbatStart;
            if (xbatBlock < 0) {
                throw new IOException("BAT count exceeds limit, yet XBAT index indicates no valid entries");
            }
            // Each extension block holds one index per 4 bytes except the last slot, which links
            // to the next extension block. With 512-byte blocks that gives 127 indexes and the
            // link at byte 508.
            final int entriesPerBlock = config.offset / 4 - 1;
            final int nextBlockOffset = entriesPerBlock * 4;
            for (int i = 0; i < header.xbatCount; ++i) {
                // Limits reading to the indexes still missing; with 41 remaining, only the first
                // 41 slots of this extension block are read.
                final int count = Math.min(blockCount - index, entriesPerBlock);
                final byte[] bytes = sectorList.removeSmallBlock(xbatBlock).getData();
                int read = 0;
                int position = 0;
                while (read < count) {
                    blocks[index] = sectorList.removeSmallBlock(LittleEndian.getInt(bytes, position));
                    position += 4;
                    ++read;
                    ++index;
                }
                // A link of -2 ends the chain early; otherwise the loop stops after
                // header.xbatCount extension blocks.
                xbatBlock = LittleEndian.getInt(bytes, nextBlockOffset);
                if (xbatBlock == -2) {
                    break;
                }
            }
        }
        // Every slot of blocks must be filled. A chain that ends before blockCount is reached is
        // rejected here, before any table is applied.
        if (index != blockCount) {
            throw new IOException("Could not find all blocks");
        }
        sectorAllocator.writeBlocks(blocks, sectorList);
        final DirectoryTree directoryTree = new DirectoryTree(header, sectorList);
        final CodeEntry currentConfig = this.config;
        final ArrayList treeEntries = directoryTree.entries;
        final DataBlock[] chain = sectorList.readSmallBlocks(((RootEntry) treeEntries.get(0)).startSector.value, -1);
        // Gives the number of 64-byte mini sectors per block, for example 512 / 64 = 8.
        final int n = currentConfig.offset / 64;
        final ArrayList<ZeroedDataBlock> list = new ArrayList<ZeroedDataBlock>();
        for (int i = 0; i < chain.length; ++i) {
            final byte[] bytes = chain[i].getData();
            for (int j = 0; j < n; ++j) {
                final ZeroedDataBlock miniSector = new ZeroedDataBlock(currentConfig);
                // Mini sectors are numbered in chain order, so with n = 8, mini sector 10 comes
                // from chain block 1 at byte offset 128.
                System.arraycopy(bytes, j * 64, miniSector.data, 0, 64);
                list.add(miniSector);
            }
        }
        final SimpleBlockList miniSectorList = new SimpleBlockList(7, (byte) 0);
        miniSectorList.blocks = list.toArray(new ZeroedDataBlock[list.size()]);
        // The small block table's chain starts at header.sbatStart and is applied to the mini
        // sector list, not to the regular blocks.
        final DataBlock[] chain2 = sectorList.readSmallBlocks(header.sbatStart, -1);
        new BlockAllocationTableWriter(currentConfig).writeBlocks(chain2, miniSectorList);
        // Starts from the root's children with no parent node; buildEntries resolves the parent to
        // getRootEntry when it meets the first entry.
        this.buildEntries(miniSectorList, sectorList, ((RootEntry) treeEntries.get(0)).children.iterator(), null, header.propertyStart);
        this.getRootEntry().attach(((RootEntry) treeEntries.get(0)).sectorMap);
    }
    
    /**
     * Creates the root node once and reuses it on later calls; this needs a RootEntry at index 0
     * of cache.entries.
     */
    public final EntryNode getRootEntry() {
        if (this.rootEntry == null) {
            this.rootEntry = new EntryNode((RootEntry) this.cache.entries.get(0), null, this);
        }
        return this.rootEntry;
    }
    
    /**
     * Walks the entries depth-first. Storages become CompoundStorage plus EntryNode and are
     * recursed into, while streams become BannerAdEntry plus FileNode. Each new item is registered
     * with the parent node and its reader. directoryStart is passed unchanged to every
     * readSmallBlocks call.
     */
    public final void buildEntries(final SimpleBlockList miniSectors, final SimpleBlockList sectors, final Iterator iterator, EntryNode rootEntry, final int directoryStart) {
        while (iterator.hasNext()) {
            final DirectoryEntry directoryEntry = (DirectoryEntry) iterator.next();
            final String name = directoryEntry.getName();
            // Only an iterator that yields at least one entry triggers creation of the root node
            // here.
            if (rootEntry == null) {
                rootEntry = this.getRootEntry();
            }
            if (directoryEntry.isDirectory()) {
                final OleFileReader reader = rootEntry.reader;
                final CompoundStorage storage = new CompoundStorage(name);
                final EntryNode child = new EntryNode(storage, rootEntry, reader);
                reader.cache.entries.add(storage);
                rootEntry.entry.addChild(storage);
                rootEntry.children.add(child);
                // A second child with the same name under one parent replaces the earlier name
                // mapping, while the children list keeps both.
                rootEntry.childrenByName.put(name, child);
                child.attach(directoryEntry.sectorMap);
                this.buildEntries(miniSectors, sectors, ((CompoundStorage) directoryEntry).children.iterator(), child, directoryStart);
            }
            else {
                final int startSector = directoryEntry.startSector.value;
                final int value = directoryEntry.rootSector.value;
                // An entry whose rootSector value is below 4096 reads its chain from the mini
                // sectors, and any other entry from the regular blocks. For example, 4095 uses
                // mini sectors and 4096 uses regular blocks.
                final BannerAdEntry bannerAdEntry = (value < 4096) ? new BannerAdEntry(name, miniSectors.readSmallBlocks(startSector, directoryStart), value) : new BannerAdEntry(name, sectors.readSmallBlocks(startSector, directoryStart), value);
                final StreamEntry streamEntry;
                final FileNode fileNode = new FileNode(streamEntry = bannerAdEntry.entry, rootEntry);
                rootEntry.entry.addChild(streamEntry);
                final OleFileReader reader = rootEntry.reader;
                reader.entries.add(bannerAdEntry);
                reader.cache.entries.add(streamEntry);
                rootEntry.children.add(fileNode);
                // Keyed by the StreamEntry's own name instead of the directory entry's name used
                // for storages.
                rootEntry.childrenByName.put(streamEntry.name, fileNode);
            }
        }
    }
}
