/*
 * Holds a 16-byte identifier read from offset 0x50 of a byte array, and gives it value equality
 * and a braced, hyphenated hex text form. The constructor reorders the first eight bytes so that
 * groups stored low byte first read high byte first. equals and hashCode both depend only on the
 * bytes array.
 */
package hwpx.guid;

import app.util.bytes.HexDump;

public final class Guid {
    public final byte[] bytes = new byte[0x10];

    public Guid(byte[] data) {
        // data needs at least 0x60 bytes. The first four bytes are reversed and the next two pairs
        // swapped, so stored bytes 04 03 02 01 at 0x50..0x53 become 01 02 03 04.
        bytes[0] = data[0x53];
        bytes[1] = data[0x52];
        bytes[2] = data[0x51];
        bytes[3] = data[0x50];
        bytes[4] = data[0x55];
        bytes[5] = data[0x54];
        bytes[6] = data[0x57];
        bytes[7] = data[0x56];
        // The last eight bytes, 0x58 to 0x5F, keep their stored order.
        for (int i=8; i != 16; i++) {
            bytes[i] = data[i + 0x50];
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof Guid)) {
            return false;
        }

        byte[] b = ((Guid) o).bytes;
        if (bytes.length != b.length) {
            return false;
        }

        for (int i=0; i != bytes.length; i++) {
            if (bytes[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal byte arrays decode to equal strings, so this hash stays consistent with equals.
        return new String(bytes).hashCode();
    }

    @Override
    public final String toString() {
        StringBuffer strB = new StringBuffer(38);
        strB.append('{');
        for (int i = 0; i != 16; i++) {
            long value = bytes[i];
            StringBuffer hex = new StringBuffer(2);
            for (int digit = 0; digit < 2; digit++) {
                hex.append(HexDump.HEX_DIGITS[(int) (value >> HexDump.NIBBLE_SHIFTS[digit + 14] & 0xfL)]);
            }
            strB.append(hex.toString());
            // Hyphens after bytes 3, 5, 7 and 9 produce the 8-4-4-4-12 digit grouping. Capacity 38
            // covers 32 digits, 4 hyphens and 2 braces.
            switch (i) {
            case 3:
            case 5:
            case 7:
            case 9:
                strB.append('-');
            }
        }
        strB.append('}');
        return strB.toString();
    }
}
