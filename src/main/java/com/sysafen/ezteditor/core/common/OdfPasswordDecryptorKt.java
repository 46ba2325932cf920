/*
 * Tests whether a byte array contains an ASCII marker, ignoring case.
 */
package com.sysafen.ezteditor.core.common;

public final class OdfPasswordDecryptorKt {
    static final boolean containsAsciiIgnoreCase(byte[] bytes, String marker) {
        // An empty marker, or one longer than the data, returns false at once.
        if (marker.length() == 0 || bytes.length < marker.length()) {
            return false;
        }
        // last is the final start offset at which the whole marker still fits.
        int last = bytes.length - marker.length();
        for (int start = 0; start <= last; start++) {
            boolean allEqual = true;
            int j = 0;
            int length = marker.length();
            while (true) {
                if (j >= length) {
                    if (allEqual) {
                        return true;
                    }
                    if (start == last) {
                        return false;
                    }
                    break;
                } else {
                    // Each byte is masked to 0..255 and read as one char, then both sides are
                    // uppercased. Example: bytes "xpk" against marker "PK" fail at start 0 and
                    // match at start 1.
                    if (Character.toUpperCase((char) (bytes[start + j] & 255)) != Character.toUpperCase(marker.charAt(j))) {
                        allEqual = false;
                    }
                    j++;
                }
            }
        }
        return false;
    }
}
