package app.util.bytes;

/**
 * A utility class for writing a byte at a specified location in an array of bytes
 */
public final class OffsetByteWriter {

    /** The writer variant; all variants behave alike */
    public final int variant;

    /** The offset in the array at which a byte is to be written */
    public final int offset;

    /** The value of the byte to be written */
    public byte value;

    /**
     * Constructor with an offset into an array of bytes. The value of the byte
     * to be written will default to zero.
     */
    public OffsetByteWriter(final int offset, final int variant) {
        this.variant = variant;

        // Only negative offsets are rejected here. An offset past the end of a given array fails
        // later, in writeByte, with ArrayIndexOutOfBoundsException.
        if( offset < 0 ) {
            throw new ArrayIndexOutOfBoundsException( "offset cannot be negative" );
        }

        // remember the offset
        this.offset=offset;

        // default the byte value to zero
        this.value=0;
    }

    public void writeByte( final byte value, final byte[] bytes ) {
        // value is set before the array write, so toString reports this byte even if the write
        // throws for a short or null array.
        this.value = value;
        bytes[ this.offset ] = this.value;
    }

    /**
     * {@inheritDoc}
     * A write-only class so returns a String representation of the byte value
     * to be written
     */
    public String toString() {
        return String.valueOf(this.value);
    }
}
