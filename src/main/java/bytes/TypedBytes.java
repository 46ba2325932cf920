package bytes;

/** A type code with its bytes, the target that CallbackHost(int, byte[]) wraps. */
public final class TypedBytes {
    public final int type;
    public final byte[] bytes;

    public TypedBytes(int type, byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }
}
