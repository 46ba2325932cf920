/*
 * Pairs a byte array with a position and a length. The two constructors take position and array in
 * opposite order, and only the second takes an explicit length.
 */
package poifs;

public final class ByteCursor {
    public final byte[] data;
    public int position;
    public final int length;

    // kind does not change the result
    public ByteCursor(int position, byte[] data, int kind) {
        this.data = data;
        this.position = position;
        this.length = data.length;
    }

    public ByteCursor(byte[] data, int position, int length) {
        this.data = data;
        this.position = position;
        this.length = length;
    }
}
