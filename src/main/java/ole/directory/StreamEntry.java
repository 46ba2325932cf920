/*
 * Directory entry for a stream: isStorage is false and streamData holds an attached ZipArchive.
 */
package ole.directory;

import archive.ZipArchive;

public final class StreamEntry extends Entry {

    public  ZipArchive streamData;

    public StreamEntry() {
    }

    public StreamEntry(byte[] in, int offset) {
        super(in, offset);
    }

    @Override
    public final boolean isStorage() {
        return false;
    }

}
