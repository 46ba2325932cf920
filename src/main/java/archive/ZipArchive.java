/*
 * Wraps a named stream entry together with its data blocks and links the entry back to this object
 * through the entry's streamData field. The bitMode value sets the entry's stream size and also
 * decides where the blocks go. Below 4096, the blocks go to the reader as zeroed blocks and the
 * group gets no handlers. At 4096 or more, each block becomes a translation request in the group
 * and the reader gets an empty array.
 */
package archive;

import app.callbacks4.MultiCallback;
import app.callbacks.CallbackHost;
import app.listeners.TranslationRequest;

import ole.directory.StreamEntry;

import poifs.DataBlock;
import poifs.RawDataBlock;
import poifs.ZeroedDataBlock;

public final class ZipArchive {
    public static final TranslationRequest[] EMPTY_HANDLERS = new TranslationRequest[0];
    public static final ZeroedDataBlock[] EMPTY_ENTRIES = new ZeroedDataBlock[0];

    public final StreamEntry stream;
    public final MultiCallback group;
    public final CallbackHost reader;
    public final int mode;

    public ZipArchive(String name, DataBlock[] entries, int bitMode) {
        mode = bitMode;
        StreamEntry entry = new StreamEntry();
        entry.streamData = null;
        entry.setName(name);
        entry.setStreamSize(bitMode);
        entry.colorFlag.writeByte((byte) 1, entry.header);
        entry.objectType.writeByte((byte) 2, entry.header);
        stream = entry;
        stream.streamData = this;
        if (bitMode < 4096) {
            group = new MultiCallback(EMPTY_HANDLERS);
            ZeroedDataBlock[] blocks;
            // An array whose runtime type is already ZeroedDataBlock[] is used as it is. Otherwise
            // the elements are copied into a new array, which throws ArrayStoreException if any
            // element is not a ZeroedDataBlock.
            if (entries instanceof ZeroedDataBlock[]) {
                blocks = (ZeroedDataBlock[]) entries;
            } else {
                blocks = new ZeroedDataBlock[entries.length];
                System.arraycopy(entries, 0, blocks, 0, entries.length);
            }

            reader = new CallbackHost(blocks);
        } else {
            TranslationRequest[] requests = new TranslationRequest[entries.length];
            int i = 0;
            for (int count = entries.length; i < count; ++i) {
                // Each block is cast to RawDataBlock, so a block of any other type throws
                // ClassCastException here.
                TranslationRequest req = new TranslationRequest((RawDataBlock) entries[i]);
                requests[i] = req;
            }

            group = new MultiCallback(requests);
            reader = new CallbackHost(EMPTY_ENTRIES);
        }

    }
}
