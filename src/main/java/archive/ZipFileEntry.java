/*
 * Leaf node for a stream entry, holding the archive object taken from the entry's streamData.
 */
package archive;

import ole.directory.StreamEntry;

public final class ZipFileEntry extends ZipNode {
    public final ZipArchive file;

    public ZipFileEntry(StreamEntry entry, ZipDirectory parent) {
        super(entry, parent);
        file = entry.streamData;
    }
}
