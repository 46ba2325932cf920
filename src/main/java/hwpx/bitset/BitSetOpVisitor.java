/*
 * Applies a bitwise operation chosen by mode to the first word array, writing results in place.
 * Mode 0 copies masked bits from the second array, mode 1 ORs them in, and any other mode sets
 * bits to one. Each visit reports whether the words it wrote are all zero, so callers can detect
 * an emptied range.
 */
package hwpx.bitset;

import app.dots.WordVisitor;

public final class BitSetOpVisitor extends WordVisitor {

    /**
     * The operation to perform.
     */
    public final int mode;

    public BitSetOpVisitor(int mode) {
        this.mode = mode;
    }

    @Override
    public final int getKind() {
        switch (mode) {
        case 0:
            return 5;
        case 1:
            return 9;
        }

        return 0;
    }

    @Override
    public final boolean init(IntSink sink) {
        switch (mode) {
        case 0:
            return true;

        case 1:
            return sink==null || true;
        }

        return true;
    }

    @Override
    public final boolean visitWord(long mask, long[] words1, int index1, long[] words2, int index2) {
        long a;

        switch (mode) {
        case 0:
            // Clears the masked bits, then takes them from words2. For example, old 0b1100, mask
            // 0b0110 and source 0b0011 give 0b1010.
            return (words1[index2] = (words1[index2] & ~mask) | (mask & words2[index2])) == 0;

        case 1:
            a = words1[index2];
            return (words1[index2] = (mask & words2[index2]) | a) == 0;
        }

        // Any other mode sets the masked bits and reports false without checking the result.
        words1[index2] |= mask;
        return false;
    }

    @Override
    public final boolean visitWords(long[] words1, int index1, long[] words2, int index2, final int end1) {
        boolean allZero = true;

        switch (mode) {
        case 0:
            for (int i = index2; i != end1; ++i)
                allZero &= (words1[i] = words2[i]) == 0;
            break;

        case 1:
            for (int i = index2; i != end1; ++i)
                allZero &= (words1[i] |= words2[i]) == 0;
            break;

        default:
            // Fills the range with all ones and reports false, even when the range is empty.
            for (int i = index2; i != end1; ++i)
                words1[i] = -1;
            allZero = false;
        }

        return allZero;
    }
}
