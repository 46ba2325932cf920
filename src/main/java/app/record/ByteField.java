package app.record;

/** A fixed-width field of a record header, kept as the raw bytes read for it. */
public final class ByteField {
    public byte[] bytes;
}
