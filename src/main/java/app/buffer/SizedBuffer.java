/*
 * Adds a public byte array and an int length to Entry; the constructor passes its flag on to
 * Entry.
 */
package app.buffer;

import entries.Entry;

public final class SizedBuffer extends Entry {
    public byte[] data;
    public int length;

    public SizedBuffer(boolean flag) {
        super(flag);
    }
}
