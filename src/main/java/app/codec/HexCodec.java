/*
 * Converts between hex and bytes through one shared DispatchHolder. Decoding is delegated to the
 * holder. Encoding maps each byte to two characters from the holder's first table and writes them
 * in chunks. Both directions wrap any failure in IllegalStateException.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

import app.dispatch.DispatchHolder;

public abstract class HexCodec {

    /**
     * Shared by both methods; encodeHex reads its first field as a digit table indexed 0 to 15.
     */
    public static final DispatchHolder HEX_CODEC = new DispatchHolder(21);

    /**
     * The whole string is decoded; a null str throws NullPointerException at length(), which is
     * caught and wrapped like any other failure.
     */
    public static byte[] decodeHex(String str){
        try {
            return HEX_CODEC.decodeHex(0, str.length(), str);
        } catch (Exception e) {
            throw new IllegalStateException("exception decoding Hex string: " + e.getMessage(), e);
        }
    }

    public static byte[] encodeHex(byte[] data, int len) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            DispatchHolder charToHexMapObj = HEX_CODEC;
            charToHexMapObj.getClass();
            // A negative len skips the loop and returns an empty array rather than an error.
            if (len >= 0) {
                // Input is encoded in chunks of up to 36 bytes, i.e. 72 hex characters.
                byte[] writtenBuffer = new byte[72];
                int offset = 0;
                while (len > 0) {
                    // Each pass takes at most 36 bytes: len 80 runs passes of 36, 36 and 8,
                    // writing 72, 72 and 16 characters.
                    int remainingQuadrupleIndexes = Math.min(36, len);
                    int end = offset + remainingQuadrupleIndexes;
                    int count = 0;
                    for (; offset < end; offset++) {
                        byte currentByte = data[offset];
                        int next = count + 1;
                        byte[] originalHexResource = (byte[]) charToHexMapObj.first;
                        // The high nibble comes first, so byte 0xA5 writes table[10] then
                        // table[5].
                        writtenBuffer[count] = originalHexResource[(currentByte & 0xFF) >>> 4];
                        count += 2;
                        writtenBuffer[next] = originalHexResource[currentByte & 15];
                    }
                    // Only the first count bytes of the reused buffer are written, so leftover
                    // bytes from a longer earlier chunk never reach the output.
                    byteArrayOutputStream.write(writtenBuffer, 0, count);
                    len -= remainingQuadrupleIndexes;
                    offset = end;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("exception encoding Hex string: " + e.getMessage(), e);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
