/*
 * A block of bytes, as kept in a BlockList's array and read by BlockAllocationTableWriter.
 */
package poifs;

public interface DataBlock {
    byte[] getData();
}
