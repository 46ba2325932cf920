package app.util.bytes;

/**
 * <p>Title: HexDump</p>
 * <p>Description: utility class for doing a hex dump of a byte stream</p>
 *
 */
public abstract class HexDump
{
    /** the line ending for the generated hex dump */
    public static final String LINE_SEPARATOR;

    /** the digits to print out */
    public static final char[] HEX_DIGITS = new char[] {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F',
    };

    /**
     * the shifts for each digit so you can for loop through an int
     */
    public static final int[] NIBBLE_SHIFTS = new int[]
    {
    	60, 56, 52, 48,
    	44, 40, 36, 32,
        28, 24, 20, 16,
        12,  8,  4,  0,
    };

    static
    {
    	LINE_SEPARATOR = System.getProperty("line.separator");
    }

    /**
     * dumps all the bytes to a String
     * @param data the byte array to be dumped
     * @return a String containing the Hex Dump
     */
    public static String hexDump(final byte[] data) {
        // An empty array throws instead of producing an empty dump.
        if (data.length <= 0)
        {
            throw new ArrayIndexOutOfBoundsException("illegal index: " + 0
                                                     + " into array of length "
                                                     + data.length);
        }
        long relativeOffset = 0;


        // This is only the starting capacity. A full line is 8 offset digits + 1 space + 16 × 3
        // hex columns + 16 characters + a one-character separator = 74.
        final StringBuffer buffer = new StringBuffer(74);

        for (int offset = 0; offset < data.length; offset += 16)
        {
            final int byteCount = Math.min(data.length - offset, 16);

            StringBuffer charWriter = new StringBuffer();

            charWriter.setLength(0);
            for (int j = 0; j < 8; j++) {
                // Uses the last 8 shifts (28 down to 0), so the offset prints as 8 hex digits. For
                // example, an offset of 32 prints as 00000020.
                final int nibbleIdx = NIBBLE_SHIFTS[j+(NIBBLE_SHIFTS.length - 8)];
                final int nibble = (int) (relativeOffset >> nibbleIdx) & 0xF;
                charWriter.append(HEX_DIGITS[nibble]);
            }
            buffer.append(charWriter.toString());
            buffer.append(' ');


            for (int j = 0; j < 16; j++)
            {
                if (j < byteCount)
                {
                    final int value = data[ j + offset ];

                    StringBuffer charWriter1 = new StringBuffer();

                    charWriter1.setLength(0);
                    for (int m = 0; m < 2; m++) {
                        // Shifts 4 and then 0 give the two digits. The & 0x0F drops the
                        // sign-extended bits, so a byte of -1 prints as FF.
                        charWriter1.append(HEX_DIGITS[(value >> NIBBLE_SHIFTS[m + 6]) & 0x0F]);
                    }
                    buffer.append(charWriter1.toString());
                }
                else
                {
                    // A short last line is padded so its character column lines up with the full
                    // lines above.
                    buffer.append( "  " );
                }
                buffer.append( ' ' );
            }

            for (int j = 0; j < byteCount; j++)
            {
                final byte bytej = data[ j + offset ];
                // Only printable ASCII from 32 to 126 is shown as itself; every other byte shows
                // as '.'.
                if (bytej>=32 && bytej<127)
                {
                    buffer.append( (char) bytej);
                }
                else
                {
                    buffer.append( '.' );
                }
            }

            buffer.append(LINE_SEPARATOR);
            // Advances by the bytes actually printed, which is 16 except possibly on the last
            // line.
            relativeOffset += byteCount;
        }
        return buffer.toString();
    }
}
