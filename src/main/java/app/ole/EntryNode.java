package app.ole;

import java.util.ArrayList;
import java.util.HashMap;

import app.storage.CompoundStorage;
import hwpx.guid.Guid;

/**
 * In-memory view of one storage entry of a compound file that OleFileReader reads. The reader
 * fills children and childrenByName as it walks the directory; the parent is null for the root.
 */
public final class EntryNode {
    public final CompoundStorage entry;
    public final EntryNode parent;
    public final OleFileReader reader;
    public final ArrayList children = new ArrayList();
    public final HashMap childrenByName = new HashMap();

    public EntryNode(CompoundStorage entry, EntryNode parent, OleFileReader reader) {
        this.entry = entry;
        this.parent = parent;
        this.reader = reader;
    }

    /**
     * Gives the entry the class id and writes its 16 bytes into entry bytes 0x50 to 0x5F, in the
     * layout Guid reads them (first three groups reversed). A null id zeroes that range.
     */
    public void attach(Guid classId) {
        entry.sectorMap = classId;
        byte[] dest = entry.buffer;
        if (classId == null) {
            java.util.Arrays.fill(dest, 0x50, 0x60, (byte) 0);
            return;
        }
        byte[] source = classId.bytes;
        dest[0x50] = source[3];
        dest[0x51] = source[2];
        dest[0x52] = source[1];
        dest[0x53] = source[0];
        dest[0x54] = source[5];
        dest[0x55] = source[4];
        dest[0x56] = source[7];
        dest[0x57] = source[6];
        System.arraycopy(source, 8, dest, 0x58, 8);
    }
}
