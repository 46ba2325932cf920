/*
 * Adds a public byte array and an int length to Entry; the constructor passes its flag on to
 * Entry.
 */
package app.buffer;

import entries.Entry;

public final class SizedBufferAlt extends Entry {
    public byte[] data;
    public int length;

    public SizedBufferAlt(boolean flag) {
        super(flag);
    }
}
