/*
 * Parses a compound document from an input stream into a tree of ZipDirectory, ZipFileEntry and
 * ZipArchive objects. The constructor reads the header and then every raw big block, closing the
 * stream afterwards. It then gathers the BAT blocks from the header and any chained XBAT blocks,
 * and applies them to the big-block list. Next it cuts the root entry's stream into 64-byte small
 * blocks and applies the SBAT to them. Finally readEntries walks the directory entries recursively
 * and registers each storage and stream in the shared tree and entries lists.
 */
package archive;

import app.util.bytes.Logger;
import app.util.bytes.LoggerFactory;
import org.apache.poi.util.LittleEndian;
import app.layout.LayoutFactory;
import lzw.CodeEntry;
import util.MessageUtil;
import ole.directory.Entry;
import ole.directory.RootEntry;
import ole.directory.StorageEntry;
import ole.directory.StreamEntry;
import poifs.BlockAllocationTableWriter;
import poifs.DataBlock;
import poifs.HeaderBlock;
import poifs.RawDataBlock;
import poifs.SimpleBlockList;
import poifs.ZeroedDataBlock;
import table.EntryTable;
import zip.ZipConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class DocumentReader {
	public static final Logger log = LoggerFactory.getLogger(DocumentReader.class);

	/**
	 * Directory entries registered as storages and streams are read; getRoot builds the root
	 * directory from its first element.
	 */
	public final EntryTable tree;

	/**
	 * Every ZipArchive created for a stream entry, in traversal order.
	 */
	public final ArrayList entries;

	/**
	 * Block-size descriptor whose offset is used as the big-block byte length; it starts as
	 * ZipConstants.smallBlock and is replaced by the header's value.
	 */
	public CodeEntry header;

	/**
	 * Created on first use by getRoot.
	 */
	public ZipDirectory root;

	public DocumentReader(InputStream inputStream) throws IOException {
		this.header = ZipConstants.smallBlock;
		this.root = null;
		HeaderBlock headerBlock = new HeaderBlock();
		this.tree = new EntryTable(2);
		this.entries = new ArrayList();

		SimpleBlockList bigBlocks;
		boolean success = false;
		try {
			headerBlock = new HeaderBlock(inputStream);
			this.header = headerBlock.blockSize;
			bigBlocks = new SimpleBlockList(0, (byte)0);
			ArrayList rawBlocks = new ArrayList();
			RawDataBlock rawBlock;
			// Blocks are read until one reports failure; blocks without data are not kept, so a
			// failing final block is dropped unless it carries data.
			do {
				rawBlock = new RawDataBlock(inputStream, this.header.offset);
				if (rawBlock.hasData) {
					rawBlocks.add(rawBlock);
				}
			} while (!rawBlock.failed);
			bigBlocks.blocks = (DataBlock[])rawBlocks.toArray(new RawDataBlock[rawBlocks.size()]);
			success = true;
		} finally {
			if (inputStream.markSupported() && !(inputStream instanceof ByteArrayInputStream)) {
				log.getClass();
			}

			// The stream is closed whether or not reading finished; when reading failed, a close
			// error is only printed, so the original exception keeps propagating.
			try {
				inputStream.close();
			} catch (IOException ioe) {
				// a failed close only matters when reading itself succeeded
				if (success) {
					throw new RuntimeException(ioe);
				}
				ioe.printStackTrace();
			}
		}

		// the header holds up to 109 BAT block indexes, starting at offset 76
		int batCount = headerBlock.batCount;
		int headerBatCount = Math.min(batCount, 109);
		int[] batIndexes = new int[headerBatCount];
		int offset = 76;
		for (int index = 0; index < headerBatCount; index++) {
			batIndexes[index] = LittleEndian.getInt(headerBlock.data, offset);
			offset += 4;
		}
		BlockAllocationTableWriter bigTable = new BlockAllocationTableWriter(this.header);
		// Valid BAT counts run from 1 to 65535; anything outside that range rejects the file.
		if (batCount <= 0) {
			String message = MessageUtil.concat("Illegal block count; minimum count is 1, got ", batCount, " instead");
			throw new IOException(message);
		}
		if (batCount > 65535) {
			String message = MessageUtil.concat("Block count ", batCount, " is too high. POI maximum is 65535.");
			throw new IOException(message);
		}
		int limit = Math.min(batCount, headerBatCount);
		RawDataBlock[] batBlocks = new RawDataBlock[batCount];
		int found;
		for (found = 0; found < limit; found++) {
			int blockIndex = batIndexes[found];
			// Each index from the header must address one of the big blocks read above.
			if (blockIndex < 0 || blockIndex >= ((DataBlock[])bigBlocks.blocks).length) {
				StringBuilder builder = new StringBuilder("Your file contains ");
				MessageUtil.appendPair(((DataBlock[])bigBlocks.blocks).length, found,
						" sectors, but the initial DIFAT array at index ", " referenced block # ", builder);
				String message = LayoutFactory.appendAndBuild(builder, blockIndex,
						". This isn't allowed and  your file is corrupt");
				throw new IOException(message);
			}
			batBlocks[found] = (RawDataBlock)bigBlocks.removeSmallBlock(blockIndex);
		}
		// remaining BAT block indexes come from the chained XBAT blocks
		if (found < batCount) {
			int xbatIndex = headerBlock.xbatStart;
			if (xbatIndex < 0) {
				throw new IOException("BAT count exceeds limit, yet XBAT index indicates no valid entries");
			}
			// With 512-byte blocks this gives 512 / 4 - 1 = 127 BAT indexes per XBAT block, and
			// the last 4-byte slot at offset 508 holds the next XBAT index.
			int entriesPerBlock = this.header.offset / 4 - 1;
			int nextOffset = entriesPerBlock * 4;
			for (int xbat = 0; xbat < headerBlock.xbatCount; xbat++) {
				// Only as many indexes as are still missing are read; for example, a batCount of
				// 200 with 109 taken from the header reads 91 from the first XBAT block.
				int count = Math.min(batCount - found, entriesPerBlock);
				if (xbatIndex < 0 || xbatIndex >= ((DataBlock[])bigBlocks.blocks).length) {
					throw new IOException("XBAT block index " + xbatIndex + " is out of range; the file is corrupt");
				}
				byte[] data = bigBlocks.removeSmallBlock(xbatIndex).getData();
				int read = 0;
				int entryOffset = 0;
				while (read < count) {
					int batIndex = LittleEndian.getInt(data, entryOffset);
					if (batIndex < 0 || batIndex >= ((DataBlock[])bigBlocks.blocks).length) {
						throw new IOException("BAT block index " + batIndex + " in XBAT is out of range; the file is corrupt");
					}
					batBlocks[found] = (RawDataBlock)bigBlocks.removeSmallBlock(batIndex);
					entryOffset += 4;
					read++;
					found++;
				}
				xbatIndex = LittleEndian.getInt(data, nextOffset);
				// -2 marks the end of the chain
				if (xbatIndex == -2) {
					break;
				}
			}
		}
		// The header and the XBAT chain together must supply exactly batCount blocks, or the file
		// is rejected.
		if (found != batCount) {
			throw new IOException("Could not find all blocks");
		}
		// The table is applied to the big-block list before any chain is read from it below.
		bigTable.writeBlocks(batBlocks, bigBlocks);

		// The first parsed entry is treated as the root entry throughout the rest of the
		// constructor.
		EntryTable entryTable = new EntryTable(headerBlock, bigBlocks);
		CodeEntry blockSize = this.header;
		ArrayList properties = entryTable.entries;
		// the root entry's stream holds the 64-byte small blocks
		DataBlock[] smallBlockData = bigBlocks.readSmallBlocks(((RootEntry)properties.get(0)).startSector.value, -1);
		// With 512-byte big blocks, each one yields 512 / 64 = 8 small blocks.
		int smallPerBig = blockSize.offset / 64;
		ArrayList smallBlocks = new ArrayList();
		for (int block = 0; block < smallBlockData.length; block++) {
			byte[] data = smallBlockData[block].getData();
			for (int part = 0; part < smallPerBig; part++) {
				// Each small block takes 64 bytes from its slice of the big block's data.
				ZeroedDataBlock smallBlock = new ZeroedDataBlock(blockSize);
				System.arraycopy(data, part * 64, smallBlock.data, 0, 64);
				smallBlocks.add(smallBlock);
			}
		}
		SimpleBlockList smallBlockList = new SimpleBlockList(0, (byte)0);
		smallBlockList.blocks = (ZeroedDataBlock[])smallBlocks.toArray(new ZeroedDataBlock[smallBlocks.size()]);
		// The SBAT chain starts at the header's sbatStart and is applied to the small-block list,
		// not the big one.
		DataBlock[] sbatBlocks = bigBlocks.readSmallBlocks(headerBlock.sbatStart, -1);
		(new BlockAllocationTableWriter(blockSize)).writeBlocks(sbatBlocks, smallBlockList);
		// A null parent makes readEntries attach the root's children to getRoot(); the root class
		// id is set only after the whole tree is built.
		this.readEntries(smallBlockList, bigBlocks, ((RootEntry)properties.get(0)).children.iterator(), null,
				headerBlock.propertyStart);
		this.getRoot().setClassId(((RootEntry)properties.get(0)).classId);
	}

	public final ZipDirectory getRoot() {
		if (this.root == null) {
			this.root = new ZipDirectory((RootEntry)this.tree.entries.get(0), null, this);
		}

		return this.root;
	}

	/**
	 * Processes one level of entries and recurses into each storage with its new ZipDirectory as
	 * the parent; objects are registered with the parent directory's own reader.
	 */
	public final void readEntries(SimpleBlockList smallBlockList, SimpleBlockList bigBlockList, Iterator iterator,
			ZipDirectory zipDirectory, int propertyStart) {
		while (iterator.hasNext()) {
			Entry entry = (Entry)iterator.next();
			String name = entry.getName();
			ZipDirectory directory = zipDirectory;
			if (zipDirectory == null) {
				directory = this.getRoot();
			}

			// A fresh StorageEntry with the same name is created and registered in the reader's
			// tree, the parent storage, and the parent's list and name map before recursing.
			if (entry.isStorage()) {
				directory.getClass();
				DocumentReader reader = directory.root;
				StorageEntry storage = new StorageEntry(name);
				ZipDirectory child = new ZipDirectory(storage, directory, reader);
				reader.tree.entries.add(storage);
				((StorageEntry)directory.entry).addChild(storage);
				directory.entries.add(child);
				directory.entriesByName.put(name, child);
				child.setClassId(entry.classId);
				this.readEntries(smallBlockList, bigBlockList, ((StorageEntry)entry).children.iterator(), child,
						propertyStart);
			} else {
				int startBlock = entry.startSector.value;
				int size = entry.streamSize.value;
				ZipArchive document;
				// streams below 4096 bytes live in small blocks
				if (size < 4096) {
					document = new ZipArchive(name, smallBlockList.readSmallBlocks(startBlock, propertyStart), size);
				} else {
					document = new ZipArchive(name, bigBlockList.readSmallBlocks(startBlock, propertyStart), size);
				}

				directory.getClass();
				// The ZipArchive's stream entry becomes the child added to the parent storage and
				// the tree.
				StreamEntry property = document.stream;
				ZipFileEntry fileEntry = new ZipFileEntry(property, directory);
				((StorageEntry)directory.entry).addChild(property);
				DocumentReader reader = directory.root;
				reader.entries.add(document);
				reader.tree.entries.add(property);
				directory.entries.add(fileEntry);
				directory.entriesByName.put(property.name, fileEntry);
			}
		}

	}
}
