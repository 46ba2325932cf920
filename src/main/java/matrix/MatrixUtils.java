package matrix;

/** Bit fields of the HWP record headers and property words. */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    /** Bits start to end of value, both included, shifted down to bit 0. */
    public static long extractBits(int start, int end, long value) {
        int width = end - start + 1;
        long mask = width >= 64 ? -1L : (1L << width) - 1L;
        return (value >>> start) & mask;
    }

    /** True when the given bit of value is 1. */
    public static boolean isBitSet(int bit, long value) {
        return ((value >>> bit) & 1L) != 0L;
    }
}
