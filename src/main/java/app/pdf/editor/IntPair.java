/*
 * Holds two immutable ints, set once by the constructor as first and second.
 */
package app.pdf.editor;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int x, int y) {
        first = x;
        second = y;
    }
}
