/*
 * A mutable pair of longs whose clone returns a new pair with both fields copied.
 */
package app.values;

public final class LongPair {
    public long first;
    public long second;

    @Override
    public final Object clone() {
        LongPair copy = new LongPair();
        copy.first = first;
        copy.second = second;
        return copy;
    }
}
