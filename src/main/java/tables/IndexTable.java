package tables;

/** A fixed-size table of int entries, all 0 until set. */
public final class IndexTable {
    public final int[] entries;

    public IndexTable(int size) {
        this.entries = new int[size];
    }
}
