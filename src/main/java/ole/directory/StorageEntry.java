/*
 * Directory entry for a storage: it keeps child entries in a list plus a set of their names, and
 * rejects a second child with an equal name. The name-taking constructor marks the header as type
 * 1 with size 0, start sector 0 and color flag 1.
 */
package ole.directory;

import app.holder.Rotation;

import util.MessageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.poi.util.LittleEndian;

import lombok.SneakyThrows;

public class StorageEntry extends Entry {

    public final ArrayList children = new ArrayList();
    public final HashSet childNames = new HashSet();

    public StorageEntry(String name) {
        // Set the name
        setName(name);

        // A storage always has a size of 0
        setStreamSize(0);

        // Object type
        objectType.writeByte((byte) 1, header);

        // Start sector
        Rotation sector = startSector;
        byte[] bytes = header;
        sector.value = 0;
        LittleEndian.putInt(bytes, sector.offset, 0);

        // Color flag
        colorFlag.writeByte((byte) 1, header);
    }

    public StorageEntry(byte[] bytes, int offset) {
        super(bytes, offset);
    }

    @SneakyThrows
    public final void addChild(Entry entry) {
        // Check for duplicated name
        String name = entry.getName();
        if (childNames.contains(name)) {
            throw new IOException(MessageUtil.concat("Duplicate name \"", name, "\""));
        }
        childNames.add(name);
        children.add(entry);

    }

    @Override
    public final boolean isStorage() {
        return true;
    }
}
