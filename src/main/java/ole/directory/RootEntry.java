/*
 * Root storage entry that always reports the name "Root Entry" and always stores a stream size of
 * 0, whatever is passed.
 */
package ole.directory;

public final class RootEntry extends StorageEntry {

    public RootEntry(String name) {
        super(name);
    }

    public RootEntry(byte[] in, int offset) {
        super(in, offset);
    }

    @Override
    public final String getName() {
        return "Root Entry";
    }

    @Override
    public final void setStreamSize(int size) {
        super.setStreamSize(0);
    }
}
