package util;

/**
 * Byte array helpers of the app's key classes: null-safe copies, ranges, joining and a content
 * hash. They hand on to Bouncy Castle's Arrays.
 */
public final class ByteArrays {

    private ByteArrays() {
    }

    /** A copy of data, or null for null. */
    public static byte[] copy(byte[] data) {
        return org.bouncycastle.util.Arrays.clone(data);
    }

    /** Bytes from start (inclusive) to end (exclusive), zero-padded past data's end. */
    public static byte[] copyRange(byte[] data, int start, int end) {
        return org.bouncycastle.util.Arrays.copyOfRange(data, start, end);
    }

    /** The arrays one after another in one new array; null parts are skipped. */
    public static byte[] concatenate(byte[][] parts) {
        return org.bouncycastle.util.Arrays.concatenate(parts);
    }

    /** A hash of the array's contents, 0 for null. */
    public static int hash(byte[] data) {
        return org.bouncycastle.util.Arrays.hashCode(data);
    }
}
