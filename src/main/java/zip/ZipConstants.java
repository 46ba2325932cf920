/*
 * Holds shared constants: two CodeEntry values and a four-byte signature array, inherited by
 * implementing types.
 */
package zip;

import lzw.CodeEntry;

public interface ZipConstants {
    public static final CodeEntry smallBlock = new CodeEntry(512,1,(short)9);
    public static final CodeEntry largeBlock = new CodeEntry(4096,1,(short)12);
    public static final byte[] localHeaderSignature = new byte[]{0x50,0x4b,0x03,0x04};
}
