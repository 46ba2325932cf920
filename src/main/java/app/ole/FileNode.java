package app.ole;

import app.storage.StreamEntry;

/**
 * Leaf node of an EntryNode tree: one stream entry and the storage node that holds it.
 */
public final class FileNode {
    public final StreamEntry entry;
    public final EntryNode parent;

    public FileNode(StreamEntry entry, EntryNode parent) {
        this.entry = entry;
        this.parent = parent;
    }
}
