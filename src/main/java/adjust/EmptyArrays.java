package adjust;

/**
 * Holder for an empty array constant.
 */
public abstract class EmptyArrays
{
    /** Empty integer array constant. */
    public static final int[] EMPTY_INTS = {};
}
