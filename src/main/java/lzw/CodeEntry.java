package lzw;

import app.state.CollectionUtils;

/** Entry at an offset in a byte table. */
public final class CodeEntry {

    /** Mode of this entry; 2 means a short value. */
    public int mode;

    /** Offset in table byte array. */
    public final int offset;

    /** Short value, valid for mode 2. */
    public short value;

    /** Create an entry with the given offset, mode and value. */
    public CodeEntry(int offset, int mode, short value) {
        this.mode = mode;
        this.offset = offset;
        this.value = value;
    }

    /** Create a new entry at a given offset with unknown content.*/
    public CodeEntry(int offset) {
        this.mode = 2;
        // A negative offset throws; value stays 0.
        if (offset < 0)
            throw new ArrayIndexOutOfBoundsException(CollectionUtils.concat(offset, "Illegal offset: "));
        this.offset = offset;
    }

    /** Create entry holding the little-endian short at the given offset.  */
    public CodeEntry(int offset, byte[] data) {
        this(offset);
        mode = 2;
        // Low byte at offset, high byte at offset+1; masking stops sign extension, so 0x34, 0x12
        // gives 0x1234.
        final int temp1 = data[offset] & 0xff;
        final int temp2 = data[offset+1] & 0xff;
        // Values from 0x8000 up become negative. offset+1 must be inside data.
        value = (short) ((temp2 << 8) + temp1);
    }

    @Override
    public String toString() {
        switch (mode) {
            case 2: return String.valueOf(value);
            // Only mode 2 prints its value.
            default: return super.toString();
        }
    }
}
