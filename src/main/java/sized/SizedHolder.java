package sized;

/** A field of an HWP record with a fixed number of raw bytes; zeros until read. */
public final class SizedHolder {
    public final byte[] data;

    public SizedHolder(int size) {
        this.data = new byte[size];
    }
}
