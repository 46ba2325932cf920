/*
 * Reports whether bytes begin with 'P', 'K', 3, 4, the ZIP local file header signature; arrays
 * shorter than four bytes give false.
 */
package com.sysafen.ezteditor.core.common;

public final class OfficeCryptoKt {
    static final boolean isZipMagic(byte[] bytes) {
        if (bytes.length >= 4 && bytes[0] == 80 && bytes[1] == 75 && bytes[2] == 3 && bytes[3] == 4) {
            return true;
        }
        return false;
    }
}
