package render.latex;

/**
 * Helpers of the int-coded constant sets (alignments, line types, number formats, ...) whose
 * codes run from 1 to their count: the codes of a set in order, and the ordinal of a code.
 */
public final class LayoutMetrics {
    private LayoutMetrics() {
    }

    /** The codes 1 to count, in order; values(3) gives {1, 2, 3}. */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /** The position of a code in its set, from 0; code 1 gives 0. */
    public static int ordinal(int code) {
        return code - 1;
    }
}
