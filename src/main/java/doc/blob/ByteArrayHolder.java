/*
 * Holds a byte array; clone gives the copy its own copy of the array, or null when none is held.
 */
package doc.blob;

public final class ByteArrayHolder {
    public byte[] data;

    @Override
    public final Object clone() {
        ByteArrayHolder out = new ByteArrayHolder();
        if (this.data != null) {
            out.data = this.data.clone();
        } else {
            out.data = null;
        }
        return out;
    }
}
