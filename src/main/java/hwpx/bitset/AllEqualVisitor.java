/*
 * Compares two word arrays through the WordVisitor callbacks and folds every compared pair into
 * allEqual, which init resets to true.
 */
package hwpx.bitset;

import app.dots.WordVisitor;

public final class AllEqualVisitor extends WordVisitor {

    @Override
    public final int getKind() {
        return 1;
    }

    @Override
    public final boolean init(IntSink sink) {
        allEqual = true;
        return false;
    }

    @Override
    public final boolean visitWord(long mask, long[] words1, int index1, long[] words2, int index2) {
        // Only the bits selected by mask are compared, but the return value reports whether the
        // whole unmasked first word is zero.
        long a = words1[index2];
        allEqual &= (a & mask) == (mask & words2[index2]);
        return a == 0;
    }

    @Override
    public final boolean visitWords(long[] words1, int index1, long[] words2, int index2, int end1) {
        boolean allZero1 = true;
        // Compares whole words from index2 up to end1, exclusive, and returns true only when every
        // first-array word in that range is zero.
        for (int i = index2; i != end1; ++i) {
            final long a = words1[i];
            allEqual &= a == words2[i];
            allZero1 &= a == 0;
        }

        return allZero1;
    }

    /**
     * Whether all visited words were equal.
     */
    transient public boolean allEqual;
}
