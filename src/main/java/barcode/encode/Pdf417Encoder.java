/*
 * Static helpers that turn bytes, digit runs and text into codewords below 900, appended as chars
 * to the caller's StringBuilder. The static block inverts textTable and numericTable into
 * 128-entry lookups that encodeText uses for its mixed and punctuation sub-modes. encodeBase256
 * packs bytes six at a time into five base-900 codewords, and encodeNumeric converts digit runs of
 * up to 44 through BigInteger. encodeText runs a sub-mode state machine and returns the mode it
 * ends in, for the caller to pass as initialMode to its next encodeText call.
 */
package barcode.encode;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class Pdf417Encoder {

    public static final Charset latin1Charset;
    public static final byte[] numericLookup;
    public static final byte[] numericTable;
    /**
     * Indexed by char, so only chars below 128 can be looked up; an entry holds the char's index
     * in textTable, or -1 when the table has no positive byte for it.
     */
    public static final byte[] textLookup;
    public static final byte[] textTable;

    static {
        textTable = new byte[0];
        numericTable = new byte[0];
        textLookup = new byte[128];
        numericLookup = new byte[128];
        latin1Charset = StandardCharsets.ISO_8859_1;
        int i = 0;
        byte[] textMap = textLookup;
        // Filling with -1 first makes every char absent from the table read as absent; only
        // positive table bytes are recorded, so a zero byte never claims char 0.
        Arrays.fill(textMap, (byte) -1);
        int j = 0;
        while (true) {
            byte[] table = textTable;
            if (j >= table.length) {
                break;
            }
            if (table[j] > 0) {
                // The table index becomes the lookup value: a textTable[3] holding 'a' would set
                // textLookup['a'] to 3.
                textMap[table[j]] = (byte) j;
            }
            j++;
        }
        byte[] numericMap = numericLookup;
        Arrays.fill(numericMap, (byte) -1);
        while (true) {
            byte[] table = numericTable;
            if (i < table.length) {
                if (table[i] > 0) {
                    numericMap[table[i]] = (byte) i;
                }
                i++;
            } else {
                break;
            }
        }
    }

    /**
     * Writes one leading codeword chosen from count and startMode, then a base-900 block for each
     * full group of six bytes, then one codeword for each leftover byte.
     */
    public static void encodeBase256(byte[] bytes, int count, int startMode, StringBuilder sb) {
        // A single byte with startMode 0 gets 913, a count divisible by 6 gets 924, and any other
        // count gets 901; 8 bytes, for example, give 901, five codewords for bytes 0 to 5, then
        // two single-byte codewords.
        if (count == 1 && startMode == 0) {
            sb.append((char) 913);
        } else if (count % 6 == 0) {
            sb.append((char) 924);
        } else {
            sb.append((char) 901);
        }
        int pos = 0;
        if (count >= 6) {
            char[] chars = new char[5];
            // Each group is read as a 48-bit big-endian unsigned value; 2^48 is below 900^5, so
            // five base-900 digits always hold it.
            for (pos = 0; count - pos >= 6; pos += 6) {
                long value = 0;
                for (int k = 0; k < 6; k++) {
                    value = (value << 8) + ((long) (bytes[pos + k] & 255));
                }
                // Digits come out least significant first, so the next loop writes chars[4] down
                // to chars[0]; a group whose value is 1 emits 0, 0, 0, 0, 1.
                for (int k = 0; k < 5; k++) {
                    chars[k] = (char) ((int) (value % 900));
                    value /= 900;
                }
                for (int k = 4; k >= 0; k--) {
                    sb.append(chars[k]);
                }
            }
        }
        // Bytes past the last full group, which is all of them when count is under 6, each become
        // a codeword equal to the unsigned byte value 0 to 255.
        while (pos < count) {
            sb.append((char) (bytes[pos] & 255));
            pos++;
        }
    }

    /**
     * Converts the length digits starting at start in chunks of 44; a non-digit makes the
     * BigInteger constructor throw NumberFormatException, and length 0 appends nothing.
     */
    public static void encodeNumeric(String text, int start, int length, StringBuilder sb) {
        StringBuilder digits = new StringBuilder((length / 3) + 1);
        BigInteger base = BigInteger.valueOf(900L);
        BigInteger zero = BigInteger.ZERO;
        for (int i = 0; i < length; i += 44) {
            digits.setLength(0);
            int chunkLength = Math.min(44, length - i);
            // The leading 1 keeps leading zeros significant: "007" becomes 1007 = 1*900 + 107,
            // which emits codewords 1 and 107.
            StringBuilder chunk = new StringBuilder("1");
            int offset = start + i;
            chunk.append(text.substring(offset, chunkLength + offset));
            BigInteger value = new BigInteger(chunk.toString());
            // A do-while gives every chunk at least one codeword; digits are collected low first
            // and appended in reverse by the loop below.
            do {
                digits.append((char) value.mod(base).intValue());
                value = value.divide(base);
            } while (!value.equals(zero));
            for (int k = digits.length() - 1; k >= 0; k--) {
                sb.append(digits.charAt(k));
            }
        }
    }

    // Sub-modes: 0 upper, 1 lower, 2 mixed (textLookup), 3 punctuation (numericLookup).
    public static int encodeText(String text, int start, int length, StringBuilder sb, int initialMode) {
        // tmp holds one base-30 value per char or mode switch; 26 codes space in upper and lower,
        // and 25, 27, 28 and 29 precede the latches and one-char shifts made in the cases below.
        StringBuilder tmp = new StringBuilder(length);
        int i = 0;
        int mode = initialMode;
        // A case that changes mode and continues leaves i unchanged, so the same char is examined
        // again under the new mode; only a break reaches the i++ below.
        while (true) {
            int pos = i + start;
            int ch = text.charAt(pos);
            byte[] textMap = textLookup;
            byte[] numericMap = numericLookup;
            switch (mode) {
                case 0:
                    // Upper: 'H' gives 72 - 65 = 7. A lowercase char latches to lower with 27, a
                    // textLookup hit latches to mixed with 28, and anything else is shifted for
                    // one char with 29 plus its numericLookup value.
                    if (isUpperOrSpace((char) ch)) {
                        if (ch == 32) {
                            tmp.append((char) 26);
                        } else {
                            tmp.append((char) (ch - 65));
                        }
                    } else if (isLowerOrSpace((char) ch)) {
                        tmp.append((char) 27);
                        mode = 1;
                        continue;
                    } else if (textMap[ch] != -1) {
                        tmp.append((char) 28);
                        mode = 2;
                        continue;
                    } else {
                        tmp.append((char) 29);
                        tmp.append((char) numericMap[ch]);
                    }
                    break;
                case 1:
                    if (isLowerOrSpace((char) ch)) {
                        if (ch == 32) {
                            tmp.append((char) 26);
                        } else {
                            tmp.append((char) (ch - 97));
                        }
                    } else if (isUpperOrSpace((char) ch)) {
                        tmp.append((char) 27);
                        tmp.append((char) (ch - 65));
                    } else if (textMap[ch] != -1) {
                        tmp.append((char) 28);
                        mode = 2;
                        continue;
                    } else {
                        tmp.append((char) 29);
                        tmp.append((char) numericMap[ch]);
                    }
                    break;
                case 2:
                    // In mixed mode a textLookup hit is checked before letters, and 28 latches
                    // back to upper, whereas in upper and lower modes 28 enters mixed.
                    if (textMap[ch] != -1) {
                        tmp.append((char) textMap[ch]);
                    } else if (isUpperOrSpace((char) ch)) {
                        tmp.append((char) 28);
                        mode = 0;
                        continue;
                    } else if (isLowerOrSpace((char) ch)) {
                        tmp.append((char) 27);
                        mode = 1;
                        continue;
                    } else if (pos + 1 < length && numericMap[text.charAt(pos + 1)] != -1) {
                        tmp.append((char) 25);
                        mode = 3;
                        continue;
                    } else {
                        tmp.append((char) 29);
                        tmp.append((char) numericMap[ch]);
                    }
                    break;
                default:
                    // Punctuation mode lasts until a char with no numericLookup entry, which emits
                    // 29, switches to upper and is examined again there.
                    if (numericMap[ch] == -1) {
                        tmp.append((char) 29);
                        mode = 0;
                        continue;
                    }
                    tmp.append((char) numericMap[ch]);
                    break;
            }
            i++;
            // After the last char, tmp is packed two values per codeword as first*30 + second: "HE
            // " in upper gives tmp 7, 4, 26, which emits 214, and the odd 26 is padded with 29 to
            // 26*30 + 29 = 809.
            if (i >= length) {
                int tmpLength = tmp.length();
                char codeword = 0;
                for (int k = 0; k < tmpLength; k++) {
                    if (k % 2 != 0) {
                        codeword = (char) (tmp.charAt(k) + (codeword * 30));
                        sb.append(codeword);
                    } else {
                        codeword = tmp.charAt(k);
                    }
                }
                if (tmpLength % 2 != 0) {
                    sb.append((char) (29 + (codeword * 30)));
                }
                return mode;
            }
        }
    }

    /**
     * Both predicates accept space, so whichever one a case tests first decides the coding of
     * space: 26 in upper or lower mode.
     */
    public static boolean isLowerOrSpace(char c) {
        return c == ' ' || (c >= 'a' && c <= 'z');
    }

    public static boolean isUpperOrSpace(char c) {
        return c == ' ' || (c >= 'A' && c <= 'Z');
    }
}
