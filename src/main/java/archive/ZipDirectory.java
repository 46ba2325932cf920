/*
 * Builds an in-memory tree over a storage entry. The constructor walks the entry's children,
 * wrapping each storage as a nested directory and each stream as a file entry; the recursion
 * builds the whole subtree at once. Each directory records its children twice: in order in a list
 * and by name in a map. Its path extends the parent's path by its own name, and the top directory,
 * which has no parent, gets the empty path. Lookup by name reads the map, and iteration reads the
 * list.
 */
package archive;

import ole.directory.Entry;
import ole.directory.StorageEntry;
import ole.directory.StreamEntry;

import org.apache.poi.hpsf.ClassID;

import util.MessageUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public final class ZipDirectory extends ZipNode implements Iterable {
    public final ArchivePath path;
    public final ArrayList entries;
    public final HashMap entriesByName;
    public final DocumentReader root;

    public ZipDirectory(StorageEntry directory, ZipDirectory parent, DocumentReader root) {
        super(directory, parent);
        this.root = root;
        if (parent == null) {
            path = new ArchivePath();
        } else {
            ArchivePath parentPath = parent.path;
            String name = directory.getName();
            String[] paths = new String[]{name};
            path = new ArchivePath(parentPath, paths);
        }

        entriesByName = new HashMap();
        entries = new ArrayList();

        Iterator children = directory.children.iterator();
        while (children.hasNext()) {
            Object child = children.next();
            Entry entry = (Entry) child;

            ZipNode node;
            if (entry.isStorage()) {
                // Both branches pass this.root, so the same root reader, possibly null, reaches
                // every nested directory.
                if (this.root != null) {
                    node = new ZipDirectory((StorageEntry) entry, this, this.root);
                } else {
                    node = new ZipDirectory((StorageEntry) entry, this, null);
                }
            } else {
                node = new ZipFileEntry((StreamEntry) entry, this);
            }

            entries.add(node);
            String name = node.entry.getName();
            // A later child with the same name replaces the earlier one in the map, but both stay
            // in the list.
            entriesByName.put(name, node);
        }

    }

    /**
     * A null name and an unknown name are handled the same way: both throw FileNotFoundException
     * with the name quoted in the message.
     */
    public final ZipNode getEntry(String name) throws FileNotFoundException {
        ZipNode node = name != null ? (ZipNode) entriesByName.get(name) : null;
        if (node == null) {
            throw new FileNotFoundException(MessageUtil.concat("no such entry: \"", name, "\""));
        } else {
            return node;
        }
    }

    /**
     * Stores the class id on the entry and writes its 16 bytes into the header at offsets 80 to
     * 95; a null id zeroes that range instead. The first three fields are byte-reversed. Source
     * bytes 0..3 land at 83..80, bytes 4..5 at 85..84 and bytes 6..7 at 87..86. Bytes 8..15 are
     * copied straight to 88..95.
     */
    public final void setClassId(ClassID classId) {
        Entry target = entry;
        target.classId = classId;
        byte[] dest = target.header;
        byte[] source;
        if (classId == null) {
            Arrays.fill(dest, 80, 96, (byte) 0);
        } else {
            source = classId.getBytes();
            int i;
            if (dest.length >= 16) {
                dest[80] = source[3];
                dest[81] = source[2];
                dest[82] = source[1];
                dest[83] = source[0];
                dest[84] = source[5];
                dest[85] = source[4];
                dest[86] = source[7];
                dest[87] = source[6];

                for (i = 8; i < 16; ++i) {
                    dest[i + 80] = source[i];
                }
            } else {
                throw new ArrayStoreException(MessageUtil.concat("Destination byte[] must have room for at least 16 bytes, but has a length of only ", dest.length, "."));
            }

        }
    }

    @Override
    public final Iterator iterator() {
        return entries.iterator();
    }
}
