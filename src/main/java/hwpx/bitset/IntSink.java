package hwpx.bitset;

/**
 * A growable set of non-negative ints kept as 64-bit words. Each add refreshes stats (length,
 * cardinality, non-zero words and hash) through a HashingVisitor pass.
 */
public final class IntSink {

    public final BitSetStats stats = new BitSetStats();

    private long[] words = new long[0];

    /** Adds value to the set; a negative value throws IndexOutOfBoundsException. */
    public void add(int value) {
        if (value < 0) {
            throw new IndexOutOfBoundsException("value < 0: " + value);
        }
        int index = value >>> 6;
        if (index >= words.length) {
            words = java.util.Arrays.copyOf(words, Math.max(index + 1, words.length * 2));
        }
        words[index] |= 1L << value;
        HashingVisitor visitor = new HashingVisitor(this);
        visitor.init(this);
        visitor.visitWords(words, 0, null, 0, words.length);
        visitor.flush();
    }

}
