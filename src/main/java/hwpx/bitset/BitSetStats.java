package hwpx.bitset;

/**
 * Holds cached values for a bit set, which are updated when a HashingVisitor is flushed.
 */
public final class BitSetStats {

    /**
     * Length of the bitmap expressed using the number of bits.
     */
    transient public int bitLength;

    /**
     * The number of bits with value 1 among all existing bits.
     */
    transient public int bitCount;

    /**
     * The number of non-zero words visited.
     */
    transient public int updates;

    /**
     * A hash of the non-zero words and their positions.
     */
    transient public int hash;

}
