/*
 * Gathers statistics on the first word array during a visit and writes them into the target's
 * stats when flushed. init resets every accumulator. Each non-zero word then goes through
 * recordWord, which counts it, mixes it and its index into a 64-bit hash, adds its set bits, and
 * remembers the first and last non-zero words. flush turns these into a bit length and a 32-bit
 * hash.
 */
package hwpx.bitset;

import app.dots.WordVisitor;

public final class HashingVisitor extends WordVisitor {

    public final IntSink target;

    public HashingVisitor(IntSink target) {
        this.target = target;
    }

    @Override
    public final int getKind() {
        return 3;
    }

    @Override
    public final boolean init(IntSink sink) {
        hash = 1234L;
        firstWord = 0;
        firstIndex = -1;
        lastWord = 0;
        lastIndex = 0;
        wordCount = 0;
        bitCount = 0;

        return false;
    }

    public final void recordWord(final int wordIndex, final long word) {
        ++this.wordCount;
        // the word's position is mixed into the hash
        this.hash ^= (long) (wordIndex + 1) * (word);
        // firstIndex stays -1 until the first non-zero word arrives, so only the earliest word and
        // index are kept.
        if (firstIndex < 0) {
            firstIndex = wordIndex;
            firstWord = word;
        }
        lastIndex = wordIndex;
        lastWord = word;
        bitCount += Long.bitCount(word);
    }

    @Override
    public final boolean visitWord(long mask, long[] words1, int index1, long[] words2, int index2) {
        // Records only the masked bits, at absolute index index1 + index2, while the return value
        // tests the whole unmasked word.
        final long value = words1[index2] & mask;
        if (value != 0)
            recordWord(index1 + index2, value);
        return words1[index2] == 0;
    }

    @Override
    public final boolean visitWords(long[] words1, int index1, long[] words2, int index2, int end1) {
        boolean allZero1 = true;
        // Scans words1 from 0 up to end1, exclusive, recording each non-zero word at absolute
        // index index1 + i1.
        for (int i1 = 0; i1 != end1; ++i1) {
            if (words1[i1] != 0) {
                recordWord(index1 + i1, words1[i1]);
                allZero1 = false;
            }
        }
        return allZero1;
    }

    @Override
    public final void flush() {
        BitSetStats stats = target.stats;

        stats.updates = wordCount;
        stats.bitCount = bitCount;
        // One past the highest set bit. A last word 0b101 at index 2 gives 3*64 - 61 = 131. With
        // nothing recorded, this gives 64 - 64 = 0.
        stats.bitLength = (1 + lastIndex) * 64 - Long.numberOfLeadingZeros(lastWord);
        final int d = stats.bitLength - Long.numberOfTrailingZeros(firstWord);

        // Folds the high half onto the low half with an arithmetic shift before narrowing to int.
        stats.hash = (int) (hash ^ (hash >> 32));
    }

    transient public long hash;
    transient public int firstIndex;
    transient public int lastIndex;
    transient public int wordCount;
    transient public int bitCount;
    transient public long firstWord;
    transient public long lastWord;
}
