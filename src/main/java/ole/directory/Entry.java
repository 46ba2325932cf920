/*
 * Models one 128-byte compound-file directory entry, keeping the raw bytes in header alongside a
 * field object for each slot. The no-argument constructor builds a blank entry with an empty name
 * and -1 sibling and child ids. The array constructor copies 128 bytes from a buffer and reads
 * each field out of them. setName and setStreamSize update both the field value and the matching
 * header bytes, and subclasses report through isStorage whether the entry is a storage or a
 * stream.
 */
package ole.directory;

import app.holder.Rotation;

import app.util.bytes.OffsetByteWriter;
import app.util.bytes.ShortWrapper;

import java.util.Arrays;

import org.apache.poi.util.LittleEndian;

import org.apache.poi.hpsf.ClassID;

import util.MessageUtil;

public abstract class Entry {

    /**
     * Serialized entry bytes; setName and setStreamSize write into this array as well as into
     * their field objects.
     */
    public final byte[] header = new byte[128];

    public final ShortWrapper nameInfo; // 64, size of the name in bytes, terminator included
    public final OffsetByteWriter objectType; // 66, object type
    public final OffsetByteWriter colorFlag; // 67, color flag
    public final Rotation leftSibling; // 68, left sibling id
    public final Rotation rightSibling; // 72, right sibling id
    public final Rotation childId; // 76, child id

    public ClassID classId; // 80, class id

    public final Rotation startSector; // 116, start sector
    public final Rotation streamSize; // 120, stream size

    public String name; // 0, name of this entry (empty for unused entries)

    public Entry() {

        // Header
        Arrays.fill(header, (byte) 0);

        // Name info
        nameInfo = new ShortWrapper(0);

        // Object type
        objectType = new OffsetByteWriter(66, 0);

        // Color flag
        colorFlag = new OffsetByteWriter(67, 0);

        // Sibling ids
        leftSibling = new Rotation(header, 68, -1);

        // Sibling ids
        rightSibling = new Rotation(header, 72, -1);

        // Child ids
        childId = new Rotation(header, 76, -1);

        // Class id
        classId = new ClassID(header, 80);

        // State bits and timestamps
        LittleEndian.putInt(header, (96 + 0), 0);
        LittleEndian.putInt(header, (100 + 0), 0);
        LittleEndian.putInt(header, (104 + 0), 0);
        LittleEndian.putInt(header, (108 + 0), 0);
        LittleEndian.putInt(header, (112 + 0), 0);

        // Start index
        startSector = new Rotation(116, 2);

        // Stream size
        streamSize = new Rotation(header, 120, 0);

        // Set default values
        setName("");
        // Writes -1 to both the sibling field values and their header bytes, so the two views
        // agree after setup.
        rightSibling.value = -1;
        LittleEndian.putInt(header, 72, -1);
        leftSibling.value = -1;
        LittleEndian.putInt(header, 68, -1);
    }

    /**
     * in must hold at least offset + 128 bytes, or arraycopy throws IndexOutOfBoundsException.
     */
    public Entry(byte[] in, int offset) {

        // Store header
        System.arraycopy(in, offset, header, 0, 128);

        // Name info
        nameInfo = new ShortWrapper(0);
        nameInfo.value = LittleEndian.getShort(header, 64);

        // Object type
        objectType = new OffsetByteWriter(66, 0);
        objectType.value = header[66];

        // Color flag
        colorFlag = new OffsetByteWriter(67, 0);
        colorFlag.value = header[67];

        // Sibling ids
        leftSibling = new Rotation(68, 2);
        leftSibling.value = LittleEndian.getInt(header, 68);


        // Sibling ids
        rightSibling = new Rotation(72, 2);
        rightSibling.value = LittleEndian.getInt(header, 72);

        // Child ids
        childId = new Rotation(76, 2);
        childId.value = LittleEndian.getInt(header, 76);

        // Class id
        classId = new ClassID(header, 80);

        // State bits and timestamps
        LittleEndian.getInt(header, 96);
        LittleEndian.getInt(header, 100);
        LittleEndian.getInt(header, 104);
        LittleEndian.getInt(header, 108);
        LittleEndian.getInt(header, 112);

        // Start index
        startSector = new Rotation(116, 2);
        startSector.value = LittleEndian.getInt(header, 116);

        // Stream size
        streamSize = new Rotation(120, 2);
        streamSize.value = LittleEndian.getInt(header, 120);

        // Set name
        int nameLength = (nameInfo.value / 2);
        // nameInfo counts bytes including the 2-byte terminator, so nameInfo / 2 - 1 chars are
        // read. For example, 8 bytes gives 4 slots and a 3-char name, and a value of 2 or less
        // yields an empty name.
        if ((nameLength - 1) < 1) {
            name = "";
            return;
        }

        char[] nameChars = new char[(nameLength - 1)];

        int position = 0;
        int i = 0;
        while (i < (nameLength - 1)) {

            if (position < 0) {
                throw new ArrayIndexOutOfBoundsException(MessageUtil.concat("Illegal offset: ", position));
            }
            // Each char is a little-endian 16-bit unit read from the start of header, two bytes
            // apart.
            nameChars[i] = (char) LittleEndian.getShort(header, position);
            position += 2;

            ++i;
        }

        name = new String(nameChars, 0, (nameLength - 1));
    }


    /**
     * StorageEntry answers true, StreamEntry answers false.
     */
    public abstract boolean isStorage();

    public String getName() {
        return name;
    }

    /**
     * Updates the cached value and the four little-endian bytes at streamSize's offset; RootEntry
     * overrides this to force 0.
     */
    public void setStreamSize(int size) {
        streamSize.value = size;
        LittleEndian.putInt(this.header, streamSize.offset, size);
    }

    /**
     * Keeps at most 31 chars so the terminator fits in the 32 two-byte slots of the 64-byte name
     * area; a 40-char name keeps its first 31 and nameInfo becomes 64. Chars go in as UTF-16
     * units, the rest of the 32 slots are zeroed, and nameInfo is written to both field and
     * header.
     */
    public final void setName(String s) {
        char[] chars = s.toCharArray();
        int length = Math.min(chars.length, 31);

        this.name = new String(chars, 0, length);

        int offset = 0;
        int i = 0;
        while(i < length) {
            char c = String.valueOf(chars[i]).charAt(0);
            if (offset < 0) {
                throw new ArrayIndexOutOfBoundsException(MessageUtil.concat("Illegal offset: ", offset));
            }
            LittleEndian.putShort(this.header, offset, (short) c);
            int step = 2;
            offset += step;
            offset = (short) offset;
            ++i;
        }

        // Pad the remaining name slots with zeros
        while(i < 32) {
            if (offset < 0) {
                throw new ArrayIndexOutOfBoundsException(MessageUtil.concat("Illegal offset: ", offset));
            }
            LittleEndian.putShort(this.header, offset, (short) 0);
            int step = 2;
            offset += step;
            offset = (short) offset;
            ++i;
        }

        // For example, "Abc" gives (3 + 1) * 2 = 8, counting the zero terminator.
        this.nameInfo.value = (short) ((length + 1) * 2);

        LittleEndian.putShort(this.header, 64, nameInfo.value);
    }

}
