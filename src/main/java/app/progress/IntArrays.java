/*
 * Holds a shared, reusable empty int array constant.
 */
package app.progress;

public abstract class IntArrays {

    public static final int[] EMPTY_INTS = {};

}
