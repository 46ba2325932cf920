/*
 * Shared constants: two mode-0 CodeEntry values and a four-byte header signature.
 */
package lzw;

public interface CodeLimits {

    CodeEntry
        shortCode = new CodeEntry(512, 0, (short) 9),
        longCode  = new CodeEntry(4096, 0, (short) 12);

    /** File header signature. */
    byte[] header = { 'P', 'K', 3, 4 };
}
