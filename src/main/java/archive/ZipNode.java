/*
 * Base for tree nodes: the wrapped entry plus its parent directory, null at the top.
 */
package archive;

import ole.directory.Entry;

public abstract class ZipNode {
    public final Entry entry;
    public final ZipDirectory parent;

    public ZipNode(Entry entry, ZipDirectory parent) {
        this.entry = entry;
        this.parent = parent;
    }
}
