package tables;

/** A fixed-size table of long offsets, all 0 until set. */
public final class OffsetTable {
    public final long[] offsets;

    public OffsetTable(int size) {
        this.offsets = new long[size];
    }
}
