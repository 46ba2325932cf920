package app.holder;

import org.apache.poi.util.LittleEndian;

/**
 * Rotation mode
 *
 */
public class Rotation {
    static final int ROTATION_0 = 0;
    static final int ROTATION_90 = 1;
    static final int INT = 2;
    static final int BYTE = 4;

    /**
     * The mode; selects the constructor checks and the {@link #toString()} form.
     */
    public int mode = ROTATION_90;

    /**
     * The stored value.
     */
    public int value;

    /**
     * The offset in the bytes.
     */
    public int offset;

    public Rotation() {
    }

    /**
     * Stores all three values without validation, including a negative offset.
     */
    public Rotation(int value, int offset, int mode) {
        this.mode = mode;
        this.value = value;
        this.offset = offset;
    }

    /**
     * The argument becomes offset, not value, and value stays 0. Every mode rejects a negative
     * argument the same way.
     */
    public Rotation(int value, int mode) {
        switch (this.mode = mode) {
            default:
                if (value < 0) throw new ArrayIndexOutOfBoundsException("negative offset");
                this.offset = value;
                break;
            case BYTE:
                if (value < 0) throw new ArrayIndexOutOfBoundsException("negative offset");
                this.offset = value;
                break;
        }
    }

    /**
     * @param bytes
     *            Buffer to write the value to.
     * @param offset
     *            The offset in the array.
     * @param value
     *            The value to write.
     */
    public Rotation(byte[] bytes, int offset, int value) {
        // Goes through the checking constructor in INT mode, so a negative offset throws before
        // any byte is written.
        this(offset, INT);
        this.value = value;
        LittleEndian.putInt(bytes, offset, value);
    }

    /**
     * Writes an integer value to the byte buffer in little-endian order.
     *
     * @param value
     *            The value to write.
     * @param bytes
     *            Buffer to write the value to.
     */
    public void writeInt(int value, byte[] bytes) {
        // Little-endian: 0x12345678 is written as 78 56 34 12 at offset to offset+3. value is
        // updated before the writes, so an array shorter than offset+4 throws after partial
        // changes.
        this.value = value;
        bytes[offset] = (byte) (value & 0xFF);
        bytes[offset + 1] = (byte) ((value >>> 8) & 0xFF);
        bytes[offset + 2] = (byte) ((value >>> 16) & 0xFF);
        bytes[offset + 3] = (byte) ((value >>> 24) & 0xFF);
    }

    @Override
    public String toString() {
        // The default mode ROTATION_90 falls through to Object.toString. INT and BYTE print only
        // value.
        switch (mode) {
            case ROTATION_0:
                return "PdfRotation{" + value + " -> " + offset + '}';
            case INT:
                return String.valueOf(value);
            case BYTE:
                return String.valueOf(value);
            default:
                return super.toString();
        }
    }
}
