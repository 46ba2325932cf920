package com.sysafen.ezteditor.core.common;

public final class OfficeCryptoKt {
    static final boolean isZipMagic(byte[] $this$isZipMagic) {
        // The length check runs first, so input under four bytes returns false without indexing
        // past the end.
        if ($this$isZipMagic.length >= 4 && $this$isZipMagic[0] == 80 && $this$isZipMagic[1] == 75 && $this$isZipMagic[2] == 3 && $this$isZipMagic[3] == 4) {
            return true;
        }
        return false;
    }
}
