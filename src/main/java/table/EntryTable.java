package table;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;

import ole.directory.Entry;
import ole.directory.RootEntry;
import ole.directory.StorageEntry;
import ole.directory.StreamEntry;
import poifs.DataBlock;
import poifs.HeaderBlock;
import poifs.SimpleBlockList;

/**
 * The directory entries of a compound document, by index; entry 0 is the root. Each storage's
 * children are linked from its child id and the siblings of that child.
 */
public final class EntryTable {
    public final ArrayList entries;
    private final HashSet<Integer> visited = new HashSet<>();

    /** A table holding only a fresh root, with room for capacity entries. */
    public EntryTable(int capacity) {
        entries = new ArrayList(capacity);
        entries.add(new RootEntry("Root Entry"));
    }

    /** Reads the 128-byte entries of the directory chain that starts at header.propertyStart. */
    public EntryTable(HeaderBlock header, SimpleBlockList bigBlocks) {
        entries = new ArrayList();
        for (DataBlock block : bigBlocks.readSmallBlocks(header.propertyStart, -1)) {
            byte[] data = block.getData();
            for (int offset = 0; offset + 128 <= data.length; offset += 128) {
                // 66 is the object type: 1 storage, 2 stream, 5 root; others are unused slots
                switch (data[offset + 66]) {
                    case 1:
                        entries.add(new StorageEntry(data, offset));
                        break;
                    case 2:
                        entries.add(new StreamEntry(data, offset));
                        break;
                    case 5:
                        entries.add(new RootEntry(data, offset));
                        break;
                    default:
                        entries.add(null);
                        break;
                }
            }
        }
        if (!entries.isEmpty() && entries.get(0) instanceof StorageEntry) {
            visited.add(0);
            linkChildren((StorageEntry) entries.get(0));
        }
    }

    private boolean isValid(int index) {
        return index >= 0 && index < entries.size() && entries.get(index) != null;
    }

    private void linkChildren(StorageEntry storage) {
        if (!isValid(storage.childId.value)) {
            return;
        }
        ArrayDeque<Integer> pending = new ArrayDeque<>();
        pending.push(storage.childId.value);
        while (!pending.isEmpty()) {
            int index = pending.pop();
            if (!visited.add(index)) {
                continue;
            }
            Entry entry = (Entry) entries.get(index);
            storage.addChild(entry);
            if (entry.isStorage()) {
                linkChildren((StorageEntry) entry);
            }
            if (isValid(entry.leftSibling.value)) {
                pending.push(entry.leftSibling.value);
            }
            if (isValid(entry.rightSibling.value)) {
                pending.push(entry.rightSibling.value);
            }
        }
    }
}
