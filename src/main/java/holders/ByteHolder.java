package holders;

/** The raw bytes of one field of an HWP record (a text, a mark, ...); empty until read. */
public final class ByteHolder {
    public byte[] data;
}
