/*
 * Mutable holder of four public int edges and a BitFlags buffer built with 10.
 */
package util.stats;

import bitfield.BitFlags;

public final class BoundsCounter {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public final BitFlags buffer;

    public BoundsCounter() {
        this.buffer = new BitFlags(10);
    }
}
